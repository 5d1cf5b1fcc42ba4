package com.ixdaro.baselibrary.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Colours keywords in a text and makes others clickable. A click sets the keyword as the
 * TextView's tag, then calls the listener with the TextView.
 */
public final class TextAreaClickUtils {

    private TextAreaClickUtils() {
    }

    public static void initText(final TextView tv, String text, String[] colorKeywords, int colorKeywordColor,
                                String[] clickKeywords, final int clickKeywordColor, final View.OnClickListener listener) {
        SpannableString ss = new SpannableString(text);
        if (colorKeywords != null) {
            for (String keyword : colorKeywords) {
                for (int start = text.indexOf(keyword); start >= 0 && !keyword.isEmpty(); start = text.indexOf(keyword, start + keyword.length())) {
                    ss.setSpan(new ForegroundColorSpan(colorKeywordColor), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (clickKeywords != null) {
            for (final String keyword : clickKeywords) {
                for (int start = text.indexOf(keyword); start >= 0 && !keyword.isEmpty(); start = text.indexOf(keyword, start + keyword.length())) {
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            tv.setTag(keyword);
                            if (listener != null) {
                                listener.onClick(tv);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(clickKeywordColor);
                            ds.setUnderlineText(false);
                        }
                    }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        tv.setText(ss);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}

package com.ixdaro.baselibrary.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Builds text segment by segment; setProportion sizes the segment appended last.
 */
public final class RichTextUtils {

    private RichTextUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder().append(text);
    }

    public static final class Builder {
        private final SpannableStringBuilder mText = new SpannableStringBuilder();
        private int mLastStart;

        public Builder append(CharSequence text) {
            mLastStart = mText.length();
            mText.append(text);
            return this;
        }

        public Builder setProportion(float proportion) {
            mText.setSpan(new RelativeSizeSpan(proportion), mLastStart, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void into(TextView tv) {
            tv.setText(mText);
        }
    }
}

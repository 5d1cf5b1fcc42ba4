package com.ixdaro.shepherdboy.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Fonts for prices and amounts, and for SMS / coupon codes (assets/fonts/smscode.ttf, the font
 * SmsCodeActivity also loads).
 */
public final class FontUtils {

    private static Typeface sSmsCodeTypeface;

    private FontUtils() {
    }

    public static void setPriceFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void setSmsCodeFont(TextView textView) {
        if (sSmsCodeTypeface == null) {
            try {
                sSmsCodeTypeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/smscode.ttf");
            } catch (RuntimeException e) {
                // No font asset: keep the default typeface.
                return;
            }
        }
        textView.setTypeface(sSmsCodeTypeface);
    }
}

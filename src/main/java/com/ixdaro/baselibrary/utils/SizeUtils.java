package com.ixdaro.baselibrary.utils;

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of a full-width item, less minusWidth px of side margins, at the given height/width
     * ratio (1.0 square, 0.4 banner ...).
     */
    public static int getHeight(double scale, int minusWidth) {
        return (int) ((ScreenUtils.getScreenWidth() - minusWidth) * scale);
    }
}

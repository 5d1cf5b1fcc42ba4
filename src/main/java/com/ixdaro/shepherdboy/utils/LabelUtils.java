/*
 * Sets a LabelTextView's label and content in one call. One method uses a fixed 拼团 label made from
 * two colors with white text; the other uses a community label drawn in a single red color.
 */
package com.ixdaro.shepherdboy.utils;

import android.graphics.Color;

import com.ixdaro.baselibrary.widget.LabelTextView;

public final class LabelUtils {

    private LabelUtils() {
    }

    public static final int STYLE_COMMUNITY = 0;

    public static void setSpellGroupLabelAndContent(LabelTextView view, String content) {
        view.setLabelAndContent(new LabelTextView.Label(1, true, Color.parseColor("#6834D1"),
                Color.parseColor("#9C1CD2"), "拼团", Color.WHITE), content);
    }

    /**
     * Only STYLE_COMMUNITY is handled, and any other style leaves the view unchanged. The label
     * text is fixed and does not depend on content.
     */
    public static void setLabelAndContent(LabelTextView view, int style, String content) {
        if (style == STYLE_COMMUNITY) {
            setCommunityLabelAndContent(view, "社群1", content);
        }
    }

    private static void setCommunityLabelAndContent(LabelTextView view, String label, String content) {
        view.setLabelAndContent(new LabelTextView.Label(2, true, Color.parseColor("#CC3039"),
                Color.parseColor("#CC3039"), label, Color.parseColor("#CC3039")), content);
    }
}

package com.ixdaro.baselibrary.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed feedback through an OnTouchListener, so the views keep their own click listeners.
 */
public final class ClickUtils {

    private static final float PRESSED_SCALE = 0.95f;
    private static final float PRESSED_ALPHA = 0.8f;

    private ClickUtils() {
    }

    public static void applyPressedViewScale(View... views) {
        for (View view : views) {
            applyPressed(view, true, PRESSED_SCALE);
        }
    }

    public static void applyPressedViewAlpha(View... views) {
        for (View view : views) {
            applyPressed(view, false, PRESSED_ALPHA);
        }
    }

    public static void applyPressedViewAlpha(View view, float alpha) {
        applyPressed(view, false, alpha);
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void applyPressed(View view, final boolean scale, final float value) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            boolean pressed = action == MotionEvent.ACTION_DOWN;
            if (pressed || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (scale) {
                    v.setScaleX(pressed ? value : 1f);
                    v.setScaleY(pressed ? value : 1f);
                } else {
                    v.setAlpha(pressed ? value : 1f);
                }
            }
            return false;
        });
    }
}

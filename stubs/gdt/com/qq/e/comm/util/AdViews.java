// Part of the Tencent GDT ad SDK stand-in (no class of the real SDK): the load check and the plain placeholder
// its ads show in place of real creatives.
package com.qq.e.comm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;

public final class AdViews {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Null when an ad can be loaded for posId, else the reason it can't. */
    public static AdError check(String posId) {
        if (!GDTADManager.getInstance().isInitialized()) {
            return new AdError("SDK未初始化");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError("广告位为空");
        }
        return null;
    }

    /** A green box with the given text; a size of 0 dp fills the width / takes the text's height. */
    public static TextView placeholder(Context context, String text, int widthDp, int heightDp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(18);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF2E9E5B);
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding(0, (int) (24 * density), 0, (int) (24 * density));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Runs action once the view is on screen. */
    public static void onShown(View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            MAIN.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows content in a dialog that a tap on the content closes; onClose runs when it is gone. */
    public static Dialog dialog(Activity activity, View content, boolean fullScreen, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, fullScreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(content);
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}

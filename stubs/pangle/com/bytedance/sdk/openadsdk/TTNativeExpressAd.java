// Stand-in for the Pangle (CSJ) ad SDK's TTNativeExpressAd (interstitial, banner, feed and draw ads): render()
// gives a placeholder view, shown inline or in a dialog; a tap on it closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private Dialog dialog;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        view = AdViews.placeholder(context, width, height);
        view.setOnClickListener(v -> close());
        AdViews.onShown(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onAdShow(View view, int type);

        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdViews.MAIN.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = AdViews.dialog(activity, view, false, () -> {
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
    }

    /** Takes the ad off screen without a callback. */
    public void destroy() {
        listener = null;
        close();
    }

    private void close() {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
    }
}

// Stand-in for the Tencent GDT ad SDK's UnifiedInterstitialAD: loadAD gets a placeholder, show() puts it in a
// dialog that a tap closes.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdViews;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public interface UnifiedInterstitialADListener {
        void onADReceive();

        void onNoAD(AdError error);

        void onADExposure();

        void onADClosed();
    }

    public void loadAD() {
        AdViews.MAIN.post(() -> {
            AdError error = AdViews.check(posId);
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        View view = AdViews.placeholder(activity, "广告", 300, 250);
        AdViews.onShown(view, listener::onADExposure);
        dialog = AdViews.dialog(activity, view, false, listener::onADClosed);
    }

    /** Takes the ad off screen without a callback. */
    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}

// Stand-in for the Kuaishou ad SDK's KsInterstitialAd: a placeholder in a dialog that a tap closes.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onPageDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        View view = AdViews.placeholder(activity, "广告", 300, 250);
        AdViews.onShown(view, listener::onAdShow);
        AdViews.dialog(activity, view, false, listener::onPageDismiss);
    }
}

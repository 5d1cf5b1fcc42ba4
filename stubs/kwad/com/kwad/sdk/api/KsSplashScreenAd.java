// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd: a placeholder view that runs 5 seconds once on screen;
// a tap skips it.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class KsSplashScreenAd {
    private static final long SHOW_MS = 5000;

    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onSkippedAd();

        void onAdShowEnd();
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = AdViews.placeholder(context, "广告", 0, 0);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable end = listener::onAdShowEnd;
        AdViews.onShown(view, () -> {
            listener.onAdShowStart();
            AdViews.MAIN.postDelayed(end, SHOW_MS);
        });
        // Any tap on the view counts as a skip here, whereas the real SDK skips only through its
        // skip button and treats other taps as ad clicks.
        view.setOnClickListener(v -> {
            AdViews.MAIN.removeCallbacks(end);
            v.setOnClickListener(null);
            listener.onSkippedAd();
        });
        return view;
    }
}

// Stand-in for the Pangle (CSJ) ad SDK's TTSplashAd: a placeholder that runs 3 seconds once on screen; a tap
// skips it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTSplashAd {
    private static final long SHOW_MS = 3000;
    private final View view;

    TTSplashAd(Context context) {
        view = AdViews.placeholder(context, 0, 0);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        final Runnable timeOver = listener::onAdTimeOver;
        AdViews.onShown(view, () -> {
            listener.onAdShow(view, 0);
            AdViews.MAIN.postDelayed(timeOver, SHOW_MS);
        });
        // Any tap counts as a skip here; the real SDK reports a tap on the ad as a click
        // (onAdClicked).
        view.setOnClickListener(v -> {
            AdViews.MAIN.removeCallbacks(timeOver);
            v.setOnClickListener(null);
            listener.onAdSkip();
        });
    }
}

// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd: a full-screen placeholder; the reward is granted after
// 3 seconds on screen, and a tap closes it.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsRewardVideoAd {
    private static final long PLAY_MS = 3000;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onRewardVerify();

        void onPageDismiss();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Runnable reward = () -> listener.onRewardVerify();
        View view = AdViews.placeholder(activity, "广告", 0, 0);
        AdViews.onShown(view, () -> {
            listener.onVideoPlayStart();
            AdViews.MAIN.postDelayed(reward, PLAY_MS);
        });
        AdViews.dialog(activity, view, true, () -> {
            AdViews.MAIN.removeCallbacks(reward);
            listener.onPageDismiss();
        });
    }
}

// Stand-in for the Pangle (CSJ) ad SDK's TTRewardVideoAd: a full-screen placeholder; the reward is granted
// after 3 seconds on screen, and a tap closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTRewardVideoAd {
    private static final long PLAY_MS = 3000;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardVerify(boolean verify, int amount, String name);

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Runnable reward = () -> listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
        View view = AdViews.placeholder(activity, 0, 0);
        AdViews.onShown(view, () -> {
            listener.onAdShow();
            AdViews.MAIN.postDelayed(reward, PLAY_MS);
        });
        AdViews.dialog(activity, view, true, () -> {
            AdViews.MAIN.removeCallbacks(reward);
            listener.onAdClose();
        });
    }
}

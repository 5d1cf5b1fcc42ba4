// Stand-in for the Tencent GDT ad SDK's RewardVideoAD: a full-screen placeholder; the reward is granted after
// 3 seconds on screen, and a tap closes it.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdViews;

public class RewardVideoAD {
    private static final long PLAY_MS = 3000;
    private final String posId;
    private final RewardVideoADListener listener;
    /** Held for the network's server-side reward callback, which this stand-in has no server for. */
    private ServerSideVerificationOptions verificationOptions;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public interface RewardVideoADListener {
        void onADLoad();

        void onADExpose();

        void onReward();

        void onADClose();

        void onError(AdError error);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void loadAD() {
        AdViews.MAIN.post(() -> {
            AdError error = AdViews.check(posId);
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onADLoad();
            }
        });
    }

    public void showAD(Activity activity) {
        final Runnable reward = listener::onReward;
        View view = AdViews.placeholder(activity, "广告", 0, 0);
        AdViews.onShown(view, () -> {
            listener.onADExpose();
            AdViews.MAIN.postDelayed(reward, PLAY_MS);
        });
        AdViews.dialog(activity, view, true, () -> {
            AdViews.MAIN.removeCallbacks(reward);
            listener.onADClose();
        });
    }
}

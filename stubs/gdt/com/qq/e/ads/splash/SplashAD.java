// Stand-in for the Tencent GDT ad SDK's SplashAD: a placeholder that counts down 5 seconds once on screen,
// ticking each second; a tap on the skip view (or on the ad when there is none) skips it.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdViews;

public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private long left = SHOW_MS;
    private boolean dismissed;

    /** fetchDelay is the longest wait for an ad in ms; the stand-in answers at once. */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public interface SplashADListener {
        void onADPresent();

        void onADExposure();

        void onADTick(long millisUntilFinished);

        void onADDismissed();

        void onNoAD(AdError error);
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdViews.MAIN.post(() -> {
            AdError error = AdViews.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            View view = AdViews.placeholder(activity, "广告", 0, 0);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdViews.onShown(view, () -> {
                listener.onADExposure();
                tick();
            });
            (skipContainer != null ? skipContainer : view).setOnClickListener(v -> dismiss());
            container.addView(view, 0);
            listener.onADPresent();
        });
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        AdViews.MAIN.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}

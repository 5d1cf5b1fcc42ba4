// Stand-in for the Tencent GDT ad SDK's UnifiedBannerView: a view that loadAD fills with a placeholder; a tap
// closes the banner.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdViews;

/**
 * Posts a placeholder ad, or onNoAD when the check fails. A tap closes it here, whereas in GDT a
 * tap on a banner counts as a click.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public interface UnifiedBannerADListener {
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
                return;
            }
            View view = AdViews.placeholder(getContext(), "广告", 0, 60);
            view.setOnClickListener(v -> {
                removeAllViews();
                listener.onADClosed();
            });
            AdViews.onShown(view, listener::onADExposure);
            addView(view);
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}

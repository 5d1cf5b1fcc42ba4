// Stand-in for the Tencent GDT ad SDK's NativeExpressAD: loads placeholder express views (feed and draw ads).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts onNoAD, or at least one placeholder view per load, each built with this ad's size and
 * listener.
 */
public class NativeExpressAD {
    private final Context context;
    private final int widthDp;
    private final int heightDp;
    private final String posId;
    private final NativeExpressADListener listener;

    /** Size in dp; a height of 0 lets the ad take the height it needs. */
    public NativeExpressAD(Context context, int widthDp, int heightDp, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.posId = posId;
        this.listener = listener;
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    public void loadAD(final int count) {
        AdViews.MAIN.post(() -> {
            AdError error = AdViews.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(context, widthDp, heightDp, listener));
            }
            listener.onADLoaded(views);
        });
    }
}

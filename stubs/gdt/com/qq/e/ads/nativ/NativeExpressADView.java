// Stand-in for the Tencent GDT ad SDK's NativeExpressADView (feed and draw ads): a placeholder that render()
// makes ready; a tap closes it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdViews;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, int widthDp, int heightDp, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        View view = AdViews.placeholder(context, "广告", widthDp, heightDp);
        view.setOnClickListener(v -> {
            destroy();
            listener.onADClosed(this);
        });
        addView(view);
        AdViews.onShown(this, () -> listener.onADExposure(this));
    }

    public void render() {
        AdViews.MAIN.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

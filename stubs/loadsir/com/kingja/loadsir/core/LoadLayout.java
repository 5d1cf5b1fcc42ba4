// Stand-in for com.kingja.loadsir.core.LoadLayout (LoadSir 1.3): the frame that takes the registered
// content's place and shows either the content or one callback page.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private View successView;
    private Class<? extends Callback> currentCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setupSuccessLayout(View content) {
        successView = content;
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callbacks.put(SuccessCallback.class, new SuccessCallback(content).bind(getContext(), onReloadListener));
        currentCallback = SuccessCallback.class;
    }

    void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback.bind(getContext(), onReloadListener));
    }

    /**
     * In this stub the switch runs on whatever thread calls it, unlike LoadSir, which posts it to
     * the main thread when it is called from another thread.
     */
    public void showCallback(Class<? extends Callback> status) {
        Callback target = getCallback(status);
        if (status == currentCallback) {
            return;
        }
        if (currentCallback != SuccessCallback.class) {
            Callback old = callbacks.get(currentCallback);
            old.onDetach();
            removeView(old.obtainRootView());
        }
        currentCallback = status;
        if (status == SuccessCallback.class) {
            successView.setVisibility(View.VISIBLE);
            return;
        }
        successView.setVisibility(target.getSuccessVisible() ? View.VISIBLE : View.GONE);
        View page = target.obtainRootView();
        addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        target.onAttach(getContext(), page);
    }

    public void setCallBack(Class<? extends Callback> status, Transport transport) {
        transport.order(getContext(), getCallback(status).obtainRootView());
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    private Callback getCallback(Class<? extends Callback> status) {
        Callback callback = callbacks.get(status);
        if (callback == null) {
            throw new IllegalArgumentException("The Callback (" + status.getSimpleName() + ") is not added to LoadSir");
        }
        return callback;
    }
}

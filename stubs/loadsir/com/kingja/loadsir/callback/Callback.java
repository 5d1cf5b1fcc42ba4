// Stand-in for com.kingja.loadsir.callback.Callback (LoadSir 1.3): one state page (loading, error, empty...)
// that a LoadService shows in place of the registered content.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    protected Callback(View rootView) {
        this.rootView = rootView;
    }

    /** Layout id of the page; used when onBuildView gives no view. */
    protected abstract int onCreateView();

    /** A page built in code; null means inflate onCreateView(). */
    protected View onBuildView(Context context) {
        return null;
    }

    /** Once, right after the page's view is made. */
    protected void onViewCreate(Context context, View view) {
    }

    /** True when the page handles a click on its root itself, so the OnReloadListener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** True keeps the registered content visible under this page. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** Each time the page is shown. */
    public void onAttach(Context context, View view) {
    }

    /** Each time the page is replaced by another. */
    public void onDetach() {
    }

    /** Called by LoadLayout before the page is used. */
    public Callback bind(Context context, OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** The page's root view, made on first use. */
    public View obtainRootView() {
        if (rootView == null) {
            View view = onBuildView(context);
            if (view == null) {
                view = LayoutInflater.from(context).inflate(onCreateView(), null);
            }
            rootView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadEvent(context, rootView)) {
                        return;
                    }
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            onViewCreate(context, view);
        }
        return rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}

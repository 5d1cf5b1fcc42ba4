package com.ixdaro.baselibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

/**
 * Base of the app's popups (razerdp BasePopup 3.x). The content view comes from getLayoutId();
 * initView and initEventAndData run in the constructor, so the views exist right after new.
 * Shown at the bottom unless a page sets another gravity.
 */
public abstract class BasePop extends BasePopupWindow implements View.OnClickListener {

    protected Context mContext;

    public BasePop(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /** For a popup shown over a Dialog. */
    public BasePop(Context context, Dialog dialog) {
        super(dialog);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(createPopupById(getLayoutId()));
        setPopupGravity(Gravity.BOTTOM);
        initView();
        initEventAndData();
    }

    protected abstract int getLayoutId();

    /** Find the views here (BasePopupWindow.findViewById). */
    protected abstract void initView();

    protected abstract void initEventAndData();
}

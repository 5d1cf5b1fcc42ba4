package com.ixdaro.baselibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;

/**
 * Base of the app's centred dialogs: screen width minus getMinusWidth(), wrap height, transparent
 * window, dimmed behind. The views exist once the dialog has been shown (onCreate).
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity, R.style.bl_BaseDialogStyle);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setLayout(ScreenUtils.getScreenWidth() - getMinusWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        initView();
        initEventAndData();
    }

    protected abstract int getLayoutId();

    /** Find the views here (Dialog.findViewById). */
    protected abstract void initView();

    protected abstract void initEventAndData();

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected boolean isCancelable() {
        return true;
    }

    /** Total side margin in px taken off the screen width. */
    protected int getMinusWidth() {
        return SizeUtils.dp2px(60);
    }
}

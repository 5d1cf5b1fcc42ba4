package com.ixdaro.baselibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Base of the app's Activities. onCreate puts the common title bar (unless the page opts out) above
 * the page's layout, makes the status bar transparent, then calls initCommonTitleBar, initView,
 * initEventAndData(Bundle) and initEventAndData() in this order.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        DefaultTitleBar titleBar = null;
        if (isUseCommonTitleBar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            titleBar = new DefaultTitleBar(this);
            root.addView(titleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View content = LayoutInflater.from(this).inflate(getLayoutId(), root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(getLayoutId());
        }
        initImmersionBar(titleBar);
        if (titleBar != null) {
            initCommonTitleBar(titleBar);
        }
        initView();
        initEventAndData(savedInstanceState);
        initEventAndData();
    }

    /**
     * The status bar is always transparent. Pages with the common bar get its placeholder sized to
     * the status bar, so the bar's colour goes on behind it; pages without it size their own.
     */
    private void initImmersionBar(DefaultTitleBar titleBar) {
        if (isUseImmersionBar()) {
            // Full-screen pages manage the bars themselves.
            ImmersionBar.with(this).transparentBar().statusBarDarkFont(isStatusBarDartFont(), 0.2f).init();
            return;
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(isStatusBarDartFont(), 0.2f)
                .keyboardEnable(true)
                .init();
        if (titleBar != null) {
            ImmersionBar.setStatusBarView(this, titleBar.findViewById(R.id.view_bl_status_bar_bg));
        }
    }

    protected abstract int getLayoutId();

    /** Find the views here. */
    protected abstract void initView();

    protected abstract void initEventAndData();

    /** Called just before initEventAndData() with onCreate's Bundle. */
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    protected abstract void processClick(View v);

    protected boolean isUseCommonTitleBar() {
        return true;
    }

    protected boolean isUseImmersionBar() {
        return false;
    }

    protected boolean isStatusBarDartFont() {
        return true;
    }

    /** titleBar is the DefaultTitleBar; called only when the common title bar is used. */
    protected void initCommonTitleBar(View titleBar) {
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * True when a failed load leaves the page with nothing shown yet: the first load (1) or a
     * reload from a LoadSir error page (5).
     */
    protected boolean hasNoShowData(int loadType) {
        return loadType == 1 || loadType == 5;
    }

    protected void showToastServerFail() {
        ToastUtils.showServerFail(this);
    }
}

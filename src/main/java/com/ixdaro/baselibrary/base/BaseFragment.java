package com.ixdaro.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixdaro.baselibrary.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Base of the app's Fragments. The view is inflated from getLayoutId(), initView and
 * initEventAndData run when it is created. Lazy loading: the first time the fragment is visible
 * (ViewPager user-visible hint, show/hide) onLazyBeforeView and onLazyAfterView run once; each time
 * it becomes visible initImmersionBar and onVisible run.
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener {

    protected FragmentActivity mActivity;

    private boolean mActivityCreated;
    private boolean mLazyBeforeViewDone;
    private boolean mLazyAfterViewDone;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isVisibleToUser()) {
            lazyBeforeView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEventAndData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivityCreated = true;
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    private boolean isVisibleToUser() {
        return getUserVisibleHint() && !isHidden();
    }

    private void lazyBeforeView() {
        if (!mLazyBeforeViewDone) {
            mLazyBeforeViewDone = true;
            onLazyBeforeView();
        }
    }

    /** Once the view exists: lazy callbacks on the first visible moment, then bar and onVisible. */
    private void dispatchVisible() {
        if (!mActivityCreated || !isVisibleToUser()) {
            return;
        }
        lazyBeforeView();
        if (!mLazyAfterViewDone) {
            mLazyAfterViewDone = true;
            onLazyAfterView();
        }
        initImmersionBar();
        onVisible();
    }

    protected abstract int getLayoutId();

    /** Find the views of rootView here. */
    protected abstract void initView(View rootView);

    /** Runs once the view is created, before the lazy callbacks. */
    protected abstract void initEventAndData();

    protected abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /** Status bar set-up of this page; called each time it becomes visible. */
    public void initImmersionBar() {
    }

    /** Once, the first time the fragment is visible, before onLazyAfterView. */
    public void onLazyBeforeView() {
    }

    /** Once, the first time the fragment is visible after its view exists. */
    public void onLazyAfterView() {
    }

    /** Each time the fragment becomes visible (first display, tab switch, show). */
    public void onVisible() {
    }

    /** See BaseActivity.hasNoShowData. */
    protected boolean hasNoShowData(int loadType) {
        return loadType == 1 || loadType == 5;
    }

    protected void showToastNetFail() {
        ToastUtils.showNetFail(mActivity);
    }
}

/*
 * Inflates the member-rights layout and keeps its banner container in mBannerContainer; all of the
 * holder's work happens in initHolderView, and RefreshHolderView leaves the view as inflated
 * whatever string it receives.
 */
package com.ixdaro.shepherdboy.module.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;

public class MemberRightHolder extends BaseHolder<String> {

    public MemberRightHolder(Context context) {
        super(context);
    }
    private FrameLayout mBannerContainer;

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_member_right, null);
        mBannerContainer = view.findViewById(R.id.banner_container);
        return view;
    }

    @Override
    public void RefreshHolderView(String s) {

    }
}

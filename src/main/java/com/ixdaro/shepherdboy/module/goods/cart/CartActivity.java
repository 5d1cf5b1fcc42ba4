/*
 * Hosts CartFragment inside fl_fragment_container and does not use the common title bar. The
 * static start method launches it from any context. The fragment is placed from onResume instead
 * of initView, so it is swapped in again each time the screen comes back to the foreground.
 */
package com.ixdaro.shepherdboy.module.goods.cart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.shepherdboy.R;

public class CartActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context,CartActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replacing on every resume puts a new CartFragment in place of any earlier one.
        // commitAllowingStateLoss lets the commit go through after state has been saved instead of
        // throwing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragment_container,CartFragment.newInstance());
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void processClick(View v) {

    }
}

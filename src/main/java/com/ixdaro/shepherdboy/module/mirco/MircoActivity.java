/*
 * Hosts a MircoFragment for a page id passed in the launch intent. start() builds that intent. On
 * setup the page id is read and the fragment is placed in the container. The title bar and
 * container background can be changed from outside through setTitleText and setBackgroundColor.
 */
package com.ixdaro.shepherdboy.module.mirco;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;

public class MircoActivity extends BaseActivity {
    private FrameLayout fl_fragment_container;
    private String mPageId = "";

    private DefaultTitleBar defaultTitleBar;

    /**
     * The page id travels as an intent extra and is read back in initEventAndData.
     */
    public static void start(Context context, String pageId) {
        Intent intent = new Intent(context, MircoActivity.class);
        intent.putExtra("key_intent_page_id", pageId);
        Log.d("====", "sssssssssssssssssssssss");
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View v) {
        super.initCommonTitleBar(v);
        if (v instanceof DefaultTitleBar) {
            defaultTitleBar = (DefaultTitleBar) v;
            // The bar is kept only when it is a DefaultTitleBar. setTitleText relies on it having
            // been set.
            defaultTitleBar.setDividerVisible(true);
        }
    }

    public void setTitleText(String title) {
        defaultTitleBar.setTitleText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mirco;
    }

    @Override
    protected void initView() {
        fl_fragment_container = findViewById(R.id.fl_fragment_container);
    }

    @Override
    protected void initEventAndData() {
        // If the extra is missing, this becomes null, replacing the empty default.
        mPageId = getIntent().getStringExtra("key_intent_page_id");
        System.out.println("==showFragment=======================");
        showFragment();
    }

    @Override
    protected void processClick(View v) {

    }

    public void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_fragment_container, MircoFragment.newInstance(mPageId));
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, instead of throwing.
        ft.commitAllowingStateLoss();
        System.out.println("==showFragment=======================");
    }

    public void setBackgroundColor(String topColor, String bottomColor) {
        // When both colours are empty, the plain page background colour is used instead of a
        // gradient.
        if (TextUtils.isEmpty(topColor) && TextUtils.isEmpty(bottomColor)) {
            fl_fragment_container.setBackgroundColor(ColorUtils.getColor(R.color.colorPageBackground));
            return;
        }
        int startColor = 0;
        int endColor = 0;

        if (!TextUtils.isEmpty(topColor) && TextUtils.isEmpty(bottomColor)) {
            // When only one colour is given, both gradient ends use it, so the result is a solid
            // fill.
            startColor = endColor = ColorUtils.rgbaString2Int(topColor);
        } else if (TextUtils.isEmpty(topColor) && !TextUtils.isEmpty(bottomColor)) {
            startColor = endColor = ColorUtils.rgbaString2Int(bottomColor);
        } else if (TextUtils.isEmpty(topColor) && TextUtils.isEmpty(bottomColor)) {
            // do nothing
        } else {
            // When both colours are given, the background runs from the top colour to the bottom
            // colour.
            startColor = ColorUtils.rgbaString2Int(topColor);
            endColor = ColorUtils.rgbaString2Int(bottomColor);
        }

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});

        fl_fragment_container.setBackground(gradientDrawable);
    }
}

/*
 * Builds a vertical layout with a weighted fragment container above a fixed-height white tab row.
 * setTabViewChild stores the items and FragmentManager, picks the restored or new fragment for
 * each tab, builds the tabs, and selects the default one. setCurrentItem does nothing until that
 * has run. It shows or adds the target fragment and hides the others in one transaction, then
 * restyles every tab. Colours are read on each selection, so later changes take effect at the next
 * one. The default position counts only if it is set before setTabViewChild.
 */
package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ixdaro.baselibrary.R;

import java.util.List;

/**
 * Main-page frame: a fragment container above a row of icon + text tabs. The tab's fragment is
 * added when first shown and hidden when another tab is shown.
 */
public class BottomTabLayout extends LinearLayout {

    /**
     * Prefix plus tab index tags each added fragment, for example "bl_bottom_tab_2", so it can be
     * found again after recreation.
     */
    private static final String TAG_PREFIX = "bl_bottom_tab_";

    private final FrameLayout mContainer;
    private final LinearLayout mTabRow;
    private int mSelectedColor = Color.BLACK;
    private int mUnselectedColor = Color.GRAY;
    /**
     * Defaults to 0; an out-of-range value makes the first setCurrentItem do nothing.
     */
    private int mDefaultPosition;
    private List<BottomTabItem> mItems;
    private Fragment[] mFragments;
    private FragmentManager mFragmentManager;
    private OnTabChildClickListener mOnTabChildClickListener;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContainer = new FrameLayout(context);
        // A fixed id is needed because fragments are added to this id and restored into it by id.
        mContainer.setId(R.id.fl_bl_bottom_tab_container);
        // Height 0 with weight 1 fills whatever the tab row leaves.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mTabRow = new LinearLayout(context);
        mTabRow.setBackgroundColor(Color.WHITE);
        addView(mTabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
    }

    public void setTextViewSelectedColor(int color) {
        mSelectedColor = color;
    }

    public void setTextViewUnSelectedColor(int color) {
        mUnselectedColor = color;
    }

    /** The tab shown first by setTabViewChild. */
    public void setTabViewDefaultPosition(int position) {
        mDefaultPosition = position;
    }

    /**
     * Builds one tab per item and shows the default one. With savedInstanceState the fragments
     * the FragmentManager restored (found by tag) are used instead of the items' new ones.
     */
    public void setTabViewChild(List<BottomTabItem> items, FragmentManager fm, Bundle savedInstanceState) {
        mItems = items;
        mFragmentManager = fm;
        mFragments = new Fragment[items.size()];
        mTabRow.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Only a restored state is searched, so a fresh start always uses the items' own
            // fragments.
            Fragment restored = savedInstanceState == null ? null : fm.findFragmentByTag(TAG_PREFIX + i);
            mFragments[i] = restored != null ? restored : items.get(i).fragment;

            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(getContext());
            tab.addView(imageView, new LayoutParams(dp(24), dp(24)));
            TextView textView = new TextView(getContext());
            textView.setTextSize(11);
            textView.setText(items.get(i).title);
            tab.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            // The switch runs before the listener, so the clicked tab's text colour is already
            // updated when the listener sees it.
            tab.setOnClickListener(v -> {
                setCurrentItem(index);
                if (mOnTabChildClickListener != null) {
                    mOnTabChildClickListener.onTabChildClick(index, imageView, textView);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentItem(mDefaultPosition);
    }

    /** Shows the tab's fragment (adding it the first time) and hides the others. */
    public void setCurrentItem(int index) {
        // This guards against calls before setTabViewChild and against bad indexes.
        if (mFragments == null || index < 0 || index >= mFragments.length) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];
            if (i == index) {
                // A fragment not yet added is added with its tag on first show; later it is only
                // shown.
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fl_bl_bottom_tab_container, fragment, TAG_PREFIX + i);
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // The commit runs at once, so isAdded is current on the next call, and it does not throw
        // after state is saved.
        ft.commitNowAllowingStateLoss();
        // Tabs were added in item order, so tab i belongs to mItems.get(i).
        for (int i = 0; i < mTabRow.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) mTabRow.getChildAt(i);
            BottomTabItem item = mItems.get(i);
            boolean selected = i == index;
            // Child 0 is the icon and child 1 is the title, matching the order they were built in.
            Glide.with(getContext()).load(selected ? item.selectedImgUrl : item.unselectedImgUrl).into((ImageView) tab.getChildAt(0));
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? mSelectedColor : mUnselectedColor);
        }
    }

    public void setOnTabChildClickListener(OnTabChildClickListener onTabChildClickListener) {
        mOnTabChildClickListener = onTabChildClickListener;
    }

    public interface OnTabChildClickListener {
        void onTabChildClick(int index, ImageView imageView, TextView textView);
    }

    private int dp(float dp) {
        // Adding 0.5 rounds instead of truncating: 50dp at density 2.75 gives 137.5 + 0.5, which
        // becomes 138px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Builds three guide pages in memory and shows them in a ViewPager through the inner adapter. The
 * enter button is shown only while the last page is selected. Tapping it opens MainActivity and
 * finishes this activity. mGuideList is filled once, before the adapter is set, and both the
 * adapter and the page listener read it.
 */
package com.ixdaro.shepherdboy.module.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.GuideBean;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: swipe through the pages, then "立即体验" on the last one records that the guide
 * was seen (is_first_enter = false) and opens MainActivity, so later starts skip it.
 */
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * The enter button. Its visibility changes only through the page listener.
     */
    private TextView tv_enter;

    /**
     * Filled before the adapter is attached. The adapter reads it directly, so a later change
     * would need notifyDataSetChanged.
     */
    private final List<GuideBean> mGuideList = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        tv_enter = findViewById(R.id.tv_enter);
    }

    @Override
    protected void initEventAndData() {
        addGuide("精选好物", "品质商品，放心购买", R.drawable.icon_guide_one);
        addGuide("会员特权", "自购省钱，分享赚钱", R.drawable.icon_guide_two);
        addGuide("每日任务", "签到做任务，金币领不停", R.drawable.icon_guide_three);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Visible only at index size - 1, which is 2 with three pages. The listener is
                // added after setAdapter, so the button's starting visibility comes from the
                // layout.
                tv_enter.setVisibility(position == mGuideList.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // The activity itself is the click listener, and the tap is handled in processClick.
        tv_enter.setOnClickListener(this);
    }

    private void addGuide(String title, String content, int drawableResId) {
        GuideBean bean = new GuideBean();
        // The index follows insertion order: 0, 1 and 2 for the three calls above.
        bean.index = mGuideList.size();
        bean.title = title;
        bean.content = content;
        bean.drawableResId = drawableResId;
        mGuideList.add(bean);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.tv_enter) {
            SPUtils.getInstance(mActivity).putBoolean("is_first_enter", false).apply();
            MainActivity.start(mActivity);
            // finish() takes the guide off the back stack, so Back from MainActivity does not
            // return to it.
            finish();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mGuideList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by its own root view, which instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GuideBean bean = mGuideList.get(position);
            // attachToRoot is false because the view is added to the container by hand below, as
            // instantiateItem must do.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_guide, container, false);
            ((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(bean.drawableResId);
            ((TextView) view.findViewById(R.id.tv_title)).setText(bean.title);
            ((TextView) view.findViewById(R.id.tv_content)).setText(bean.content);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page's root view, the same object instantiateItem returned.
            container.removeView((View) object);
        }
    }
}

/*
 * Shows a carousel of ad images from an AdListBean.DataBean. initHolderView inflates the layout
 * and keeps the Banner, so it has to run before RefreshHolderView. RefreshHolderView binds the ad
 * list, sizes the holder view and sets up the indicator and click listener. Before binding, it
 * switches off nested scrolling on the ViewPager2's inner RecyclerView, which it reaches through
 * reflection on a private field.
 */
package com.ixdaro.shepherdboy.module.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.AdListBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Field;

public class BannerModHolder extends BaseHolder<AdListBean.DataBean> {
    public BannerModHolder(Context context) {
        super(context);
    }
    /**
     * Null until initHolderView runs; RefreshHolderView and setNestedScrollingEnabled use it
     * without a null check.
     */
    public Banner banner;
    @Override
    public View initHolderView() {
        // Inflated without a parent, so the root's XML layout params are not applied;
        // RefreshHolderView sets them in code.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_module_banner, null);
        banner = view.findViewById(R.id.banner);
        return view;
    }

    @Override
    public void RefreshHolderView(AdListBean.DataBean dataBean) {
        // A null bean, null list or empty list leaves the view untouched, so it keeps whatever it
        // showed before.
        if(dataBean != null && dataBean.lists != null && dataBean.lists.size() != 0){
            setNestedScrollingEnabled(false);
            // Each page scales its image with FIT_CENTER and loads data.image through
            // ImageLoaderManager. The LifecycleOwner cast in the chain requires mContext to be
            // one, such as an AppCompatActivity, or it throws ClassCastException.
            banner.setAdapter(new BannerImageAdapter<AdListBean.AdInfoBean>(dataBean.lists) {
                @Override
                public void onBindView(BannerImageHolder holder, AdListBean.AdInfoBean data, int position, int size) {
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoaderManager.getInstance().loadImage(mContext, data.image, holder.imageView);
                }
            }).addBannerLifecycleObserver((LifecycleOwner)mContext)//添加生命周期观察者
                    .setIndicatorNormalColor(Color.parseColor("#FFFFFF"))
                    .setIndicatorSelectedColor(Color.parseColor("#999999"));
            // LinearLayout params assume a LinearLayout parent. Top and bottom margins come out as
            // zero and each side as 10dp, and SizeUtils.getHeight computes the height from the
            // ratio 0.4 and the 20dp of side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = SizeUtils.dp2px(0)/2;
            layoutParams.bottomMargin = SizeUtils.dp2px(0);
            layoutParams.leftMargin = SizeUtils.dp2px(10);
            layoutParams.rightMargin = SizeUtils.dp2px(10);
            layoutParams.height = SizeUtils.getHeight(0.4, layoutParams.leftMargin + layoutParams.rightMargin);
            mHolderView.setLayoutParams(layoutParams);
            // Dots are 6dp wide in both states and spaced 10dp apart.
            banner.setIndicator(new CircleIndicator(mContext))
                    .setIndicatorWidth(SizeUtils.dp2px(6),SizeUtils.dp2px(6))
                    .setIndicatorSpace(SizeUtils.dp2px(10));
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    //轮播图点击事件

                }
            });
        }
    }

    /**
     * Reads ViewPager2's private mRecyclerView field and sets its nested scrolling flag. Any
     * failure, including a missing field or a null value, is caught and printed, and scrolling
     * keeps its previous setting.
     */
    private void setNestedScrollingEnabled(boolean enable) {
        ViewPager2 viewPager2 = banner.getViewPager2();
        Class cls = viewPager2.getClass();
        try {
            Field field = cls.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(viewPager2);
            recyclerView.setNestedScrollingEnabled(enable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a banner module as an image carousel and feeds backgrounds to the home header.
 * RefreshHolderView hides the view when there are no items. Otherwise it binds the images, sizes
 * the view from the module margins and scale, and applies the gallery and indicator styles. A tap
 * on an item goes to MircoSkipUtils. bindHomeHeaderBg reads mData and pushes the header background
 * to HomeFragment. It does this on every scroll frame when all items use color backgrounds, and on
 * each page selection otherwise.
 */
package com.ixdaro.shepherdboy.module.mirco.module.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.HomeFragment;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.lang.reflect.Field;
import java.util.List;

public class BannerModuleHolder extends BaseHolder<MircoPageDataBean.ModuleBean> {

    /**
     * Set in initHolderView. RefreshHolderView and bindHomeHeaderBg both rely on it.
     */
    public Banner banner;
    public BannerModuleHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_module_banner, null);
        banner = view.findViewById(R.id.banner);
        return view;
    }

    @Override
    public void RefreshHolderView(MircoPageDataBean.ModuleBean data) {
        // Null or empty data hides the whole view, so it takes no space, and no adapter is set.
        if(data == null || data.module_data == null || data.module_data.size() == 0){
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);

        // Turns off nested scrolling on the pager's inner list so it does not take part in the
        // outer container's scroll.
        setNestedScrollingEnabled(false);

        // addBannerLifecycleObserver casts mContext to LifecycleOwner, so this holder needs a
        // context that implements it, or the cast throws ClassCastException.
        banner.setAdapter(new BannerImageAdapter<MircoPageDataBean.ModuleItemBean>(data.module_data) {
            @Override
            public void onBindView(BannerImageHolder holder, MircoPageDataBean.ModuleItemBean data, int position, int size) {
                //图片加载自己实现
                System.out.println("=====ggggggggggggggggggggg=========================dddddddddddd===>>>>>>>>>>>>>>>>>3" + data.img);

                // FIT_CENTER keeps each whole image visible inside the slot.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if(data.img_type == 0){
                    ImageLoaderManager.getInstance().loadImage(mContext,
                            data.img,
                            holder.imageView);
                }else{
                    ImageLoaderManager.loadImageAsGif(mContext,data.img,holder.imageView);
                }
            }
        }).addBannerLifecycleObserver((LifecycleOwner)mContext).setIndicatorNormalColor(Color.parseColor("#FFFFFF"))
                .setIndicatorSelectedColor(Color.parseColor("#999999"));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer division runs before dp conversion. For example, margin_top 15 gives 7 dp.
        layoutParams.topMargin = SizeUtils.dp2px(data.margin_top / 2);
        layoutParams.bottomMargin = SizeUtils.dp2px(data.margin_bottom / 2);

        // Styles 0, 2 and 3 get 10 dp side margins, and style 1 runs edge to edge. Style 2 adds
        // the gallery effect, and style 3 uses the same effect with 0 as its second argument. Any
        // other value leaves the side margins at 0 with no gallery effect.
        switch (data.module_style) {
            case 0:
                layoutParams.leftMargin = SizeUtils.dp2px(10f);
                layoutParams.rightMargin = SizeUtils.dp2px(10f);
                break;
            case 1:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                break;
            case 2:
                //画廊模式
                banner.setBannerGalleryEffect(18, 10);
                layoutParams.leftMargin = SizeUtils.dp2px(10f);
                layoutParams.rightMargin = SizeUtils.dp2px(10f);
                break;
            case 3:
                banner.setBannerGalleryEffect(18, 0);
                layoutParams.leftMargin = SizeUtils.dp2px(10f);
                layoutParams.rightMargin = SizeUtils.dp2px(10f);
                break;
        }

        // The height depends on the scale and on the side margins set above, so this must run
        // after the style switch.
        layoutParams.height = SizeUtils.getHeight(data.scale,layoutParams.leftMargin + layoutParams.rightMargin);
        mHolderView.setLayoutParams(layoutParams);

        // Values other than 0 to 2 keep the banner's default indicator.
        switch (data.indicator_style) {
            case 0:
                //圆形指示器
                banner.setIndicator(new CircleIndicator(mContext))
                        .setIndicatorWidth(SizeUtils.dp2px(6f), SizeUtils.dp2px(6f))
                        .setIndicatorSpace(SizeUtils.dp2px(10f));
                break;
            case 1:
                //圆矩形指示器
                banner.setIndicator(new RectangleIndicator(mContext))
                        .setIndicatorWidth(SizeUtils.dp2px(11f), SizeUtils.dp2px(11f)).setIndicatorHeight(SizeUtils.dp2px(3f))
                        .setIndicatorSpace(SizeUtils.dp2px(10f));
                break;
            case 2:
                //线指示器
                banner.setIndicator(new RoundLinesIndicator(mContext)).setIndicatorWidth(SizeUtils.dp2px(95f), SizeUtils.dp2px(15f));
                break;
        }

        //监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner hands back the item from module_data, which is why the cast holds.
                MircoPageDataBean.ModuleItemBean bean = (MircoPageDataBean.ModuleItemBean) data;

                MircoSkipUtils.skip(mContext,bean.skip_type,bean.skip_value);
            }
        });
    }

    /**
     * Returns early when no module is bound or it has no items, so the header is left unchanged.
     */
    public void bindHomeHeaderBg(HomeFragment homeFragment){
        if(mData == null || mData.module_data == null || mData.module_data.size() == 0){
            return;
        }

        final List<MircoPageDataBean.ModuleItemBean> bannerList = mData.module_data;
        // A single item never changes page, so one call with the image mode is enough and no
        // listener is added.
        if(bannerList.size() == 1) {
            if (homeFragment != null) {
                homeFragment.setHomeHeaderBg(mData.bg_scale,mData.module_data, false,0,0f);
            }
            return;
        }
        // This becomes false as soon as any item has bg_type 0. For example, bg_types [1, 2] give
        // true, and [1, 0] give false.
        boolean isAllColor = true;
        for(int i = 0;i < bannerList.size();i++){
            MircoPageDataBean.ModuleItemBean moduleItemBean = bannerList.get(i);
            if(moduleItemBean.bg_type == 0){
                isAllColor = false;
            }
        }

        if(homeFragment != null){
            // Sets the starting header at position 0 with offset 0 before any scroll happens.
            homeFragment.setHomeHeaderBg(mData.bg_scale,mData.module_data,isAllColor,0,0f);
        }

        final boolean finalIsAllColor = isAllColor;
        // In color mode the header is updated on every scroll frame with the position and offset,
        // so it can change gradually. In image mode it changes only when a page is selected.
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(finalIsAllColor) {
                    if (homeFragment != null) {
                        homeFragment.setHomeHeaderBg(mData.bg_scale,mData.module_data,finalIsAllColor,position,positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(!finalIsAllColor) {
                    if (homeFragment != null) {
                        homeFragment.setHomeHeaderBg(mData.bg_scale,mData.module_data,finalIsAllColor,position,0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setNestedScrollingEnabled(boolean enabled) {
        // Reads the private mRecyclerView field of ViewPager2 by reflection. Any failure only
        // prints the stack trace, and nested scrolling stays as it was.
        ViewPager2 viewPager2 = banner.getViewPager2();

        Class<? extends ViewPager2> aClass = viewPager2.getClass();
        try {
            // 通过反射获取 ViewPager2 内部的 RecyclerView，出错时只打印异常
            Field mRecyclerView = aClass.getDeclaredField("mRecyclerView");
            mRecyclerView.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) mRecyclerView.get(viewPager2);
            recyclerView.setNestedScrollingEnabled(enabled);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}

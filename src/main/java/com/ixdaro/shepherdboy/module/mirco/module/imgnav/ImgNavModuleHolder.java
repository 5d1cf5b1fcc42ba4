/*
 * Builds the image-navigation card. On each refresh it sizes and styles the container from the
 * module's margins, style and background, then creates a fresh ImgNavModuleAdapter over a
 * horizontal grid and hands it the item list. module_style 1 gives one row 100 dp tall; any other
 * style gives two rows 165 dp tall. Tapping a cell passes the item's skip type and value to
 * MircoSkipUtils, and the scroll indicator shows only when the items overflow the visible columns.
 */
package com.ixdaro.shepherdboy.module.mirco.module.imgnav;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.RVHIndicator;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.util.List;

/**
 * @title 横向导航栏卡片
 * @describe 横向导航栏卡片
 */
public class ImgNavModuleHolder extends BaseHolder<MircoPageDataBean.ModuleBean> {
    private RecyclerView recyclerView;
    private RVHIndicator rvhIndicator;
    private ImgNavModuleAdapter mAdapter;

    public ImgNavModuleHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_module_img_nav, null);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        rvhIndicator = inflate.findViewById(R.id.rvhIndicator);
        // Disabled so the horizontal list takes no part in an enclosing scroll parent's nested
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        return inflate;
    }

    @Override
    public void RefreshHolderView(MircoPageDataBean.ModuleBean data) {
        // An empty or missing module collapses the whole card rather than showing an empty frame.
        if (data == null || data.module_data == null || data.module_data.size() == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        } else {
            mHolderView.setVisibility(View.VISIBLE);
        }
        List<MircoPageDataBean.ModuleItemBean> module_data = data.module_data;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(data.margin_top / 2);
        layoutParams.bottomMargin = SizeUtils.dp2px(data.margin_bottom / 2);
        // Side margins use the same /2.4 scaling as the adapter's width calculation; changing one
        // without the other makes cells overflow or leave a gap.
        layoutParams.leftMargin = SizeUtils.dp2px(data.margin_left/2.4f);
        layoutParams.rightMargin = SizeUtils.dp2px(data.margin_right/2.4f);
        // 模块样式1为单排，其余为双排
        layoutParams.height = data.module_style == 1 ? SizeUtils.dp2px(100) : SizeUtils.dp2px(165);
        mHolderView.setLayoutParams(layoutParams);

        // With no background URL the card uses the white rounded shape; otherwise img_type 0 loads
        // a still background and any other value loads a GIF.
        if (TextUtils.isEmpty(data.bg_img)) {
            mHolderView.setBackgroundResource(R.drawable.shape_bg_radious10dp_white);
        } else if (data.img_type == 0) {
            ImageLoaderManager.getInstance().loadImageForBg(mContext, data.bg_img, mHolderView);
        } else {
            ImageLoaderManager.getInstance().loadImageAsGifForBg(mContext, data.bg_img, mHolderView);
        }

        // The span count is the number of rows because the grid is horizontal: 1 for style 1, 2
        // otherwise, matching the adapter style passed below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, data.module_style == 1 ? 1 : 2, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ImgNavModuleAdapter(data.module_style == 1 ? ImgNavModuleAdapter.IMG_NAV_STYLE_SINGLE : ImgNavModuleAdapter.IMG_NAV_STYLE_DOUBLE, data);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the adapter's current data, so the position matches what is
                // displayed; null entries are ignored.
                MircoPageDataBean.ModuleItemBean item = mAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                MircoSkipUtils.skip(mContext, item.skip_type, item.skip_value);
            }
        });
        // Snaps the first visible cell to the start edge after a fling.
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
        gravitySnapHelper.attachToRecyclerView(recyclerView);
        gravitySnapHelper.setSnapListener(new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {

            }
        });
        // The indicator appears only for more than 5 items in style 1 or more than 10 in style 0.
        // Smaller lists are spread across the width by the adapter and do not scroll.
        if (data.module_style == 1 && module_data.size() > 5
            || data.module_style == 0 && module_data.size() > 10) {
            rvhIndicator.bindRecyclerView(recyclerView);
            rvhIndicator.setVisibility(View.VISIBLE);
        } else {
            rvhIndicator.setVisibility(View.GONE);
        }
        // Data is set last, after the layout manager, click listener and indicator are in place,
        // so the first bind sees the final setup and the adapter's item count for its width split.
        mAdapter.setNewInstance(data.module_data);
    }

}

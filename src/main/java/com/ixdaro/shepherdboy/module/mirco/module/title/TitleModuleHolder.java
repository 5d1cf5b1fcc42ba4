/*
 * Binds a title module into one inflated row. initHolderView inflates the layout and caches the
 * title text, the "more" container and its text. RefreshHolderView relies on those cached views
 * and on mHolderView: it sizes the row and sets its background from the module, then fills the
 * title from the first entry of module_data. A null module hides the row, and tapping the row
 * passes the first entry's skip_type and skip_value to MircoSkipUtils.skip.
 */
package com.ixdaro.shepherdboy.module.mirco.module.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;

import java.util.List;

public class TitleModuleHolder extends BaseHolder<MircoPageDataBean.ModuleBean> {


    private TextView tv_title;
    private LinearLayout ll_container_more;
    private TextView tv_more;

    public TitleModuleHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View holderView = LayoutInflater.from(mContext).inflate(R.layout.layout_module_title, null);
        tv_title = holderView.findViewById(R.id.tv_title);
        ll_container_more = holderView.findViewById(R.id.ll_container_more);
        tv_more = holderView.findViewById(R.id.tv_more);
        return holderView;
    }

    @Override
    public void RefreshHolderView(MircoPageDataBean.ModuleBean moduleBean) {
        if (null == moduleBean) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);

        //--------moduleBean 整体布局 设置----------
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins are halved before dp conversion, while left and right are divided
        // by 2.4, so a margin_left of 24 becomes 10 dp.
        params.topMargin = SizeUtils.dp2px(moduleBean.margin_top / 2);
        params.bottomMargin = SizeUtils.dp2px(moduleBean.margin_bottom / 2);
        params.leftMargin = SizeUtils.dp2px(moduleBean.margin_left / 2.4f);
        params.rightMargin = SizeUtils.dp2px(moduleBean.margin_right / 2.4f);
        //设置高度
        params.height = SizeUtils.getHeight(moduleBean.scale, params.leftMargin + params.rightMargin);
        mHolderView.setLayoutParams(params);

        if (TextUtils.isEmpty(moduleBean.bg_img)) {
            mHolderView.setBackgroundResource(R.drawable.shape_bg_radious10dp_white);
        } else {
            // An img_type of 0 loads bg_img as a static background, and any other value loads it
            // as a GIF.
            if (moduleBean.img_type == 0) {
                ImageLoaderManager.getInstance().loadImageForBg(mContext, moduleBean.bg_img, mHolderView);
            } else {
                ImageLoaderManager.getInstance().loadImageAsGifForBg(mContext, moduleBean.bg_img, mHolderView);
            }
        }

        //--------moduleBean 数据布局 设置----------
        List<MircoPageDataBean.ModuleItemBean> module_data = moduleBean.module_data;
        // Without a usable first entry the method returns after layout and background, so the
        // title, the "more" visibility and the click listener keep whatever an earlier refresh
        // set.
        if (null == module_data || module_data.size() == 0) return;
        MircoPageDataBean.ModuleItemBean moduleItemBean = module_data.get(0);
        if (null == moduleItemBean) return;

        tv_title.setText(moduleItemBean.title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
        // The layout params are reused across refreshes, so each branch first removes the opposing
        // rule or both rules could stay active. A title_align of 0 centers the title, and any
        // other value pins it left.
        if (moduleItemBean.title_align == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        tv_title.setLayoutParams(layoutParams);

        ll_container_more.setVisibility(moduleItemBean.show_more == 1 ? View.VISIBLE : View.GONE);
        // Color.parseColor throws on null or unrecognized strings, and catching Throwable falls
        // back to grey.
        try {
            tv_more.setTextColor(Color.parseColor(moduleItemBean.color));
        } catch (Throwable e) {
            tv_more.setTextColor(Color.parseColor("#999999"));
        }
        mHolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MircoSkipUtils.skip(mContext, moduleItemBean.skip_type, moduleItemBean.skip_value);
            }
        });

    }
}

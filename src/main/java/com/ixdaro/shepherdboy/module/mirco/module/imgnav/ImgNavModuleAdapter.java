/*
 * Binds each image-navigation entry of a module into one grid cell: the icon (a still image or a
 * GIF), the title in the module's text color, and a cell width that depends on the row style and
 * the item count. The width shared by the cells is fixed once at construction as the screen width
 * minus the module's side margins. The holder applies those margins to its container with the same
 * /2.4 scaling, so the cells fill exactly the space inside them.
 */
package com.ixdaro.shepherdboy.module.mirco.module.imgnav;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * @title 图片导航栏适配器
 * @describe 图标导航列表适配器
 */
public class ImgNavModuleAdapter extends BaseQuickAdapter<MircoPageDataBean.ModuleItemBean, BaseViewHolder> {
    /**
     * 单排轮播
     */
    public static final int IMG_NAV_STYLE_SINGLE = 0;
    /**
     * 双排滑动
     */
    public static final int IMG_NAV_STYLE_DOUBLE = 1;

    /**
     * Row style chosen by the holder: SINGLE lays out one row, and DOUBLE lays out two rows filled
     * column by column.
     */
    private int mImgNavStyle = IMG_NAV_STYLE_DOUBLE;
    private final int mCurModuleWidth;
    private String mTextColor;

    public ImgNavModuleAdapter(int imgNavStyle, MircoPageDataBean.ModuleBean data) {
        super(R.layout.item_img_nav_module);
        mImgNavStyle = imgNavStyle;
        mTextColor = data.color;
        // For example, margin_left and margin_right of 24 each give 10 + 10 = 20 dp, which is
        // subtracted from the screen width.
        mCurModuleWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(data.margin_left / 2.4f + data.margin_right / 2.4f);
    }

    @Override
    protected void convert(BaseViewHolder helper, MircoPageDataBean.ModuleItemBean item) {
        if (item == null) {
            return;
        }
        ImageView iv_img = helper.getView(R.id.iv_img);

        ClickUtils.applyPressedViewAlpha(helper.itemView, 0.5f);
        // img_type 0 loads a still image; any other value loads the image as a GIF.
        if (item.img_type == 0) {
            ImageLoaderManager.getInstance().loadImage(getContext(), item.img, iv_img);
        } else {
            ImageLoaderManager.loadImageAsGif(getContext(), item.img, iv_img);
        }
        helper.setText(R.id.tv_title, item.title);
        if (TextUtils.isEmpty(mTextColor)) {
            helper.setTextColor(R.id.tv_title, Color.parseColor("#333333"));
        } else {
            // An unparseable color string makes parseColor throw, so the title falls back to the
            // same dark grey used when no color is set.
            try {
                helper.setTextColor(R.id.tv_title, Color.parseColor(mTextColor));
            } catch (Throwable throwable){
                helper.setTextColor(R.id.tv_title, Color.parseColor("#333333"));
            }
        }

        ViewGroup.LayoutParams layoutParams =  helper.itemView.getLayoutParams();
        int itemCount = getItemCount();
        // A few items are spread to fill the width. In double-row style, 7 items give (7+1)/2 = 4
        // columns, each a quarter of the width, and 9 items give 5 columns.
        if (mImgNavStyle == IMG_NAV_STYLE_SINGLE && itemCount < 5) {
            // 单排且数量小于5，平分
            layoutParams.width = (int) (mCurModuleWidth * 1.0f / itemCount + 0.5f);
        } else if (mImgNavStyle == IMG_NAV_STYLE_DOUBLE && itemCount < 10) {
            // 双排且数量小于10，平分
            layoutParams.width = (int) (mCurModuleWidth * 1.0f / ((itemCount+1) / 2) + 0.5f);
        } else {
            // A single row with 5 or more items, or a double row with 10 or more, gives each cell
            // a fifth of the width, so five columns show and the rest scroll.
            layoutParams.width = (int) (mCurModuleWidth / 5.0f + 0.5f);
        }
        int layoutPosition = helper.getLayoutPosition();
        // With two horizontal spans, odd positions land in the lower row, so only they get the
        // gap. Even positions are reset to 0 because recycled views keep their old margins.
        if (mImgNavStyle == IMG_NAV_STYLE_DOUBLE && layoutPosition % 2 == 1) {
            //第二排添加上边距
            ((RecyclerView.LayoutParams)layoutParams).topMargin = SizeUtils.dp2px(10);
        } else {
            ((RecyclerView.LayoutParams)layoutParams).topMargin = 0;
        }
        // Writing the params back makes the changed width and margin take effect.
        helper.itemView.setLayoutParams(layoutParams);
    }
}

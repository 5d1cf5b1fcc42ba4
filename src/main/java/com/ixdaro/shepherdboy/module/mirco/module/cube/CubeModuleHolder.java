/*
 * Lays out images on a square as wide as the screen minus the side margins, split into four equal
 * columns and four rows; each item is placed by its x and y and spans column by row cells. Rows
 * are shifted so the top item starts at row zero, and the height is cut to the rows in use.
 * Tapping an image passes its skip type and value to MircoSkipUtils. With no module or no items,
 * the view is hidden.
 */
package com.ixdaro.shepherdboy.module.mirco.module.cube;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;

import java.util.List;

/**
 * 功能：魔方模块
 */
public class CubeModuleHolder extends BaseHolder<MircoPageDataBean.ModuleBean> {

    public CubeModuleHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        return relativeLayout;
    }

    @Override
    public void RefreshHolderView(MircoPageDataBean.ModuleBean moduleBean) {
        if (moduleBean == null || moduleBean.module_data == null || moduleBean.module_data.size() == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        }

        mHolderView.setVisibility(View.VISIBLE);
        List<MircoPageDataBean.ModuleItemBean> cubeModuleItemDataList = moduleBean.module_data;

        // Each side margin is divided by 2.4, and the same values become the left and right
        // margins below, so the margins plus the cube fill the screen width. For example, a 1080
        // px screen with 60 px of side margins gives a 1020 px cube and 255 px cells.
        int cubeSize = ScreenUtils.getScreenWidth() - SizeUtils.dp2px((moduleBean.margin_left / 2.4f) + (moduleBean.margin_right / 2.4f));
        int height = cubeSize;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cubeSize, height);
        layoutParams.topMargin = SizeUtils.dp2px(moduleBean.margin_top / 2);
        layoutParams.bottomMargin = SizeUtils.dp2px(moduleBean.margin_bottom / 2);
        layoutParams.leftMargin = SizeUtils.dp2px((moduleBean.margin_left / 2.4f));
        layoutParams.rightMargin = SizeUtils.dp2px((moduleBean.margin_right / 2.4f));

        mHolderView.setLayoutParams(layoutParams);

        // Starting at 3, this finds the smallest y among the items, but never more than 3.
        int maxY = 3;
        for (int i = 0 ; i < cubeModuleItemDataList.size() ; i++) {
            MircoPageDataBean.ModuleItemBean cubeModuleItemBean = cubeModuleItemDataList.get(i);
            if (cubeModuleItemBean.y < maxY) {
                maxY = cubeModuleItemBean.y;
            }
        }

        // Subtracting that value moves the top item to row zero; for example, y values 2 and 3
        // become 0 and 1. The beans change in place, so a later refresh with the same list finds 0
        // and shifts nothing.
        if (maxY > 0) {
            for (int i = 0 ; i < cubeModuleItemDataList.size() ; i++) {
                MircoPageDataBean.ModuleItemBean cubeModuleItemBean = cubeModuleItemDataList.get(i);
                cubeModuleItemBean.y -= maxY;
            }
        }

        // The deepest bottom edge, y plus row, is the number of rows the items fill, capped at 4.
        int maxHeight = 0;
        for (int i = 0 ; i < cubeModuleItemDataList.size() ; i++) {
            MircoPageDataBean.ModuleItemBean cubeModuleItemBean = cubeModuleItemDataList.get(i);
            if ((cubeModuleItemBean.y + cubeModuleItemBean.row) > maxHeight) {
                maxHeight = cubeModuleItemBean.y + cubeModuleItemBean.row;
            }
        }

        if (maxHeight > 4) {
            maxHeight = 4;
        }

        // With fewer than four rows, the height shrinks to whole cells: two rows of 255 px cells
        // gives 510 px.
        if (maxHeight < 4) {
            height = (maxHeight) * (cubeSize / 4);
            layoutParams.height = height;
            mHolderView.setLayoutParams(layoutParams);
        }

        ((RelativeLayout) mHolderView).removeAllViews();
        for (int i = 0 ; i < cubeModuleItemDataList.size() ; i++) {
            MircoPageDataBean.ModuleItemBean cubeModuleItemBean = cubeModuleItemDataList.get(i);
            if (cubeModuleItemBean != null) {
                ImageView cubeItemView = new ImageView(mContext);
                cubeItemView.setScaleType(ImageView.ScaleType.FIT_XY);

                // An img_type of 0 loads a still image; any other value loads a GIF.
                if (cubeModuleItemBean.img_type == 0) {
                    ImageLoaderManager.getInstance().loadImage(mContext, cubeModuleItemBean.img, cubeItemView);
                } else {
                    ImageLoaderManager.loadImageAsGif(mContext, cubeModuleItemBean.img, cubeItemView);
                }

                cubeItemView.setOnClickListener((view) -> {
                    MircoSkipUtils.skip(mContext, cubeModuleItemBean.skip_type, cubeModuleItemBean.skip_value);
                });

                // Integer division may leave up to three pixels unused. For example, x 1, y 0,
                // column 2, row 1 with 255 px cells sits at 255, 0 and is 510 by 255.
                int itemWidth = (cubeSize / 4) * cubeModuleItemBean.column;
                int itemHeight = (cubeSize / 4) * cubeModuleItemBean.row;
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                int left = (cubeSize / 4) * cubeModuleItemBean.x;
                int top = (cubeSize / 4) * cubeModuleItemBean.y;
                layoutParams1.setMargins(left, top, 0, 0);
                cubeItemView.setLayoutParams(layoutParams1);
                ((RelativeLayout) mHolderView).addView(cubeItemView);
            }
        }
    }
}

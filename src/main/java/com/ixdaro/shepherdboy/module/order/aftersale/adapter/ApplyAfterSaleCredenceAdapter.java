/*
 * Shows the evidence pictures for an after-sale application as a grid. The grid has picture tiles
 * and a tile for adding more. The type given to the constructor chooses between two modes,
 * applying and viewing details. In details mode the delete icon is hidden. An item whose path is
 * "添加" marks the add tile. Every other item is shown as a rounded picture.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.adapter;

import android.widget.ImageView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

public class ApplyAfterSaleCredenceAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    /**
     * Set once in the constructor. It only matters when it equals APPLY_DETAIL_TYPE.
     */
    private int type;

    public static final int APPLY_TYPE = 0x01; //申请售后
    public static final int APPLY_DETAIL_TYPE = 0x02; //售后详情

    public ApplyAfterSaleCredenceAdapter(int type) {
        super(R.layout.item_apply_after_sale_credence);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // In apply mode, the delete icon's visibility is not set here.
        if (type == APPLY_DETAIL_TYPE) {
            helper.setVisible(R.id.iv_delete, false);
        }
        // Both containers are hidden first and then exactly one is shown, so a recycled view never
        // keeps the wrong tile.
        helper.setVisible(R.id.ll_container_add, false);
        helper.setVisible(R.id.rl_container_pic, false);
        String compressPath = item.getPath();
        // The compressed file is preferred when there is one, and the original path is used
        // otherwise.
        if (item.isCompressed()) {
            compressPath = item.getCompressPath();
        }
        if (item.getPath().equals("添加")) {
            helper.setVisible(R.id.ll_container_add, true);
        } else {
            helper.setVisible(R.id.rl_container_pic, true);
            ImageView imageView = (ImageView) helper.getView(R.id.iv_upload);
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), compressPath, imageView, SizeUtils.dp2px(8), 0, CornerType.ALL);
        }
    }
}

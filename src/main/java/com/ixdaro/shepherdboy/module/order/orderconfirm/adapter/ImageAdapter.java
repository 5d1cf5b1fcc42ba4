/*
 * Shows a list of image URLs as square tiles. Each item loads its URL as an image with all corners
 * rounded by 6dp, then resizes its own item view to the width given at construction and adds a
 * 10dp left margin. Every tile in one list has the same size, which the caller picks.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * Side length in pixels, used for both the width and the height of every tile.
     */
    private int mImageWidth;

    public ImageAdapter(int imageWidth) {
        super( R.layout.item_image);
        mImageWidth = imageWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(),url,(ImageView) helper.getView(R.id.iv_image), SizeUtils.dp2px(6),0, CornerType.ALL);
        //设置大小
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // The params are cast to RecyclerView.LayoutParams, so an item view must sit directly in a
        // RecyclerView.
        params.width = mImageWidth;
        params.height = mImageWidth;
        params.leftMargin = SizeUtils.dp2px(10);
        helper.itemView.setLayoutParams(params);

    }
}

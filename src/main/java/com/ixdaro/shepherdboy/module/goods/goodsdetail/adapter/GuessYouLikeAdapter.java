/*
 * Drives a goods list that can begin with caller-supplied header views. Positions below the header
 * count get view types 1..n, and onCreateDefViewHolder wraps the matching header view instead of
 * inflating the item layout. Every other position keeps type 0 and shows a product card. convert
 * branches on the holder's view type: type 0 loads the image, name and price and sizes and spaces
 * the card, while types 1, 2 and 4 only replace layout parameters.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class GuessYouLikeAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    private Context mContext;

    /**
     * Null only if the varargs argument is passed as an explicit null; calling with no views gives
     * an empty array, so every position falls through to the default type.
     */
    private View[] mHeaderViews;

    public GuessYouLikeAdapter(Context mContext, View... headerViews) {
        super(R.layout.item_goods_list_module_three);
        this.mContext = mContext;
        this.mHeaderViews = headerViews;
    }

    @Override
    protected int getDefItemCount() {
        return super.getDefItemCount();
    }

    @Override
    protected int getDefItemViewType(int position) {
        if (mHeaderViews == null)
            return super.getDefItemViewType(position);
        // Header views occupy the first positions with view types 1..n
        if (position < mHeaderViews.length) {
            // Adding one keeps header types apart from the item type 0: the header at position 0
            // gets type 1, which onCreateDefViewHolder maps back to mHeaderViews[0].
            return position + 1;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return super.onCreateDefViewHolder(parent, viewType);
        } else {
            // The header View object itself is wrapped rather than inflated, so a holder for a
            // given header type always holds that same instance.
            return createBaseViewHolder(mHeaderViews[viewType - 1]);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        int viewType = helper.getItemViewType();

        if (viewType == 0) {
            ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, ivGoodsImg, SizeUtils.dp2px(6), 0, CornerType.TOP);
            helper.setText(R.id.tv_goods_name, item.name);
            TextView tvGoodsPrice = helper.getView(R.id.tv_goods_price);
            FormatUtils.formatPrice(tvGoodsPrice, item.price);
            FontUtils.setPriceFont(tvGoodsPrice);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
            // The image height is half the screen width after 13dp on each side. On a 1080px
            // screen at density 3 that is (1080 - 78) / 2 = 501px, with integer division.
            layoutParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(13 * 2)) / 2;
            ivGoodsImg.setLayoutParams(layoutParams);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            // Cards at odd and even layout positions get mirrored margins: 10dp on the left and
            // 3dp on the right for odd positions, the reverse for even ones. Every card gets the
            // same 6dp bottom gap.
            if (helper.getLayoutPosition() % 2 == 1) {
                params.leftMargin = SizeUtils.dp2px(10);
                params.rightMargin = SizeUtils.dp2px(3);
                params.bottomMargin = SizeUtils.dp2px(6);
            } else {
                params.leftMargin = SizeUtils.dp2px(3);
                params.rightMargin = SizeUtils.dp2px(10);
                params.bottomMargin = SizeUtils.dp2px(6);
            }
            helper.itemView.setLayoutParams(params);
        }

        if(viewType == 1){
            // Header type 1 gets full width and a height from SizeUtils.getHeight. Types 2 and 4
            // below get full width with wrapped height.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, SizeUtils.getHeight(1.0, 0));
            helper.itemView.setLayoutParams(params);
        }

        if (viewType == 2) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            helper.itemView.setLayoutParams(params);
        }

        if (viewType == 4) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            helper.itemView.setLayoutParams(params);
        }
    }

    private View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_guess_you_like, null);
        return headerView;
    }


}

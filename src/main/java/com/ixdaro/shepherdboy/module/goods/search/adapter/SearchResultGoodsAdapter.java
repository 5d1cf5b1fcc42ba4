/*
 * Binds searched goods to a RecyclerView as either a two-column grid or a single-column list. The
 * style comes from the static SearchResultActivity.itemStyle, not from the item, so all rows share
 * one layout and changing the style takes effect only when rows are bound again. convert fills the
 * image, name, price, activity or group-buy label and up to two tag icons. It then sets the row
 * margins from the style and the row's position. The source passed to the constructor only changes
 * cart-icon visibility, and only on the coupon results page.
 */
package com.ixdaro.shepherdboy.module.goods.search.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.ActLabelBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsLabelBean;
import com.ixdaro.shepherdboy.module.goods.search.SearchResultActivity;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.ixdaro.shepherdboy.utils.LabelUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchResultGoodsAdapter extends BaseDelegateMultiAdapter<GoodsBean, BaseViewHolder> {

    /**
     * 样式：网格
     */
    public static final int ITEM_STYLE_GRID = 0;

    /**
     * 样式：列表
     */
    public static final int ITEM_STYLE_LIST = 1;

    /**
     * 来源：搜索结果页
     */
    public static final int FROM_SEARCH_RESULT = 0;

    /**
     * 来源：搜索结果页（优惠券）
     */
    public static final int FROM_SEARCH_RESULT_COUPON = 1;

    /**
     * 来源：店铺
     */
    public static final int FROM_STORE = 2;

    /**
     * Source page, one of the FROM_ constants; in this class only FROM_SEARCH_RESULT_COUPON
     * changes behaviour.
     */
    private int mFrom;

    public SearchResultGoodsAdapter(int from) {
        mFrom = from;
        setMultiTypeDelegate(new BaseMultiTypeDelegate<GoodsBean>() {
            @Override
            public int getItemType(List<? extends GoodsBean> data, int position) {
                // Ignores data and position, so every row gets the same view type, which must be
                // ITEM_STYLE_GRID or ITEM_STYLE_LIST to have a registered layout.
                return SearchResultActivity.itemStyle;
            }
        });
        getMultiTypeDelegate().addItemType(ITEM_STYLE_GRID, R.layout.item_search_result_goods_grid)
                .addItemType(ITEM_STYLE_LIST, R.layout.item_goods_list_module_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageView ivSelect = helper.getView(R.id.iv_goods_img);
        int type = helper.getItemViewType();
        // Grid cards round the top corners because the image sits above the text, and list rows
        // round the left corners because the image sits beside it.
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, ivSelect,
                SizeUtils.dp2px(6), 0, type == ITEM_STYLE_GRID ? CornerType.TOP : CornerType.LEFT);
        helper.setText(R.id.tv_goods_name, item.name);
        TextView tvPrice = helper.getView(R.id.tv_goods_price);
        FormatUtils.formatPrice(tvPrice, item.price);
        FontUtils.setPriceFont(helper.getView(R.id.tv_goods_price));
        // The original price is always hidden here, whatever the layout shows by default.
        helper.setVisible(R.id.tv_goods_original_price, false);
        // 活动标签
        ActLabelBean label = item.active;
        if (label != null) {
            LabelTextView tvName = helper.getView(R.id.tv_goods_name);
            // Draws the activity label text in white on a gradient before the name, on the same
            // view that already holds the plain name.
            LabelTextView.Label label2 = new LabelTextView.Label(1, true,
                    Color.parseColor("#EE0979"), Color.parseColor("#FF6A00"), label.label, Color.WHITE);
            tvName.setLabelAndContent(label2, item.name);
        }

        // 拼团标签
        if (item.is_groupwork == 1) {
            LabelTextView tvName = helper.getView(R.id.tv_goods_name);
            LabelUtils.setSpellGroupLabelAndContent(tvName, item.name);
        }

        // 商品标签
        helper.setVisible(R.id.iv_label_one, false);
        helper.setVisible(R.id.iv_label_two, false);
        List<GoodsLabelBean> labelList = item.tag;
        // Only the first two tags are shown, and any further tags are ignored.
        if (labelList != null && labelList.size() > 0) {
            if (labelList.size() == 1) {
                helper.setVisible(R.id.iv_label_one, true);
                ImageLoaderManager.getInstance().loadImage(getContext(), labelList.get(0).image, helper.getView(R.id.iv_label_one));
            } else {
                helper.setVisible(R.id.iv_label_one, true);
                helper.setVisible(R.id.iv_label_two, true);
                ImageLoaderManager.getInstance().loadImage(getContext(), labelList.get(0).image, helper.getView(R.id.iv_label_one));
                ImageLoaderManager.getInstance().loadImage(getContext(), labelList.get(1).image, helper.getView(R.id.iv_label_two));
            }
        }

        if (mFrom == FROM_SEARCH_RESULT_COUPON) {
            ImageView ivCart = helper.getView(R.id.iv_cart);
            // On the coupon results page the cart icon is hidden only for activity label type 3;
            // otherwise it is shown again so reused rows reset.
            if (label != null && label.type == 3) {
                ivCart.setVisibility(View.GONE);
            } else {
                ivCart.setVisibility(View.VISIBLE);
            }
        }

        int position = helper.getLayoutPosition();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        switch (type) {
            case ITEM_STYLE_GRID:
                // Even layout positions are treated as the left column and get a 10dp outer and
                // 3dp inner margin, while odd positions mirror this. The split only matches the
                // columns if every item fills exactly one grid cell.
                if (position % 2 == 0) {
                    lp.leftMargin = SizeUtils.dp2px(10);
                    lp.topMargin = SizeUtils.dp2px(6);
                    lp.rightMargin = SizeUtils.dp2px(3);
                } else {
                    lp.leftMargin = SizeUtils.dp2px(3);
                    lp.topMargin = SizeUtils.dp2px(6);
                    lp.rightMargin = SizeUtils.dp2px(10);
                }
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ivSelect.getLayoutParams();
                // 26dp is the sum of the two columns' margins (10+3+3+10), so the height equals
                // the card width and the image is square; for example a 1080px screen at 3x
                // density gives (1080-78)/2 = 501px.
                lp2.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(26)) / 2;
                ivSelect.setLayoutParams(lp2);
                break;
            case ITEM_STYLE_LIST:
                lp.leftMargin = SizeUtils.dp2px(10);
                lp.topMargin = SizeUtils.dp2px(5);
                lp.rightMargin = SizeUtils.dp2px(10);
                break;
            default:
                break;
        }

        helper.itemView.setLayoutParams(lp);
    }
}

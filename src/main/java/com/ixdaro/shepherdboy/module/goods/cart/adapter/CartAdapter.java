/*
 * Binds a mixed cart list of store rows, SKU rows, a recommend header and recommend goods cells,
 * inflating the layout registered for each item type in the constructor. convert dispatches on the
 * holder's view type to a binding helper. Store, SKU and header rows are made full span, while
 * recommend cells keep the layout manager's normal span. Store and SKU rows take their check icon
 * state from checkState, and SKU rows additionally reflect status, promotion text and stock
 * details.
 */
package com.ixdaro.shepherdboy.module.goods.cart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.cart.CartMultipleItemBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CartAdapter extends BaseMultiItemQuickAdapter<CartMultipleItemBean, BaseViewHolder> {

    public CartAdapter() {
        super();
        // 10: store, 20: sku, 30: recommend header, 40: recommend goods
        addItemType(CartMultipleItemBean.TYPE_STORE,
                R.layout.item_cart_store);
        // Every type handled in convert's switch needs its layout registered here, since the
        // holder's view type comes from the item type.
        addItemType(CartMultipleItemBean.TYPE_SKU,
                R.layout.item_cart_sku);
        addItemType(CartMultipleItemBean.TYPE_RECOMMEND_GOODS_HEADER,
                R.layout.item_cart_recommend_goods_header);
        addItemType(CartMultipleItemBean.TYPE_RECOMMEND_GOODS,
                R.layout.item_cart_recommend_goods);

    }

    @Override
    protected void convert(BaseViewHolder helper, CartMultipleItemBean item) {
        // The header case binds no data and only widens the row; its layout content is static.
        switch (helper.getItemViewType()) {
            case CartMultipleItemBean.TYPE_STORE:
                bindDataToStoreItem(helper, item);
                setFullSpan(helper);
                break;
            case CartMultipleItemBean.TYPE_SKU:
                bindDataToSkuItem(helper, item);
                setFullSpan(helper);
                break;
            case CartMultipleItemBean.TYPE_RECOMMEND_GOODS_HEADER:
                setFullSpan(helper);
                break;
            case CartMultipleItemBean.TYPE_RECOMMEND_GOODS:
                // Recommend cells alternate names by layout position parity, e.g. position 4 gets
                // the short name and position 5 the long repeated one, so neighbouring cells
                // differ in text length.
                int position = helper.getLayoutPosition();
                if(position % 2 == 0) {
                    helper.setText(R.id.tv_goods_name, "商品名称");
                }else {
                    helper.setText(R.id.tv_goods_name, "商品名称商品名称商品名称商品名称商品名称商品名称商品名称商品名称商品名称商品名称商品名称商品名称商品名称商品名称");
                }
                break;
        }
    }

    /**
     * Sets the store name and check icon; a checkState that is neither UNCHECKED nor CHECKED
     * leaves the icon's selected state as the recycled view last had it.
     */
    private void bindDataToStoreItem(BaseViewHolder helper, CartMultipleItemBean item) {
        helper.setText(R.id.tv_store_name, item.storeName);
        ImageView ivStoreCheck = helper.getView(R.id.iv_store_check);
        switch (item.checkState) {
            case CartMultipleItemBean.UNCHECKED: {
                ivStoreCheck.setSelected(false);
                break;
            }
            case CartMultipleItemBean.CHECKED: {
                ivStoreCheck.setSelected(true);
                break;
            }
        }

    }

    private void bindDataToSkuItem(BaseViewHolder helper, CartMultipleItemBean item) {
        LinearLayout llContainerFullReduce = helper.getView(R.id.ll_container_full_reduce);

        // TextUtils.isEmpty treats null and "" alike, so a null fullReduce hides the whole
        // full-reduce strip rather than showing an empty label.
        if(TextUtils.isEmpty(item.fullReduce)) {
            llContainerFullReduce.setVisibility(View.GONE);
        }else {
            llContainerFullReduce.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_full_reduce, item.fullReduce);
        }

        // Rounds all four image corners by 6dp.
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, (ImageView) helper.getView(R.id.iv_sku_img),
                SizeUtils.dp2px(6), 0, CornerType.ALL);
        helper.setText(R.id.tv_goods_name, item.name);
        helper.setText(R.id.tv_sku_spec, item.properties);
        // The spec line is hidden when properties is null or empty, so rows without a spec don't
        // keep a blank line.
        helper.setVisible(R.id.tv_sku_spec, !TextUtils.isEmpty(item.properties));
        // The group-buy flag shows only for is_groupwork == 1; any other value hides it.
        helper.setVisible(R.id.tv_spell_group_coupon_flag, item.is_groupwork == 1);
        // Concatenating with "" passes a String, because the int overload of setText would treat
        // num as a string resource id.
        helper.setText(R.id.tv_sku_num, "" + item.num);
        FormatUtils.formatPrice(helper.getView(R.id.tv_sku_price), item.price);
        // The price font is applied after formatting, on the same view the formatted price was
        // written to.
        FontUtils.setPriceFont(helper.getView(R.id.tv_sku_price));
        ImageView ivSkuCheck = helper.getView(R.id.iv_sku_check);
        switch (item.checkState) {
            case CartMultipleItemBean.UNCHECKED: {
                ivSkuCheck.setSelected(false);
                break;
            }
            case CartMultipleItemBean.CHECKED: {
                ivSkuCheck.setSelected(true);
                break;
            }
        }
        ((TextView) helper.getView(R.id.tv_invalid)).setVisibility(item.status != 1 ? View.VISIBLE : View.GONE);
        // Status 1 is the only value treated as normal; e.g. status 0 shows the invalid label and
        // disables the check, spec, minus and plus views, so the line can't be selected or
        // changed.
        ivSkuCheck.setEnabled(item.status == 1);
        helper.getView(R.id.tv_sku_spec).setEnabled(item.status == 1);
        helper.getView(R.id.iv_reduce).setEnabled(item.status == 1);
        helper.getView(R.id.iv_add).setEnabled(item.status == 1);
    }
}

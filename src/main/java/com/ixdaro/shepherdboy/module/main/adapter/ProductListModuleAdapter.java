/*
 * Renders a list of goods in which every row uses the same layout, chosen by a module style. The
 * style is fixed either in the int constructor or later through setModuleStyle. Both install a
 * delegate that returns that one style for every position and map each style constant to a layout.
 * convert then fills the image, name and prices and applies fixed margins, so every registered
 * layout must carry the same view ids.
 */
package com.ixdaro.shepherdboy.module.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.main.bean.ProductListBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 商品样式
 */
public class ProductListModuleAdapter extends BaseDelegateMultiAdapter<GoodsBean, BaseViewHolder> {
    /**
     * Style values double as item view types, and FORE and THREE resolve to the same layout below.
     */
    public static final int MODULE_STYLE_ONE = 0;
    public static final int MODULE_STYLE_TWO = 1;
    public static final int MODULE_STYLE_THREE = 2;
    public static final int MODULE_STYLE_FORE = 3;
    public static final int MODULE_STYLE_FIVE = 4;
    public static final int MODULE_STYLE_SIX = 5;
    /**
     * Records the style last set; the delegates return their captured parameter, so changing this
     * field alone does not change what rows report.
     */
    private int mModuleType;
    private ProductListBean.DataBean mModuleBean;

    /**
     * Replaces any earlier delegate and re-registers all six layouts, so a later call switches
     * every row to the new style. With the no-argument constructor, this call is what installs the
     * delegate.
     */
    public void setModuleStyle(int moduleType) {
        mModuleType = moduleType;
        setMultiTypeDelegate(new BaseMultiTypeDelegate<GoodsBean>() {
            @Override
            public int getItemType(List<? extends GoodsBean> list, int i) {
                return moduleType;
            }
        });
        // A style outside 0 to 5 has no layout registered here.
        getMultiTypeDelegate().addItemType(MODULE_STYLE_ONE, R.layout.item_goods_list_module_one)
                .addItemType(MODULE_STYLE_TWO, R.layout.item_goods_list_module_two)
                .addItemType(MODULE_STYLE_THREE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FORE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FIVE, R.layout.item_goods_list_module_five)
                .addItemType(MODULE_STYLE_SIX, R.layout.item_goods_list_module_six);

    }

    public ProductListModuleAdapter() {
    }

    /**
     * Does the same wiring as setModuleStyle, but at construction, so the adapter is usable
     * immediately.
     */
    public ProductListModuleAdapter(int moduleType) {
        super();
        mModuleType = moduleType;

        setMultiTypeDelegate(new BaseMultiTypeDelegate<GoodsBean>() {
            @Override
            public int getItemType(List<? extends GoodsBean> goodsBeans, int i) {
                return moduleType;
            }
        });
        getMultiTypeDelegate().addItemType(MODULE_STYLE_ONE, R.layout.item_goods_list_module_one)
                .addItemType(MODULE_STYLE_TWO, R.layout.item_goods_list_module_two)
                .addItemType(MODULE_STYLE_THREE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FORE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FIVE, R.layout.item_goods_list_module_five)
                .addItemType(MODULE_STYLE_SIX, R.layout.item_goods_list_module_six);
    }

    public void setModuleBean(ProductListBean.DataBean moduleBean) {
        this.mModuleBean = moduleBean;
    }

    /**
     * Looks up the image, name, price and original-price views by id, so each registered layout
     * must contain all four.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods_img);
        LabelTextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        TextView tvPrice = helper.getView(R.id.tv_goods_price);
        TextView tvOriginalPrice = helper.getView(R.id.tv_goods_original_price);
        ImageLoaderManager manager = ImageLoaderManager.getInstance();
        // Rounds the image corners at 6dp on the left side.
        manager.loadRoundRectImage(getContext(), item.image, imageView, SizeUtils.dp2px(6), 0, CornerType.LEFT);
        tvGoodsName.setText(item.name);
        FormatUtils.formatPrice(tvPrice, item.price);
        FontUtils.setPriceFont(tvPrice);
        FormatUtils.formatOriginalPrice(tvOriginalPrice, item.original_price);


        // Forced visible on every bind, so a reused view that arrives hidden is shown again.
        tvGoodsName.setVisibility(View.VISIBLE);

        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

        // Sets the same 10dp values on every bind; the top margin keeps whatever the layout params
        // already hold.
        marginLayoutParams.bottomMargin = SizeUtils.dp2px(10);
        marginLayoutParams.leftMargin = SizeUtils.dp2px(10);
        marginLayoutParams.rightMargin = SizeUtils.dp2px(10);
        helper.itemView.setLayoutParams(marginLayoutParams);
    }
}

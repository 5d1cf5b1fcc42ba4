/*
 * Binds ProductBean rows in one of six card layouts, with every row of a list using the same
 * layout. The style comes from the int constructor or from setModuleStyle. Each installs a
 * multi-type delegate that reports that style as the view type for every position, and registers
 * all six style-to-layout mappings. The no-arg constructor installs no delegate, so its callers
 * pick a style with setModuleStyle before data is bound. convert then fills the image and name and
 * applies fixed margins to each row.
 */
package com.ixdaro.shepherdboy.module.main.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.ProductBean;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ProductListAdapter extends BaseDelegateMultiAdapter<ProductBean, BaseViewHolder> {
    /**
     * The style values double as item view types; STYLE_THREE and STYLE_FORE share
     * item_goods_list_module_three.
     */
    public static final int MODULE_STYLE_ONE = 0;
    public static final int MODULE_STYLE_TWO = 1;
    public static final int MODULE_STYLE_THREE = 2;
    public static final int MODULE_STYLE_FORE = 3;
    public static final int MODULE_STYLE_FIVE = 4;
    public static final int MODULE_STYLE_SIX = 5;
    private int mModuleType;
    public ProductListAdapter(int moduleType) {
        mModuleType = moduleType;
        setMultiTypeDelegate(new BaseMultiTypeDelegate<ProductBean>() {
            @Override
            public int getItemType(List<? extends ProductBean> data, int position) {
                return moduleType;
            }
        });
        getMultiTypeDelegate()
                .addItemType(MODULE_STYLE_ONE, R.layout.item_goods_list_module_one)
                .addItemType(MODULE_STYLE_TWO, R.layout.item_goods_list_module_two)
                .addItemType(MODULE_STYLE_THREE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FORE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FIVE, R.layout.item_goods_list_module_five)
                .addItemType(MODULE_STYLE_SIX, R.layout.item_goods_list_module_six);

    }
    public ProductListAdapter() {
        super();
    }

    public void setModuleStyle(int style){
        mModuleType = style;
        // A new delegate starts with no layouts, which is why the six addItemType calls are
        // repeated after it is installed.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<ProductBean>() {
            @Override
            public int getItemType(List<? extends ProductBean> data, int position) {
                return style;
            }
        });
        getMultiTypeDelegate()
                .addItemType(MODULE_STYLE_ONE, R.layout.item_goods_list_module_one)
                .addItemType(MODULE_STYLE_TWO, R.layout.item_goods_list_module_two)
                .addItemType(MODULE_STYLE_THREE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FORE, R.layout.item_goods_list_module_three)
                .addItemType(MODULE_STYLE_FIVE, R.layout.item_goods_list_module_five)
                .addItemType(MODULE_STYLE_SIX, R.layout.item_goods_list_module_six);
    }
    private MircoPageDataBean.ModuleBean mModuleBean;
    public void setModuleBean(MircoPageDataBean.ModuleBean moduleBean){
        mModuleBean = moduleBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // These ids are looked up in whatever layout the current style uses, since all styles
        // share this bind code.
        ImageView goods_img = helper.getView(R.id.iv_goods_img);
        LabelTextView goods_name = helper.getView(R.id.tv_goods_name);
        TextView price = helper.getView(R.id.tv_goods_price);
        TextView price_org = helper.getView(R.id.tv_goods_original_price);
        // Corners are rounded by 6dp on the top edge only, per CornerType.TOP.
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, goods_img, SizeUtils.dp2px(6),0, CornerType.TOP);
        goods_name.setText(item.name);
        goods_name.setVisibility(View.VISIBLE);

        int position = helper.getLayoutPosition();
        int header = getHeaderLayoutCount();
        // Margins are set on each bind, so recycled rows get the same 10dp bottom, left and right
        // gaps. The cast relies on the item view already carrying RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.bottomMargin = SizeUtils.dp2px(10);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        helper.itemView.setLayoutParams(layoutParams);
    }
}

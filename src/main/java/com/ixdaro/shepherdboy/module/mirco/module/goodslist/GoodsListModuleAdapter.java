/*
 * Binds GoodsBean items into one of six row layouts. A single style number picks the layout, image
 * corner rounding, tag images and margins, the same for every item. Both the constructor and
 * setModuleStyle register the item types and keep mModuleType in step, so one of them must run
 * before binding; the no-argument constructor registers nothing. Switches from the bean given to
 * setModuleBean decide whether the title, prices, cart icon and buy button show; without a bean,
 * those views keep their layout defaults.
 */
package com.ixdaro.shepherdboy.module.mirco.module.goodslist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsLabelBean;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.ixdaro.shepherdboy.utils.LabelUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GoodsListModuleAdapter extends BaseDelegateMultiAdapter<GoodsBean, BaseViewHolder> {

    /**
     * Style numbers also serve as RecyclerView item types, and each maps to a layout file in the
     * type registrations.
     */
    public static final int MODULE_STYLE_ONE = 0;
    public static final int MODULE_STYLE_TWO = 1;
    public static final int MODULE_STYLE_THREE = 2;
    public static final int MODULE_STYLE_FORE = 3;
    public static final int MODULE_STYLE_FIVE = 4;
    public static final int MODULE_STYLE_SIX = 5;

    /**
     * convert reads this to pick its per-style branches, so it must match what the delegate
     * returns; both setters keep the two equal.
     */
    private int mModuleType;
    /**
     * Optional display switches for the module; while null, convert skips all switch handling.
     */
    private MircoPageDataBean.ModuleBean mModuleBean;

    public GoodsListModuleAdapter(int moduleType) {
        mModuleType = moduleType;
        // The delegate ignores the list and the position, so every row gets the same type and
        // layout.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<GoodsBean>() {
            @Override
            public int getItemType(List<? extends GoodsBean> list, int position) {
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

    public GoodsListModuleAdapter() {
        super();
    }

    /**
     * Replaces the delegate and registers the same six layouts again, so every row returned after
     * this call uses the new style.
     */
    public void setModuleStyle(int moduleStyle) {
        mModuleType = moduleStyle;
        setMultiTypeDelegate(new BaseMultiTypeDelegate<GoodsBean>() {
            @Override
            public int getItemType(List<? extends GoodsBean> list, int position) {
                return moduleStyle;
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

    public void setModuleBean(MircoPageDataBean.ModuleBean moduleBean) {
        mModuleBean = moduleBean;
    }

    /**
     * Rows are recycled, so any view property a path leaves unset keeps the value from the item
     * bound before.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageView goodImageView = helper.getView(R.id.iv_goods_img);
        LabelTextView goodsNameTextView = helper.getView(R.id.tv_goods_name);
        TextView goodsPriceTextView = helper.getView(R.id.tv_goods_price);
        TextView goodsOriginalPriceTextView = helper.getView(R.id.tv_goods_original_price);

        // Every style rounds the image with a 6 dp radius: styles one, two and five on the left
        // corners, styles three, four and six on the top corners.
        if (mModuleType == MODULE_STYLE_ONE || mModuleType == MODULE_STYLE_TWO) {
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(),
                    item.image,
                    goodImageView,
                    SizeUtils.dp2px(6),
                    0,
                    CornerType.LEFT);
        } else if (mModuleType == MODULE_STYLE_THREE || mModuleType == MODULE_STYLE_FORE
                || mModuleType == MODULE_STYLE_SIX) {
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(),
                    item.image,
                    goodImageView,
                    SizeUtils.dp2px(6),
                    0,
                    CornerType.TOP);
        } else if (mModuleType == MODULE_STYLE_FIVE) {
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(),
                    item.image,
                    goodImageView,
                    SizeUtils.dp2px(6),
                    0,
                    CornerType.LEFT);
        }

        // The name is written first; the label calls below may replace it with a label followed by
        // the same name.
        goodsNameTextView.setText(item.name);
        FormatUtils.formatPrice(goodsPriceTextView, item.price);
        FontUtils.setPriceFont(goodsPriceTextView);
        FormatUtils.formatOriginalPrice(goodsOriginalPriceTextView, item.original_price);

        // A non-null active entry puts its label text before the name, in white on a gradient
        // between two fixed colours.
        if (item.active != null) {
            LabelTextView.Label label = new LabelTextView.Label(1,
                    true,
                    Color.parseColor("#EE0979"),
                    Color.parseColor("#FF6A00"),
                    item.active.label,
                    Color.WHITE);
            goodsNameTextView.setLabelAndContent(label, item.name);
        }

        // This runs after the active label, so when both apply, the group label call is the later
        // one on the name view.
        if (item.is_groupwork == 1) {
            LabelUtils.setSpellGroupLabelAndContent(goodsNameTextView, item.name);
        }

        // Both tag views are hidden first so a recycled row never shows an earlier item's tags.
        // One tag fills the first view; two or more fill both, and any further tags are ignored.
        // Style six skips this block.
        if (mModuleType != MODULE_STYLE_SIX) {
            helper.setVisible(R.id.iv_label_one, false);
            helper.setVisible(R.id.iv_label_two, false);
            List<GoodsLabelBean> goodsLabelList = item.tag;
            if (goodsLabelList != null && goodsLabelList.size() > 0) {
                if (goodsLabelList.size() == 1) {
                    helper.setVisible(R.id.iv_label_one, true);
                    ImageLoaderManager.getInstance().loadImage(getContext(), goodsLabelList.get(0).image, (ImageView) helper.getView(R.id.iv_label_one));
                } else {
                    helper.setVisible(R.id.iv_label_one, true);
                    helper.setVisible(R.id.iv_label_two, true);
                    ImageLoaderManager.getInstance().loadImage(getContext(), goodsLabelList.get(0).image, (ImageView) helper.getView(R.id.iv_label_one));
                    ImageLoaderManager.getInstance().loadImage(getContext(), goodsLabelList.get(1).image, (ImageView) helper.getView(R.id.iv_label_two));
                }
            }
        }
        // A switch value of 1 shows the view; title and price otherwise become INVISIBLE and keep
        // their space.
        if (mModuleBean != null) {
            goodsNameTextView.setVisibility(mModuleBean.show_title == 1 ? View.VISIBLE : View.INVISIBLE);
            goodsPriceTextView.setVisibility(mModuleBean.show_price == 1 ? View.VISIBLE : View.INVISIBLE);
            goodsOriginalPriceTextView.setVisibility(mModuleBean.show_original_price == 1 ? View.VISIBLE : View.INVISIBLE);
            // The original price ends up visible only when its switch is 1 and the price is above
            // zero; a switch of 1 with original_price 0 leaves it invisible.
            goodsOriginalPriceTextView.setVisibility(mModuleBean.show_original_price == 1 && item.original_price > 0 ? View.VISIBLE : View.INVISIBLE);
            // The cart and buy views are looked up only for styles one, two and five.
            if (mModuleType == MODULE_STYLE_ONE || mModuleType == MODULE_STYLE_TWO || mModuleType == MODULE_STYLE_FIVE) {
                ImageView cartImageView = helper.getView(R.id.iv_cart);
                TextView buyTextView = helper.getView(R.id.tv_buy);
                cartImageView.setVisibility(mModuleBean.show_cart == 1 ? View.VISIBLE : View.GONE);
                // A cart_style of 2 picks the second icon; any other value, 0 included, picks the
                // first.
                if (mModuleBean.cart_style != 2) {
                    cartImageView.setImageResource(R.drawable.icon_good_list_module_cart_one);
                } else {
                    cartImageView.setImageResource(R.drawable.icon_good_list_module_cart_two);
                }
                buyTextView.setVisibility(mModuleBean.show_buy == 1 ? View.VISIBLE : View.GONE);
                // A buy_style of 2 or 3 gives white text on a fully rounded or a 2 dp-corner
                // background; any other value keeps the rounded background with theme-coloured
                // text.
                switch (mModuleBean.buy_style) {
                    case 2:
                        //胶囊样式
                        buyTextView.setBackgroundResource(R.drawable.shape_bg_radious999dp_yellow_fa8c16);
                        buyTextView.setTextColor(ColorUtils.getColor(R.color.white));
                        break;
                    case 3:
                        buyTextView.setBackgroundResource(R.drawable.shape_bg_radious2dp_yellow_fa8c16);
                        buyTextView.setTextColor(ColorUtils.getColor(R.color.white));
                        break;
                    default:
                        buyTextView.setBackgroundResource(R.drawable.shape_bg_radious999dp_yellow_fa8c16);
                        buyTextView.setTextColor(ColorUtils.getColor(R.color.colorAppTheme));
                }
            }
        }

        // The layout position also counts header views, which the two-column margins below allow
        // for.
        int position = helper.getLayoutPosition();
        int headCount = getHeaderLayoutCount();

        // The row's own params are changed and set back at the end, so a recycled row gets the
        // margins for its new position.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)helper.itemView.getLayoutParams();
        switch (mModuleType) {
            case MODULE_STYLE_ONE:
                layoutParams.bottomMargin = SizeUtils.dp2px(10);
                layoutParams.leftMargin = SizeUtils.dp2px(10);
                layoutParams.rightMargin = SizeUtils.dp2px(10);
                if (mModuleBean != null) {
                    helper.setGone(R.id.iv_cart, mModuleBean.show_cart != 1);
                    helper.setGone(R.id.tv_buy, mModuleBean.show_buy != 1);
                }
                break;
            // Style two differs from style one only in its 5 dp bottom margin instead of 10 dp.
            case MODULE_STYLE_TWO:
                layoutParams.bottomMargin = SizeUtils.dp2px(5);
                layoutParams.leftMargin = SizeUtils.dp2px(10);
                layoutParams.rightMargin = SizeUtils.dp2px(10);
                if (mModuleBean != null) {
                    helper.setGone(R.id.iv_cart, mModuleBean.show_cart != 1);
                    helper.setGone(R.id.tv_buy, mModuleBean.show_buy != 1);
                }
                break;
            case MODULE_STYLE_THREE:
            case MODULE_STYLE_FORE:
                // Style three always uses two lines for the name; style four only caps it at two.
                if (mModuleType == MODULE_STYLE_THREE) {
                    goodsNameTextView.setLines(2);
                } else {
                    goodsNameTextView.setMaxLines(2);
                }
                // Items alternate between two columns. With no header, even positions are the left
                // column (10 dp left, 0 right) and odd positions the right column (6 dp left, 10
                // dp right), leaving a 6 dp gap between them.
                if (headCount == 0) {
                    if (position % 2 == 0) {
                        layoutParams.leftMargin = SizeUtils.dp2px(10);
                        layoutParams.bottomMargin = SizeUtils.dp2px(6);
                        layoutParams.rightMargin = 0;
                    } else {
                        layoutParams.leftMargin = SizeUtils.dp2px(6);
                        layoutParams.bottomMargin = SizeUtils.dp2px(6);
                        layoutParams.rightMargin = SizeUtils.dp2px(10);
                    }
                } else {
                    // With headers the parity flips: with one header, position 1 is the first
                    // left-column item, and position 0 is left untouched.
                    if (position % 2 == 1) {
                        layoutParams.leftMargin = SizeUtils.dp2px(10);
                        layoutParams.bottomMargin = SizeUtils.dp2px(6);
                        layoutParams.rightMargin = 0;
                    } else {
                        if (position != 0) {
                            layoutParams.leftMargin = SizeUtils.dp2px(6);
                            layoutParams.bottomMargin = SizeUtils.dp2px(6);
                            layoutParams.rightMargin = SizeUtils.dp2px(10);
                        }
                    }
                }
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) goodImageView.getLayoutParams();
                // 26 dp is the 10, 6 and 10 dp horizontal margins added together, so the image
                // height is half of what remains. For example, if 26 dp is 78 px, a 1080 px screen
                // gives 501 px.
                relativeLayoutParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(26)) / 2;
                goodImageView.setLayoutParams(relativeLayoutParams);
                break;
            case MODULE_STYLE_FIVE:
                // Only the first item gets a 10 dp left margin, and every item has a 10 dp right
                // margin, so neighbours end up 10 dp apart.
                if (position == 0) {
                    layoutParams.leftMargin = SizeUtils.dp2px(10);
                } else {
                    layoutParams.leftMargin = 0;
                }
                layoutParams.rightMargin = SizeUtils.dp2px(10);
                if (mModuleType == MODULE_STYLE_FIVE) {
                    if (mModuleBean != null) {
                        helper.setGone(R.id.iv_cart, mModuleBean.show_cart != 1);
                        helper.setGone(R.id.tv_buy, mModuleBean.show_buy != 1);
                    }
                }
                break;
            // Style six uses the same edge margins as style five but never touches the cart or buy
            // views.
            case MODULE_STYLE_SIX:
                if (position == 0) {
                    layoutParams.leftMargin = SizeUtils.dp2px(10);
                } else {
                    layoutParams.leftMargin = 0;
                }
                layoutParams.rightMargin = SizeUtils.dp2px(10);
                break;
        }
        helper.itemView.setLayoutParams(layoutParams);
    }
}

/*
 * Shows recommended products in two alternating columns below one header view. The constructor
 * picks the header by type and adds it. convert loads each product's image, name and formatted
 * price, sizes the image height from the screen width, and sets left and right margins by position
 * parity.
 */
package com.ixdaro.shepherdboy.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.ProductBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public static final int HEADER_TYPE_TEXT = 1;
    public static final int HEADER_TYPE_NORMAL = 0;

    /**
     * The header is added at construction, so it always occupies layout position 0, ahead of every
     * product.
     */
    public RecProductAdapter(Context context, int type) {
        super(R.layout.item_goods_list_module_three);
        addHeaderView(getHeaderView(context, type));
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods_img);
        ImageLoaderManager manager = ImageLoaderManager.getInstance();
        manager.loadRoundRectImage(getContext(), item.image, imageView, SizeUtils.dp2px(6), 0, CornerType.TOP);
        helper.setText(R.id.tv_goods_name, item.name);
        TextView textView = helper.getView(R.id.tv_goods_price);
        FormatUtils.formatPrice(textView, item.price);
        FontUtils.setPriceFont(textView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Height is half of the screen width minus 26dp, and 26dp equals the side margins of one
        // pair (10+3 and 3+10). On a 1080px screen at density 3 that gives (1080 − 78) / 2 =
        // 501px.
        layoutParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(26)) / 2;
        imageView.setLayoutParams(layoutParams);
        RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Because the header takes position 0, odd layout positions hold the first, third and
        // later odd products. Position 1 gets 10dp left and 3dp right, and position 2 gets 3dp
        // left and 10dp right.
        if (helper.getLayoutPosition() % 2 == 1) {
            marginLayoutParams.leftMargin = SizeUtils.dp2px(10);
            marginLayoutParams.rightMargin = SizeUtils.dp2px(3);
            marginLayoutParams.bottomMargin = SizeUtils.dp2px(6);
        } else {
            marginLayoutParams.leftMargin = SizeUtils.dp2px(3);
            marginLayoutParams.rightMargin = SizeUtils.dp2px(10);
            marginLayoutParams.bottomMargin = SizeUtils.dp2px(6);
        }
        helper.itemView.setLayoutParams(marginLayoutParams);
    }


    /**
     * The view is inflated without a parent, so its root gets explicit params: 48dp tall for
     * HEADER_TYPE_TEXT, 62dp for any other type, and full width either way.
     */
    private View getHeaderView(Context context, int type) {
        View headerView;
        LinearLayout.LayoutParams layoutParams;
        if (type == HEADER_TYPE_TEXT) {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_rec_product_text, null);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48));
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_guess_you_like, null);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(62));
        }

        headerView.setLayoutParams(layoutParams);
        return headerView;
    }
}

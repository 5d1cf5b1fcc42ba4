/*
 * Binds GoodsBean items into two-column product grid cells through BaseQuickAdapter, with one
 * header view added once in the constructor. For each cell, convert fills in the image with
 * rounded top corners, the name, the price and the original price when there is one. It can put an
 * activity or group-buy label before the name and shows up to two tag images. It then sizes the
 * image from the screen width and sets the cell's side margins by whether its position is odd or
 * even. headerType picks the header layout and its height.
 */
package com.ixdaro.shepherdboy.module.goods.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.ActLabelBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsLabelBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.ixdaro.shepherdboy.utils.LabelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GuessYouLikeAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    /**
     * 默认样式
     */
    public static final int HEADER_TYPE_NORMAL = 0x00;
    /**
     * 文字样式
     */
    public static final int HEADER_TYPE_TEXT = 0x01;


    /**
     * Any headerType other than HEADER_TYPE_TEXT gives the default header.
     */
    public GuessYouLikeAdapter(Context context, int headerType) {
        super(R.layout.item_goods_list_module_three);
        // The header takes the first adapter position, so the first goods item has layout position
        // 1, which the margin parity check in convert depends on.
        addHeaderView(getHeaderView(context, headerType));
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageView iv = helper.getView(R.id.iv_goods_img);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, iv, SizeUtils.dp2px(6), 0, CornerType.TOP);
        helper.setText(R.id.tv_goods_name, item.name);
        TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        FormatUtils.formatPrice(tv_goods_price, item.price);
        FontUtils.setPriceFont(tv_goods_price);
        // Only a price above zero is shown. The view is hidden explicitly otherwise because
        // recycled cells may still show a previous item's original price.
        if(item.original_price > 0){
            helper.setVisible(R.id.tv_goods_original_price, true);
            FormatUtils.formatOriginalPrice(helper.getView(R.id.tv_goods_original_price), item.original_price);
        }else {
            helper.setVisible(R.id.tv_goods_original_price, false);
        }

        //活动标签
        final ActLabelBean activeBean = item.active;
        // Replaces the plain name text set above with a gradient label followed by the name.
        if (activeBean != null) {
            LabelTextView labelTextView = helper.getView(R.id.tv_goods_name);
            labelTextView.setLabelAndContent(new LabelTextView.Label(
                    1,
                    true,
                    Color.parseColor("#EE0979"),
                    Color.parseColor("#FF6A00"), activeBean.label, Color.WHITE), item.name);
        }

        // Runs after the activity label on the same view, so when both apply this call is the last
        // to set the name.
        if (item.is_groupwork == 1){//添加拼团标签
            LabelUtils.setSpellGroupLabelAndContent((LabelTextView) helper.getView(R.id.tv_goods_name), item.name);
        }

        // Both tag slots are reset first so a recycled cell never keeps tags from an earlier item.
        helper.setVisible(R.id.iv_label_one, false);
        helper.setVisible(R.id.iv_label_two, false);
        List<GoodsLabelBean> tag = item.tag;
        if (tag != null && tag.size() > 0) {
            // With one tag only the first slot shows. With two or more, the first two fill both
            // slots and any others are ignored.
            if (tag.size() == 1) {
                helper.setVisible(R.id.iv_label_one, true);
                ImageLoaderManager.getInstance().loadImage(getContext(), tag.get(0).image, (ImageView)helper.getView(R.id.iv_label_one));
            } else {
                helper.setVisible(R.id.iv_label_one, true);
                helper.setVisible(R.id.iv_label_two, true);
                ImageLoaderManager.getInstance().loadImage(getContext(), tag.get(0).image, (ImageView)helper.getView(R.id.iv_label_one));
                ImageLoaderManager.getInstance().loadImage(getContext(), tag.get(1).image, (ImageView)helper.getView(R.id.iv_label_two));
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Makes the image height half the screen width minus 26dp. For example, a 1080px screen at
        // density 3 gives (1080 - 78) / 2 = 501px.
        layoutParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(26)) / 2;
        iv.setLayoutParams(layoutParams);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Odd positions get 10dp on the left and 3dp on the right, and even positions get the
        // mirror. Since the header makes the first item odd, items alternate between the outer
        // left and outer right edges.
        if (helper.getLayoutPosition() % 2 == 1) {
            lp.leftMargin = SizeUtils.dp2px(10);
            lp.rightMargin = SizeUtils.dp2px(3);
            lp.bottomMargin = SizeUtils.dp2px(6);
        }else{
            lp.leftMargin = SizeUtils.dp2px(3);
            lp.rightMargin = SizeUtils.dp2px(10);
            lp.bottomMargin = SizeUtils.dp2px(6);
        }
        helper.itemView.setLayoutParams(lp);
    }

    /**
     * The header is inflated with no parent, so its layout params are set here: 48dp tall for the
     * text style, 62dp otherwise.
     */
    private View getHeaderView(Context context, int headerType) {
        View headerView;
        LinearLayout.LayoutParams layoutParams = null;
        if (headerType == HEADER_TYPE_TEXT) {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_guess_you_like_text, null);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48));
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_guess_you_like, null);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(62));
        }
        headerView.setLayoutParams(layoutParams);
        return headerView;
    }

}

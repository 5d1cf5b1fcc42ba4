/*
 * Renders one store card on the order confirmation page. It shows the store name, then either a
 * detailed row for a single product or a horizontal image strip for several. Below that come
 * postage, coupon discount, an optional self-purchase saving row, the buyer's message and the
 * store total. Both product containers are hidden first and at most one is shown again. The image
 * strip uses ImageAdapter with a tile width worked out from the screen. Taps on the strip are
 * passed to its container as clicks.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmStoreAdapter extends BaseQuickAdapter<OrderConfirmBean.StoreBean, BaseViewHolder> {

    private String mCommunityName;

    public OrderConfirmStoreAdapter() {
        super(R.layout.item_order_confirm_store);
    }

    public void setData(String communityName){
        this.mCommunityName = communityName;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, OrderConfirmBean.StoreBean item) {
        RelativeLayout rlContainerSingleSku = helper.getView(R.id.rl_container_single_sku);
        LinearLayout ll_container_multi_sku = helper.getView(R.id.ll_container_multi_sku);
        RelativeLayout rlContainerSelfBuy = helper.getView(R.id.rl_container_self_buy);
        
        // The store arrow is hidden on every card.
        helper.setVisible(R.id.iv_store_arrow,false);
        //===============店铺===============
        ImageView ivSkuImg = helper.getView(R.id.iv_sku_img);
        helper.setText(R.id.tv_store_name,item.store_name);
        TextUtils.isEmpty(mCommunityName);

        //===============sku（单个 or 多个）===============
        List<OrderConfirmBean.SkuBean> skuList = item.product;
        // Both containers are reset first because view holders are reused. Otherwise a card that
        // earlier showed one layout could keep it for a store that needs the other.
        rlContainerSingleSku.setVisibility(View.GONE);
        ll_container_multi_sku.setVisibility(View.GONE);
        // A null or empty product list leaves both containers hidden. Exactly one product shows
        // the detailed row. Two or more products show the image strip.
        if(skuList != null && skuList.size() > 0){
            if(skuList.size() == 1){
                rlContainerSingleSku.setVisibility(View.VISIBLE);
                // sku信息
                OrderConfirmBean.SkuBean sku = skuList.get(0);
                //图片
                ImageLoaderManager.getInstance().loadRoundRectImage(getContext(),sku.product_image,
                        ivSkuImg, SizeUtils.dp2px(6),0, CornerType.ALL);
                //名称
                helper.setText(R.id.tv_goods_name,sku.product_name);
                //规格
                helper.setText(R.id.tv_sku_spec,sku.sku_data);
                // The spec text is hidden when sku_data is null or empty.
                helper.setVisible(R.id.tv_sku_spec,!TextUtils.isEmpty(sku.sku_data));
                //数量
                helper.setText(R.id.tv_sku_num,"x" + sku.pro_num);
                //金额
                TextView tvPrice = helper.getView(R.id.tv_sku_price);
                // The price is formatted first, then the price font is applied to the same view.
                FormatUtils.formatPrice(tvPrice,sku.pro_price);
                FontUtils.setPriceFont(helper.getView(R.id.tv_sku_price));
            }else{
                ll_container_multi_sku.setVisibility(View.VISIBLE);
                // sku信息
                RecyclerView rvMultiSku = helper.getView(R.id.recyclerView);
                // Horizontal, not reversed, so the images run left to right in product order.
                rvMultiSku.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
                rvMultiSku.setNestedScrollingEnabled(false);
                // Four tiles share the screen width left after 112dp is taken off. For example, a
                // 1080px-wide screen at density 3 gives (1080 - 336) / 4 = 186px per tile. Integer
                // division drops any remainder.
                int imageWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(112))/4;
                ImageAdapter adapter = new ImageAdapter(imageWidth);
                rvMultiSku.setAdapter(adapter);
                // The image strip would otherwise swallow taps meant for the card. On finger lift
                // after a tap (not a scroll) the outer container's click fires, and returning false
                // leaves horizontal scrolling working.
                rvMultiSku.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //手指离开屏幕时把点击交给外层容器
                        if (event.getAction() == MotionEvent.ACTION_UP
                                && rvMultiSku.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            ll_container_multi_sku.performClick();
                        }
                        return false;
                    }

                });
                // Only the image URLs go to the strip, one per product, in list order.
                List<String> skuImgList = new ArrayList<>();
                for(int i = 0; i < skuList.size(); i++){
                    skuImgList.add(skuList.get(i).product_image);
                }

                adapter.setNewInstance(skuImgList);
                // The count comes from store_product_num, not from skuList.size(). It can
                // therefore differ from the number of tiles, for example when one product has a
                // quantity above one.
                helper.setText(R.id.tv_sku_total_num,"共" + item.store_product_num + "件");

            }
        }

        //===============配送方式===============
        // 邮费
        helper.setText(R.id.tv_postage,"+¥" + FormatUtils.formatDecimal(item.store_postage));

        //===============优惠===============
        // 优惠券
        helper.setText(R.id.tv_coupon_amount,"-¥" + FormatUtils.formatDecimal(item.coupon_price));
        // 自购省
        double storeMinusProfit = item.store_minus_profit;
        rlContainerSelfBuy.setVisibility(storeMinusProfit > 0 ? View.VISIBLE : View.GONE);
        // This second call decides the visibility. The row shows only when isShowSelfBuySave is
        // true and store_minus_profit is above zero, so 0 or a negative amount hides it whatever
        // the flag says.
        rlContainerSelfBuy.setVisibility(item.isShowSelfBuySave && storeMinusProfit > 0 ? View.VISIBLE : View.GONE);
        // The amount text is set even while the row is hidden.
        helper.setText(R.id.tv_self_buy_save,"-¥" + FormatUtils.formatDecimal(storeMinusProfit));

        //===============留言===============
        helper.setText(R.id.tv_leave_word,item.leaveWord);

        //===============总额===============
        TextView tvTotalAmount = helper.getView(R.id.tv_total_amount);
        // The store total comes from store_total_price as given. It is not summed here from the
        // product prices, postage and discounts.
        FormatUtils.formatPrice(tvTotalAmount,item.store_total_price);
        FontUtils.setPriceFont(helper.getView(R.id.tv_total_amount));
        
        
    }

    private void initRecyclerView() {
    }

}

/*
 * Shows the product part of the order confirmation screen in one of two layouts. RefreshHolderView
 * uses the single-product row only when the order has exactly one store holding exactly one
 * product. Otherwise it fills a horizontal image strip with the images of every product in every
 * store and shows a total count. Tapping the multi-product block, or lifting a finger on the
 * strip, opens MultiSkuPop with the stores of the current data.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.adapter.ImageAdapter;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.pop.MultiSkuPop;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 产品展示View
 */

public class OrderConfirmSkuHolder extends BaseHolder<OrderConfirmBean.DataBean> implements View.OnClickListener {

    private RelativeLayout rl_container_single_sku;
    private LinearLayout ll_container_store_entry;
    private TextView tv_store_name;
    private ImageView iv_sku_img;
    private TextView tv_goods_name;
    private TextView tv_sku_price;
    private EditText et_num;

    private LinearLayout ll_container_multi_sku;
    private RecyclerView recyclerView;
    private TextView tv_sku_total_num;

    private ImageAdapter mImageAdapter;

    public OrderConfirmSkuHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        // Inflated with a null parent, so RefreshHolderView sets the layout params in code.
        View holderView = LayoutInflater.from(mContext).inflate(R.layout.holder_order_confirm_sku, null);
        rl_container_single_sku = holderView.findViewById(R.id.rl_container_single_sku);
        ll_container_store_entry = holderView.findViewById(R.id.ll_container_store_entry);
        tv_store_name = holderView.findViewById(R.id.tv_store_name);
        iv_sku_img = holderView.findViewById(R.id.iv_sku_img);
        tv_goods_name = holderView.findViewById(R.id.tv_goods_name);
        tv_sku_price = holderView.findViewById(R.id.tv_sku_price);
        et_num = holderView.findViewById(R.id.et_num);

        ll_container_multi_sku = holderView.findViewById(R.id.ll_container_multi_sku);
        recyclerView = holderView.findViewById(R.id.recyclerView);
        tv_sku_total_num = holderView.findViewById(R.id.tv_sku_total_num);
        initEvent();
        initRecyclerView();
        return holderView;
    }

    private void initEvent() {
        ll_container_store_entry.setOnClickListener(this);
        ll_container_multi_sku.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Each image is limited to a quarter of the screen width left after 112dp. For example, a
        // 1080px screen at density 3 (112dp = 336px) gives (1080 - 336) / 4 = 186px.
        int maxWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(112)) / 4;
        mImageAdapter = new ImageAdapter(maxWidth);
        recyclerView.setAdapter(mImageAdapter);
        // Lifting a finger on the strip clicks the container and opens the popup. This includes a
        // lift that ends a scroll. Returning false leaves the RecyclerView free to handle the
        // touch and keep scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        ll_container_multi_sku.performClick();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void RefreshHolderView(OrderConfirmBean.DataBean data) {
        if (data == null) return;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        mHolderView.setLayoutParams(layoutParams);

        List<OrderConfirmBean.StoreBean> store = data.store;
        if (store == null || store.size() == 0) return;
        // Only the first store's product list is checked here. If it is missing or empty, the
        // views are left unchanged even when other stores have products.
        List<OrderConfirmBean.SkuBean> product = store.get(0).product;
        if (product == null || product.size() == 0) return;
        // One store with two products, or two stores with one product each, take the multi-product
        // branch.
        if (store.size() == 1 && product.size() == 1) {
            // 单个商品
            rl_container_single_sku.setVisibility(View.VISIBLE);
            ll_container_multi_sku.setVisibility(View.GONE);

            OrderConfirmBean.StoreBean storeBean = store.get(0);
            OrderConfirmBean.SkuBean sku = product.get(0);
            tv_store_name.setText(storeBean.store_name);
            ImageLoaderManager.getInstance().loadRoundRectImage(mContext, sku.product_image, iv_sku_img, SizeUtils.dp2px(6), 0, CornerType.ALL);
            tv_goods_name.setText(sku.product_name);
            // The price is appended unformatted after a full-width yuan sign.
            tv_sku_price.setText("￥" + sku.pro_price);
            et_num.setText(sku.pro_num + "");
        } else {
            // 多个商品
            rl_container_single_sku.setVisibility(View.GONE);
            ll_container_multi_sku.setVisibility(View.VISIBLE);

            // A new list is built on each refresh, and stores without products are skipped rather
            // than ending the method.
            mImageUrls = new ArrayList<>();
            for (int i = 0; i < store.size(); i++) {
                List<OrderConfirmBean.SkuBean> skus = store.get(i).product;
                if (skus == null || skus.size() <= 0) continue;
                for (int j = 0; j < skus.size(); j++) {
                    mImageUrls.add(skus.get(j).product_image);
                }
            }
            mImageAdapter.setNewInstance(mImageUrls);

            // The count comes from product_total_num, so it sums quantities from the server rather
            // than counting images.
            tv_sku_total_num.setText("共" + data.product_total_num + "件");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container_multi_sku:
                showMutliSkuPop();
                break;
        }
    }

    /**
     * Holds the URL list most recently handed to the image adapter.
     */
    private List<String> mImageUrls;

    private MultiSkuPop mMultiSkuPop;

    private void showMutliSkuPop() {
        // The pop is created on the first open. Each open binds the stores of the current data.
        if (mMultiSkuPop == null) {
            mMultiSkuPop = new MultiSkuPop(mContext);
        }
        List<OrderConfirmBean.StoreBean> store = mData.store;
        mMultiSkuPop.setData(store);
        mMultiSkuPop.showPopupWindow();
    }
}

/*
 * Shows one order's products under a store or community header. initHolderView caches the views,
 * wires the header click and builds one OrderDetailSkuAdapter that is reused on every refresh.
 * RefreshHolderView passes the order status and type to the adapter before handing over
 * product_lists. Row button clicks are routed by order status and by each item's shipping and
 * refund state. They go either to ApplyRefundActivity to start a request or to
 * AfterSaleDetailActivity to view an existing one, matching the labels the adapter drew.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.holder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.aftersale.AfterSaleDetailActivity;
import com.ixdaro.shepherdboy.module.order.aftersale.ApplyRefundActivity;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.adapter.OrderDetailSkuAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonObject;

/**
 * 订单详情商品列表Holder
 */
public class OrderDetailSkuHolder extends BaseHolder<OrderBean> implements View.OnClickListener {

    private LinearLayout ll_container_store_entry;

    private TextView tv_store_name;
    private TextView tv_right;
    private RecyclerView recyclerView;

    /**
     * Created once in initRecyclerView; RefreshHolderView only swaps its data and extra values.
     */
    private OrderDetailSkuAdapter mAdapter;

    public OrderDetailSkuHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_detail_sku, null);
        ll_container_store_entry = view.findViewById(R.id.ll_container_store_entry);
        tv_store_name = view.findViewById(R.id.tv_store_name);
        tv_right = view.findViewById(R.id.tv_right);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Both helpers use the fields found above, so they must run after the lookups.
        initEvent();
        initRecyclerView();
        return view;
    }

    private void initEvent() {
        ll_container_store_entry.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so scroll gestures go to the enclosing scroll container rather
        // than this list.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new OrderDetailSkuAdapter();
        recyclerView.setAdapter(mAdapter);
        // Only the two right-hand buttons fire child clicks; taps elsewhere in a row are not
        // routed here.
        mAdapter.addChildClickViewIds(R.id.tv_right_btn_one, R.id.tv_right_btn_two);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int viewId = view.getId();
                // Status comes from the holder's current order, the same value passed to
                // setExtraData, so the branches line up with the labels the rows show.
                int orderStatus = ((OrderBean) mData).order_status;
                // position indexes the adapter's current list, which is the order's product_lists.
                OrderBean.OrderSkuBean orderSkuBean = ((OrderBean.OrderSkuBean) mAdapter.getData().get(position));
                int inPackageStatus = orderSkuBean.in_package_status;//商品是否在包裹中 1已发货
                int refundStatus = orderSkuBean.refund_status;//售后状态 0无售后

                // Status 2: first button only. A shipped item with no refund opens a return-goods
                // request, and an unshipped one a refund request. Any non-zero refund_status opens
                // the existing after-sale record by order_refund_id.
                switch (orderStatus) {
                    case 2:
                        if (viewId == R.id.tv_right_btn_one) {
                            if (inPackageStatus == 1) {
                                if (refundStatus == 0) {//未申请
                                    ApplyRefundActivity.start(mContext, ApplyRefundActivity.TYPE_RETURN_GOODS, ApplyRefundActivity.APPLY_TYPE_WRITE, mData, position);
                                } else {
                                    AfterSaleDetailActivity.start(mContext, orderSkuBean.order_refund_id);
                                }
                            } else {
                                if (refundStatus == 0) {//未申请
                                    ApplyRefundActivity.start(mContext, ApplyRefundActivity.TYPE_REFUND, ApplyRefundActivity.APPLY_TYPE_WRITE, mData, position);
                                } else {
                                    AfterSaleDetailActivity.start(mContext, orderSkuBean.order_refund_id);
                                }
                            }
                        }
                        break;
                    // Status 3 always uses the return-goods request, since every item has been
                    // shipped.
                    case 3:
                        if (viewId == R.id.tv_right_btn_one) {
                            if (refundStatus == 0) {//未申请
                                ApplyRefundActivity.start(mContext, ApplyRefundActivity.TYPE_RETURN_GOODS, ApplyRefundActivity.APPLY_TYPE_WRITE, mData, position);
                            } else {
                                AfterSaleDetailActivity.start(mContext, orderSkuBean.order_refund_id);
                            }
                        }
                        break;
                    // Status 7 handles only the second button; the first, "再次购买", has no action in
                    // this listener.
                    case 7:
                        if (viewId == R.id.tv_right_btn_two) {
                            if (refundStatus == 0) {//未申请
                                ApplyRefundActivity.start(mContext, ApplyRefundActivity.TYPE_RETURN_GOODS, ApplyRefundActivity.APPLY_TYPE_WRITE, mData, position);
                            } else {
                                AfterSaleDetailActivity.start(mContext, orderSkuBean.order_refund_id);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void RefreshHolderView(OrderBean data) {
        if (data == null) {
            return;
        }
        // Community orders title the section with community_name and all others with store_name.
        if (data.order_type == Constant.OrderType.COMMUNITY) {
            tv_store_name.setText(data.community_name);
        } else {
            tv_store_name.setText(data.store_name);
        }
        // Must come before setNewInstance, which triggers the row binds that read these values.
        mAdapter.setExtraData(data.order_status, data.order_type);
        mAdapter.setNewInstance(data.product_lists);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A click before any order is set returns early.
        if (viewId == R.id.ll_container_store_entry) {
            if (mData == null) {
                return;
            }
            // For community orders this only builds the community id and type into a JSON object
            // and logs it; other order types do nothing.
            if (mData.order_type == Constant.OrderType.COMMUNITY) {
                JsonObject params = new JsonObject();
                params.addProperty("communityId", mData.community_id);
                params.addProperty("type", 0);
                Log.d("community", params.toString());
            }
        }
    }
}

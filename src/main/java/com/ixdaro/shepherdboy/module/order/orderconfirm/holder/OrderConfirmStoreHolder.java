/*
 * Shows the stores of an order-confirmation payload as a vertical list that does not scroll on its
 * own, and routes taps inside each store row to pop-ups. initHolderView builds the RecyclerView
 * and adapter and wires child-click handling; RefreshHolderView then fills the adapter, or hides
 * the view when there are no stores. A multi-SKU tap opens a reused MultiSkuPop for that one
 * store. A coupon tap builds the store's product list and opens a store coupon picker, whose
 * choice is passed out through OnCouponConfirmSelectListener with the row position. A leave-word
 * tap opens a reused dialog that writes the text into the store bean and redraws that row.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.adapter.OrderConfirmStoreAdapter;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.dialog.LeaveWordDialog;
import com.ixdaro.shepherdboy.module.order.orderconfirm.pop.MultiSkuPop;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.module.user.coupon.select.SelectCouponPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmStoreHolder extends BaseHolder<OrderConfirmBean.DataBean> {

    private OrderConfirmStoreAdapter mAdapter;
    /**
     * Copied onto every store bean on each refresh; it defaults to true, and setSelfBuySaveVisible
     * only takes effect if called before RefreshHolderView.
     */
    private boolean mIsShowSelfBuySave = true;
    private MultiSkuPop mMultiSkuPop;
    private OnCouponConfirmSelectListener mOnCouponConfirmSelectListener;
    private LeaveWordDialog mLeaveWordDialog;
    private RecyclerView recyclerView;

    public OrderConfirmStoreHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the list lays out inside an outer scrolling page instead of
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new OrderConfirmStoreAdapter();
        recyclerView.setAdapter(mAdapter);

        // initEvent registers ids and a listener on mAdapter, so it must run after the adapter is
        // created.
        initEvent();

        return recyclerView;
    }

    private void initEvent() {
        // Only these ids raise onItemChildClick; ll_container_store_entry is registered but has no
        // case in the switch, so taps on it do nothing here.
        mAdapter.addChildClickViewIds(R.id.ll_container_store_entry,R.id.ll_container_multi_sku, R.id.rl_container_coupon, R.id.tv_leave_word);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                OrderConfirmBean.StoreBean bean = mAdapter.getData().get(position);
                switch (view.getId()){
                    case R.id.ll_container_multi_sku:
                        showMutliSkuPop(bean);
                        break;
                    case R.id.rl_container_coupon:
                        List<OrderConfirmBean.SkuBean> product = bean.product;
                        // With a null or empty product list no coupon picker opens. Example: SKUs
                        // "a" with 2 pieces and "b" with 1 become the string ["a:2","b:1"].
                        if(product != null && product.size() != 0){
                            // Each entry is "sku_id:pro_num"
                            JsonArray jsonArray = new JsonArray();
                            for (int i = 0; i < product.size(); i++){
                                OrderConfirmBean.SkuBean skuBean = product.get(i);
                                jsonArray.add(skuBean.sku_id + ":" + skuBean.pro_num);
                            }
                            showStoreSelectCouponPop(position, bean.store_id, jsonArray.toString());
                        }
                        break;
                    case R.id.tv_leave_word:
                        showLeaveWordDialog(position);
                        break;
                }
            }
        });
    }

    private void showMutliSkuPop(OrderConfirmBean.StoreBean bean) {
        // Created once and reused; each call replaces its data with a one-element list holding
        // only the tapped store.
        if(mMultiSkuPop == null){
            mMultiSkuPop = new MultiSkuPop(mContext);
        }
        List<OrderConfirmBean.StoreBean> data = new ArrayList<>();
        data.add(bean);
        mMultiSkuPop.setData(data);
        mMultiSkuPop.showPopupWindow();
    }

    private void showStoreSelectCouponPop(int position,String storeId, String products) {
        // A new coupon pop is built on every tap so its listener captures the current position;
        // the chosen coupon is not applied here but forwarded to the outer listener, if one is
        // set.
        SelectCouponPop selectCouponPop = new SelectCouponPop(mContext);
        selectCouponPop.setOnConfirmSelectListener(new SelectCouponPop.OnConfirmSelectListener() {
            @Override
            public void onConfirmSelect(CouponBean couponBean, boolean isNoticePriceChange) {
                if(mOnCouponConfirmSelectListener != null){
                    mOnCouponConfirmSelectListener.onCouponConfirmSelect(position, couponBean, isNoticePriceChange);
                }
            }
        });
        selectCouponPop.setData(SelectCouponPop.FUNC_STORE_COUPON, storeId,products);
        selectCouponPop.showPopupWindow();
    }

    private void showLeaveWordDialog(int position) {
        if(mLeaveWordDialog == null){
            // The cast needs the holder's Context to be an Activity, or it throws
            // ClassCastException.
            mLeaveWordDialog = new LeaveWordDialog((Activity) mContext);
        }
        // The dialog is reused, so the listener is replaced on every open to target the row that
        // was just tapped.
        mLeaveWordDialog.setOnConfirmClickListener(new LeaveWordDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v, String content) {
                OrderConfirmBean.StoreBean bean = mAdapter.getData().get(position);
                bean.leaveWord = content;
                mAdapter.notifyItemChanged(position);
            }
        });
        mLeaveWordDialog.show();
    }


    @Override
    public void RefreshHolderView(OrderConfirmBean.DataBean data) {
        // Null data, a null store list or an empty one hides the whole view instead of showing an
        // empty list.
        if (data != null && data.store != null && data.store.size() != 0) {
            mHolderView.setVisibility(View.VISIBLE);
            // Layout params are reset to full width and content height each time the view is shown
            // again.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHolderView.setLayoutParams(params);

            List<OrderConfirmBean.StoreBean> list = mData.store;
            for (int i = 0; i < list.size(); i++) {
                OrderConfirmBean.StoreBean storeBean = list.get(i);
                storeBean.isShowSelfBuySave = mIsShowSelfBuySave;
            }
            mAdapter.setData(data.community_name);
            mAdapter.setNewInstance(data.store);

        } else {
            mHolderView.setVisibility(View.GONE);
        }
    }

    public void setSelfBuySaveVisible(boolean b) {
        mIsShowSelfBuySave = b;
    }

    /**
     * Called with the store's row index, the chosen coupon and the flag passed back by
     * SelectCouponPop.
     */
    public interface OnCouponConfirmSelectListener {
        void onCouponConfirmSelect(int position, CouponBean couponBean, boolean isNoticePriceChange);
    }

    public void setOnCouponConfirmSelectListener(OnCouponConfirmSelectListener onCouponConfirmSelectListener) {
        mOnCouponConfirmSelectListener = onCouponConfirmSelectListener;
    }
}

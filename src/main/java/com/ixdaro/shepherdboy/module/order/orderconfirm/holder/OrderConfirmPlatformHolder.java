/*
 * Drives the platform-discount section of the order confirmation screen: the invoice entry, the
 * full-reduction amount, the coupon, the balance deduction and the amount to pay.
 * RefreshHolderView fills the amounts from the order data. When the data's isEnterRefresh flag is
 * set, it also asks the server for usable coupons, sending a list of "sku_id:pro_num" strings
 * built from every store's products. Coupon and invoice choices are passed to the owner through
 * the two listener interfaces. This covers choices made in a popup and the coupon picked
 * automatically from the server reply. The holder is its own NetCallback, and onLoadSuccess routes
 * replies by the request-type constants. mNetClient is created in initHolderView, so that must run
 * before any refresh or click sends a request.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.pop.InvoiceWritePop;
import com.ixdaro.shepherdboy.module.user.bean.UserBalanceBean;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.module.user.coupon.look.bean.CouponListBean;
import com.ixdaro.shepherdboy.module.user.coupon.select.SelectCouponPop;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

/**
 * @describe 平台优惠View
 */

public class OrderConfirmPlatformHolder extends BaseHolder<OrderConfirmBean.DataBean> implements View.OnClickListener
        , NetCallback {

    /**
     * Each container is a tappable row, and the TextView after it shows that row's value. All are
     * bound once in initHolderView.
     */
    private RelativeLayout rl_container_invoice_write_entry;
    private TextView tv_invoice_info;
    private RelativeLayout rl_container_full_reduce;
    private TextView tv_full_reduce_amount;
    private RelativeLayout rl_container_coupon;
    private TextView tv_coupon_amount;
    private RelativeLayout rl_container_bonus_deduct;
    private TextView tv_bonus_deduct_amount;
    private RelativeLayout rl_container_welfare_card;
    private TextView tv_welfare_card_deduct_amount;
    private RelativeLayout rl_container_community_red_packet;
    private TextView tv_community_red_packet_deduct_amount;
    private TextView tv_actual_pay_amount;

    private InvoiceWritePop mInvoiceWritePop;
    private NetClient mNetClient;
    /**
     * Request-type codes handed to NetClient and echoed back to the NetCallback methods.
     * onLoadSuccess switches on them to decide how to cast the reply and what to update.
     */
    private static final int REQUEST_USER_INFO = 0x01;
    private static final int REQUEST_ORDER_CONFIRM_COUPON_LIST_USABLE = 0x02;
    private static final int REQUEST_USER_BALANCE = 0x03;

    public OrderConfirmPlatformHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied. RefreshHolderView sets them in code instead.
        View holderView = LayoutInflater.from(mContext).inflate(R.layout.holder_order_confirm_platform, null);
        rl_container_invoice_write_entry = holderView.findViewById(R.id.rl_container_invoice_write_entry);
        tv_invoice_info = holderView.findViewById(R.id.tv_invoice_info);
        rl_container_full_reduce = holderView.findViewById(R.id.rl_container_full_reduce);
        tv_full_reduce_amount = holderView.findViewById(R.id.tv_full_reduce_amount);
        rl_container_coupon = holderView.findViewById(R.id.rl_container_coupon);
        tv_coupon_amount = holderView.findViewById(R.id.tv_coupon_amount);
        rl_container_bonus_deduct = holderView.findViewById(R.id.rl_container_bonus_deduct);
        tv_bonus_deduct_amount = holderView.findViewById(R.id.tv_bonus_deduct_amount);
        rl_container_welfare_card = holderView.findViewById(R.id.rl_container_welfare_card);
        tv_welfare_card_deduct_amount = holderView.findViewById(R.id.tv_welfare_card_deduct_amount);
        rl_container_community_red_packet = holderView.findViewById(R.id.rl_container_community_red_packet);
        tv_community_red_packet_deduct_amount = holderView.findViewById(R.id.tv_community_red_packet_deduct_amount);
        tv_actual_pay_amount = holderView.findViewById(R.id.tv_actual_pay_amount);
        initEvent();
        // Replies to every request made through this client come back to this holder's callback
        // methods below.
        mNetClient = new NetClient(mContext, this);
        return holderView;
    }

    private void initEvent() {
        rl_container_invoice_write_entry.setOnClickListener(this);
        rl_container_full_reduce.setOnClickListener(this);
        rl_container_coupon.setOnClickListener(this);
        rl_container_bonus_deduct.setOnClickListener(this);
        rl_container_welfare_card.setOnClickListener(this);
        rl_container_community_red_packet.setOnClickListener(this);
    }

    @Override
    public void RefreshHolderView(OrderConfirmBean.DataBean data) {
        // With null data, all views keep whatever they showed before.
        if (data == null) return;
        // The params are replaced on each refresh with full width, wrap height and a 10dp top
        // margin. The LinearLayout params type means the parent is expected to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(10);
        mHolderView.setLayoutParams(layoutParams);

        tv_full_reduce_amount.setText("-¥" + FormatUtils.formatDecimal(data.full_reduction_price));

        FormatUtils.formatPrice(tv_actual_pay_amount, data.real_pay_price);
        FontUtils.setPriceFont(tv_actual_pay_amount);

        // The usable-coupon request is sent only when this flag is set, so refreshes without it
        // leave the coupon text as it is. For example, one store with sku 101 ×2 and sku 205 ×1
        // produces ["101:2","205:1"].
        if (data.isEnterRefresh) {
            // 请求可用优惠券
            JsonArray productJsonArray = new JsonArray();
            List<OrderConfirmBean.StoreBean> confStore = data.store;
            for (int i = 0; i < confStore.size(); i++) {
                List<OrderConfirmBean.SkuBean> product = confStore.get(i).product;
                // A store with a missing or empty product list returns from the whole method, so
                // no coupon request is sent.
                if (product == null || product.size() == 0) return;
                for (int j = 0; j < product.size(); j++) {
                    OrderConfirmBean.SkuBean sku = product.get(j);
                    productJsonArray.add(sku.sku_id + ":" + sku.pro_num);
                }
            }
            // The reply arrives in onLoadSuccess under REQUEST_ORDER_CONFIRM_COUPON_LIST_USABLE,
            // which auto-selects the first coupon returned.
            mNetClient.requestOrderConfirmCouponList(REQUEST_ORDER_CONFIRM_COUPON_LIST_USABLE, 1, 1, 1, "", productJsonArray.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_container_invoice_write_entry:
                showInvoiceWritePop();
                break;
            case R.id.rl_container_full_reduce:
                showPlatformSelectFullReducePop();
                break;
            case R.id.rl_container_coupon:
                showPlatformSelectCouponPop();
                break;
            case R.id.rl_container_bonus_deduct:
                // 余额抵扣
                if (mUserBalanceBean == null) {
                    // Balance is requested only while nothing is cached. Once onLoadSuccess stores
                    // mUserBalanceBean, further taps send nothing.
                    mNetClient.requestUserBalance(REQUEST_USER_BALANCE, 6);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set by the owner. While a listener is null, the matching choice is not reported outward.
     */
    private OnInvoiceConfirmClickListener mOnInvoiceConfirmClickListener;
    private OnCouponConfirmSelectListener mOnCouponConfirmSelectListener;
    private UserBalanceBean.DataBean mUserBalanceBean;

    /**
     * 展示发票填写弹窗
     */
    private void showInvoiceWritePop() {
        // The invoice popup is built on the first open and reused afterwards, so the confirm
        // listener is attached only once.
        if (mInvoiceWritePop == null) {
            mInvoiceWritePop = new InvoiceWritePop(mContext);
            mInvoiceWritePop.setOnConfirmClickListener(new InvoiceWritePop.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(boolean isCompany, String corporateName, String creditCode, String subscriberPhone,
                                           String subscriberEmail) {
                    // Without an owner listener the confirmation is dropped entirely, and the
                    // invoice label is not updated either.
                    if (mOnInvoiceConfirmClickListener != null) {
                        tv_invoice_info.setText(isCompany ? "电子(普通发票-单位)" : "电子(普通发票-个人)");

                        JsonObject jsonObject = new JsonObject();
                        // A company invoice is sent as type 2 and a personal one as type 1. The
                        // owner receives the object as a JSON string.
                        jsonObject.addProperty("type", isCompany ? 2 : 1);
                        jsonObject.addProperty("name", corporateName);
                        jsonObject.addProperty("tax_no", creditCode);
                        jsonObject.addProperty("phone", subscriberPhone);
                        jsonObject.addProperty("email", subscriberEmail);
                        mOnInvoiceConfirmClickListener.onInvoiceConfirmClick(jsonObject.toString());
                    }
                }
            });
        }

        mInvoiceWritePop.showPopupWindow();
    }

    /**
     * 展示平台满减选择弹窗
     */
    private void showPlatformSelectFullReducePop() {
        // Requires order data with at least one store, and builds the same sku list format used
        // for the coupon request.
        if (mData != null && mData.store != null && mData.store.size() != 0) {
            JsonArray productJsonArray = new JsonArray();
            List<OrderConfirmBean.StoreBean> confStore = mData.store;
            for (int i = 0; i < confStore.size(); i++) {
                List<OrderConfirmBean.SkuBean> product = confStore.get(i).product;
                if (product == null || product.size() == 0) return;
                for (int j = 0; j < product.size(); j++) {
                    OrderConfirmBean.SkuBean sku = product.get(j);
                    productJsonArray.add(sku.sku_id + ":" + sku.pro_num);
                }
            }
        }
    }

    /**
     * 展示平台优惠券选择弹窗
     */
    private void showPlatformSelectCouponPop() {
        // As in RefreshHolderView, a store without products returns early, so the popup is not
        // shown.
        if (mData != null && mData.store != null && mData.store.size() != 0) {
            JsonArray productJsonArray = new JsonArray();
            List<OrderConfirmBean.StoreBean> confStore = mData.store;
            for (int i = 0; i < confStore.size(); i++) {
                List<OrderConfirmBean.SkuBean> product = confStore.get(i).product;
                if (product == null || product.size() == 0) return;
                for (int j = 0; j < product.size(); j++) {
                    OrderConfirmBean.SkuBean sku = product.get(j);
                    productJsonArray.add(sku.sku_id + ":" + sku.pro_num);
                }
            }

            // A new coupon popup is built on every open, so it always receives the current sku
            // list.
            SelectCouponPop selectCouponPop = new SelectCouponPop(mContext);
            selectCouponPop.setOnConfirmSelectListener(new SelectCouponPop.OnConfirmSelectListener() {
                @Override
                public void onConfirmSelect(CouponBean couponBean, boolean isSelected) {
                    // The owner is notified before the label changes. Deselecting shows the
                    // no-coupon text rather than an amount.
                    if (mOnCouponConfirmSelectListener != null) {
                        mOnCouponConfirmSelectListener.onCouponConfirmSelect(couponBean, isSelected);
                    }
                    if (isSelected) {
                        tv_coupon_amount.setText("-¥" + FormatUtils.formatDecimal(couponBean.reduce_money));
                    } else {
                        tv_coupon_amount.setText("不使用优惠券");
                    }
                }
            });
            selectCouponPop.setData(SelectCouponPop.FUNC_PLATFORM_COUPON, "", productJsonArray.toString());
            selectCouponPop.showPopupWindow();
        }
    }

    /**
     * Every failure callback only shows a toast and changes no state. For example, a failed
     * balance request leaves mUserBalanceBean null, so the next tap on the balance row tries
     * again.
     */
    @Override
    public void onNetworkFail(int requestType, int id) {
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestType, int id, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    /**
     * Start and completion of a request need no handling here; no loading indicator is shown.
     */
    @Override
    public void onLoadStart(int requestType, int id) {

    }

    @Override
    public void onLoadComplete(int requestType, int id) {

    }

    @Override
    public void onLoadSuccess(int requestType, int id, CacheResult<NetResult> cacheResult) {
        switch (requestType) {
            case REQUEST_ORDER_CONFIRM_COUPON_LIST_USABLE:
                // The cast relies on NetClient parsing this request type into a CouponListBean.
                CouponListBean couponListBean = (CouponListBean) cacheResult.getData();
                CouponListBean.DataBean data1 = couponListBean.data;
                // With no usable coupons the row shows the no-coupon text and the owner is not
                // notified.
                if (data1 == null || data1.lists == null || data1.lists.size() == 0) {
                    tv_coupon_amount.setText("暂无优惠券");
                    return;
                }
                CouponBean couponBean = data1.lists.get(0);// 默认选择第一张(优惠最大的)
                // The first entry is applied the same way as a manual pick: the label shows its
                // reduce_money and the owner gets isSelected true.
                tv_coupon_amount.setText("-¥" + FormatUtils.formatDecimal(couponBean.reduce_money));
                ToastUtils.show(mContext, "系统已自动为您选择优惠最大的优惠券");
                if (mOnCouponConfirmSelectListener != null) {
                    mOnCouponConfirmSelectListener.onCouponConfirmSelect(couponBean, true);
                }
                break;
            case REQUEST_USER_BALANCE:
                UserBalanceBean userBalanceBean = (UserBalanceBean) cacheResult.getData();
                // Caches the balance data that onClick checks before sending another balance
                // request.
                mUserBalanceBean = userBalanceBean.data;
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFail(int requestType, int id, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onServerFail(int requestType, int id, ApiException e) {
        ToastUtils.showServerFail(mContext);
    }

    @Override
    public void onUnknownError(int requestType, int id, ApiException e) {
        // The code is concatenated straight onto the message, so code 500 with message "x" shows
        // "500x".
        ToastUtils.show(mContext, e.code + e.msg);
    }

    public void setFullReduceVisible(boolean visible) {
        // GONE, rather than INVISIBLE, removes the row's space from the layout when hidden.
        rl_container_full_reduce.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnInvoiceConfirmClickListener {
        void onInvoiceConfirmClick(String invoiceInfo);
    }

    public void setOnInvoiceConfirmClickListener(OnInvoiceConfirmClickListener onInvoiceConfirmClickListener) {
        mOnInvoiceConfirmClickListener = onInvoiceConfirmClickListener;
    }

    public interface OnCouponConfirmSelectListener {
        void onCouponConfirmSelect(CouponBean couponBean, boolean isSelected);
    }

    public void setOnCouponConfirmSelectListener(OnCouponConfirmSelectListener onCouponConfirmSelectListener) {
        mOnCouponConfirmSelectListener = onCouponConfirmSelectListener;
    }
}

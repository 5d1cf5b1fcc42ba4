/*
 * Shows the receiver's name, phone and detailed address from an order's address_info.
 * initHolderView inflates the layout and caches the three text views. RefreshHolderView then
 * writes into those fields, so it must be called after initHolderView.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;

/**
 * 订单详情收货地址
 */
public class OrderDetailAddressHolder extends BaseHolder<OrderBean> {

    private TextView tv_receiver;
    private TextView tv_receiver_mobile;
    private TextView tv_receive_address;

    public OrderDetailAddressHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        // Inflated with a null parent, so the root's layout params from XML are not applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_detail_address, null);
        tv_receiver = view.findViewById(R.id.tv_receiver);
        tv_receiver_mobile = view.findViewById(R.id.tv_receiver_mobile);
        tv_receive_address = view.findViewById(R.id.tv_receive_address);
        return view;
    }

    @Override
    public void RefreshHolderView(OrderBean data) {
        // A null order or a missing address_info returns early and leaves whatever text the views
        // already held.
        if (data == null) {
            return;
        }
        AddressBean addressBean = data.address_info;
        if (addressBean == null) {
            return;
        }
        tv_receiver.setText(addressBean.name);
        tv_receiver_mobile.setText(addressBean.phone);
        tv_receive_address.setText(addressBean.detail);
    }
}

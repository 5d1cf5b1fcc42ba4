/*
 * Builds and refreshes the delivery address block. initHolderView inflates the layout, finds the
 * views and connects the clicks; RefreshHolderView then uses those views and mHolderView. The
 * refresh shows either the recipient's name, phone and address, or a prompt to write an address,
 * chosen by whether address_id is empty. The change-address row and the write-address button both
 * report through the same OnHolderClickListener and pass the holder's root view, so the caller
 * treats them as one action. A null address leaves the view as it was.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;

public class OrderConfirmAddressHolder extends BaseHolder<OrderConfirmBean.AddressBean> implements View.OnClickListener{

    private RelativeLayout rl_container_change_receive_address;

    private TextView tv_receiver;//收件人
    private TextView tv_receiver_mobile;//收件人手机号
    private TextView tv_receive_address;//收货地址
    private RelativeLayout rl_container_write_receive_address;
    
    /**
     * Stays null until setOnHolderClickListener is called, and clicks made before then are
     * ignored.
     */
    private OnHolderClickListener mOnHolderClickListener;
    private TextView tv_write_receive_address;

    public OrderConfirmAddressHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        // With a null parent the root's layout_ attributes are dropped, which is why
        // RefreshHolderView sets layout params itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_confirm_address,null);

        rl_container_change_receive_address = view.findViewById(R.id.rl_container_change_receive_address);
        tv_receiver = view.findViewById(R.id.tv_receiver);//收件人
        tv_receiver_mobile = view.findViewById(R.id.tv_receiver_mobile);//收件人手机号
        tv_receive_address = view.findViewById(R.id.tv_receive_address);

        rl_container_write_receive_address = view.findViewById(R.id.rl_container_write_receive_address);
        tv_write_receive_address = view.findViewById(R.id.tv_write_receive_address);
        
        initEvent();
        return view;
    }

    private void initEvent() {
        rl_container_change_receive_address.setOnClickListener(this);
        tv_write_receive_address.setOnClickListener(this);
        // The write button gets both the pressed scale effect and the pressed alpha effect as
        // touch feedback.
        ClickUtils.applyPressedViewScale(tv_write_receive_address);
        ClickUtils.applyPressedViewAlpha(tv_write_receive_address);
    }

    @Override
    public void RefreshHolderView(OrderConfirmBean.AddressBean addressBean) {
        // A null address returns before the layout params are set, so the view keeps whatever
        // params it already had.
        if(addressBean == null){
            return;
        }

        

        //==========设置高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The new params use MATCH_PARENT for width and WRAP_CONTENT for height. They are
        // LinearLayout params, so they apply as intended when the parent is a LinearLayout.
        mHolderView.setLayoutParams(params);
        
        //==========地址
        if(addressBean == null || TextUtils.isEmpty(addressBean.address_id)){
            // An address without an address_id counts as no address, so the write prompt replaces
            // the recipient details.
            rl_container_change_receive_address.setVisibility(View.GONE);
            rl_container_write_receive_address.setVisibility(View.VISIBLE);
        }else{
            rl_container_change_receive_address.setVisibility(View.VISIBLE);
            rl_container_write_receive_address.setVisibility(View.GONE);
            tv_receiver.setText("收件人：" + addressBean.name);
            tv_receiver_mobile.setText(addressBean.phone);
            tv_receive_address.setText(addressBean.detail);
        }
        
        
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both views lead to the same callback, so the listener cannot tell which one was tapped.
        if (id == R.id.rl_container_change_receive_address || id == R.id.tv_write_receive_address) {
            if(mOnHolderClickListener != null){
                mOnHolderClickListener.onHolderClick(mHolderView);
            }
        }
    }


    //设置点击事件
    public interface OnHolderClickListener{
        /**
         * @param view 当前holder的视图
         */
        void onHolderClick( View view);
    }
    
    /**
     * This replaces any earlier listener, and passing null stops the callbacks.
     */
    public void setOnHolderClickListener(OnHolderClickListener onHolderClickListener){
        mOnHolderClickListener = onHolderClickListener;
    }

}

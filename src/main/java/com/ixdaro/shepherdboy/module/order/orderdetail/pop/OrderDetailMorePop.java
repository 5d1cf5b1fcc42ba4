/*
 * Popup for the order detail page's more menu, holding a single text option. The caller sets the
 * label with setTv and registers an OnItemClickListener. Tapping the option closes the popup first
 * and then reports type 0 to the listener, if one is set.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.shepherdboy.R;

public class OrderDetailMorePop extends BasePop {

    private TextView tv_content_one;
    private OnItemClickListener mOnItemClickListener;

    public OrderDetailMorePop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_order_detail_more;
    }

    @Override
    protected void initView() {
        tv_content_one = (TextView) findViewById(R.id.tv_content_one);
    }

    /**
     * Writes to the view found in initView, so it only works after that has run.
     */
    public void setTv(String string) {
        tv_content_one.setText(string);
    }

    @Override
    protected void initEventAndData() {
        setBackgroundColor(Color.TRANSPARENT);
        initEvent();
    }

    private void initEvent() {
        tv_content_one.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_content_one) {
            // The popup is dismissed before the callback, so a listener that opens another screen
            // starts with this one already closed.
            dismiss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(tv_content_one, 0);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * type tells which option was tapped; this popup only ever sends 0.
         */
        void onItemClick(View content, int type);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}

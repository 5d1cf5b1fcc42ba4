/*
 * Shows a small popup with two action rows. Tapping either row dismisses the popup and reports
 * index 0 or 1 to a registered listener. getLayoutId names the layout, initView looks up the rows
 * and root, and initEventAndData clears the background and makes this popup the click handler for
 * both rows. Callers can relabel the second row and hide either row with setVisable, which also
 * shrinks the root.
 */
package com.ixdaro.shepherdboy.module.order.orderlist.pop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;

/**
 * 订单列表更多按钮弹出PopupWindow
 */

public class OrderListMorePop extends BasePop {

    private TextView tv_content_one, tv_content_two ;
    private OnItemClickListener mOnItemClickListener;
    private LinearLayout ll_root ;

    public OrderListMorePop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_order_list_more;
    }

    @Override
    protected void initView() {
        ll_root = findViewById(R.id.ll_root);
        tv_content_one = findViewById(R.id.tv_content_one);
        tv_content_two = findViewById(R.id.tv_content_two);
    }

    @Override
    protected void initEventAndData() {

        // Color 0 is fully transparent ARGB, so only the layout's own drawables show.
        setBackgroundColor(0);

        initEvent();

    }

    private void initEvent() {
        // Passing this requires BasePop to be a View.OnClickListener; both rows are handled in
        // onClick below.
        tv_content_one.setOnClickListener(this);
        tv_content_two.setOnClickListener(this);
    }


    public void setContentTwo(String s){
        tv_content_two.setText(s);
    }

    /**
     * Hiding a row casts its layout params to LinearLayout's and the root's to FrameLayout's, so
     * the views must sit in those parents. The root becomes 44dp whether one or both rows are
     * hidden, and passing true never re-shows a row already hidden.
     */
    public void setVisable(boolean isOneVisable,boolean isTwoVisable){
        if (!isOneVisable){
            tv_content_one.setVisibility(View.GONE);

            ((LinearLayout.LayoutParams) tv_content_one.getLayoutParams()).topMargin = SizeUtils.dp2px(12) ;
            ((FrameLayout.LayoutParams)ll_root.getLayoutParams()).height = SizeUtils.dp2px(44) ;
        }

        if (!isTwoVisable){
            tv_content_two.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) tv_content_two.getLayoutParams()).topMargin = SizeUtils.dp2px(12) ;
            ((FrameLayout.LayoutParams)ll_root.getLayoutParams()).height = SizeUtils.dp2px(44) ;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_content_one:
                // Dismisses before notifying, so the listener runs with the popup already closed.
                // With no listener set, the tap only closes the popup.
                dismiss();
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(tv_content_one, 0);
                }
                break ;
            case R.id.tv_content_two:
                dismiss();
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(tv_content_two, 1);
                }
                break ;
            default:
                break ;
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

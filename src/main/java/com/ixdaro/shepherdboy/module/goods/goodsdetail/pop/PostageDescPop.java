/*
 * Bottom popup that shows the postage explanation from its layout and slides up from the bottom.
 * Its confirm button only closes it.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PostageDescPop extends BasePop {

    private TextView tv_solid;

    private OnConfirmSelectListener mOnConfirmSelectListener;

    public PostageDescPop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_postage_desc;
    }

    @Override
    protected void initView() {
        tv_solid = (TextView) findViewById(R.id.tv_solid);
        // The label is set in code, overriding any text in the layout.
        tv_solid.setText("确定");
    }

    @Override
    protected void initEventAndData() {
        initEvent();
    }

    private void initEvent() {
        tv_solid.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The confirm button only dismisses the popup; nothing is reported back.
        switch (v.getId()) {
            case R.id.tv_solid:
                dismiss();
                break;
        }
    }


    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    public void setOnConfirmSelectListener(OnConfirmSelectListener onConfirmSelectListener) {
        mOnConfirmSelectListener = onConfirmSelectListener;
    }

    /**
     * Callback signature that carries a coupon and whether it is selected; it is registered
     * through setOnConfirmSelectListener.
     */
    public interface OnConfirmSelectListener {
        void onConfirmSelect(CouponBean couponBean, boolean isSelected);
    }
}

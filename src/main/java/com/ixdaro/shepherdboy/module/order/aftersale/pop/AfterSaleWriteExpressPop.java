/*
 * Bottom popup where the user picks an express company and enters a tracking number for a refund,
 * then submits both. setData preloads the refund id and any existing values. Tapping the company
 * row opens a reused ExpressCompanyPop, and its pick fills the company name and code. Confirm
 * validates the input and calls requestSubmitAfterSaleExpress on NetClient. A success posts a
 * refresh TypeEvent on EventBus and dismisses the popup; every failure only shows a toast and
 * leaves the popup open for another try.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.ExpressCompanyBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.RefundReasonBean;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class AfterSaleWriteExpressPop extends BasePop implements NetCallback {

    /**
     * Echoed back as requestCode in the callbacks. onLoadSuccess reacts only to this value.
     */
    private static final int REQUEST_SUBMIT_AFTER_SALE_EXPRESS = 1;

    private LinearLayout ll_container_select_express_company;
    private TextView tv_express_company;
    private EditText et_express_no;
    private TextView tv_solid;

    private NetClient mNetClient;
    private OnConfirmClickListener mOnConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public AfterSaleWriteExpressPop(Context context) {
        super(context);
    }

    /**
     * Values for the next submission. setData preloads them, the company picker overwrites
     * mExpressCompany and mExpressCode together, and mExpressNo is read again from the text field
     * at confirm time.
     */
    private String mRefundId = "";
    private String mExpressCompany = "";
    private String mExpressCode = "";
    private String mExpressNo = "";
    /**
     * Created on first use and then reused, so the listener set at creation stays attached for
     * every later opening.
     */
    private ExpressCompanyPop mExpressCompanyPop;

    @Override
    protected int getLayoutId() {
        return R.layout.pop_after_sale_write_express;
    }

    @Override
    protected void initView() {
        ll_container_select_express_company = findViewById(R.id.ll_container_select_express_company);
        tv_express_company = findViewById(R.id.tv_express_company);
        et_express_no = findViewById(R.id.et_express_no);
        tv_solid = findViewById(R.id.tv_solid);

        // The confirm button text ("确定") is set here in code.
        tv_solid.setText("确定");
    }

    @Override
    protected void initEventAndData() {
        initEvent();

        // The popup passes itself as the callback, so results of the submit request arrive in the
        // NetCallback methods below.
        mNetClient = new NetClient(mContext, this);
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    /**
     * Writes to views looked up in initView, so it must only be called after initView has run.
     * Passing an existing code lets confirm go through without picking a company again.
     */
    public void setData(String refundId, String expressCompany, String expressCode, String expressNo) {
        mRefundId = refundId;
        mExpressCompany = expressCompany;
        mExpressCode = expressCode;
        mExpressNo = expressNo;

        // An empty company name shows the prompt "请选择快递公司" instead of a blank label.
        tv_express_company.setText(TextUtils.isEmpty(expressCompany) ? "请选择快递公司" : expressCompany);
        et_express_no.setText(expressNo);
    }

    private void initEvent() {
        ll_container_select_express_company.setOnClickListener(this);
        tv_solid.setOnClickListener(this);

        // Adds a scale effect and an alpha effect to the confirm button while it is pressed.
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both clickable views share this listener, so the view id decides the action.
        if (id == R.id.ll_container_select_express_company) {
            showExpressCompanyPop();
        } else if (id == R.id.tv_solid) {
            doConfirmClick();
        }
    }

    private void showExpressCompanyPop() {
        if (mExpressCompanyPop == null) {
            mExpressCompanyPop = new ExpressCompanyPop(mContext);
            mExpressCompanyPop.setOnItemClickListener(new ExpressCompanyPop.OnItemClickListener() {
                @Override
                public void onItemClick(ExpressCompanyBean expressCompanyBean) {
                    tv_express_company.setText(expressCompanyBean.name);

                    // The name is kept for the request and for the label. The code is what
                    // doConfirmClick checks.
                    mExpressCompany = expressCompanyBean.name;
                    mExpressCode = expressCompanyBean.code;
                }
            });
        }

        mExpressCompanyPop.showPopupWindow();
    }

    private void doConfirmClick() {
        // The check uses the code, not the name, so a preloaded name without a code is still
        // rejected.
        if (TextUtils.isEmpty(mExpressCode)) {
            ToastUtils.show(mContext, "请选择快递公司");
            return;
        }

        // The input is trimmed first: " SF123 " is sent as "SF123", and input made only of spaces
        // becomes "" and is rejected.
        mExpressNo = et_express_no.getText().toString().trim();
        if (TextUtils.isEmpty(mExpressNo)) {
            ToastUtils.show(mContext, "请填写快递单号");
            return;
        }

        // Sends the refund id, the company name and code, and the trimmed number. The result comes
        // back through onLoadSuccess or one of the failure callbacks.
        mNetClient.requestSubmitAfterSaleExpress(REQUEST_SUBMIT_AFTER_SALE_EXPRESS, mRefundId, mExpressCompany, mExpressCode, mExpressNo);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom. The dismiss animation below slides out the same way.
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

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        // Failure callbacks only show a toast. The popup stays open with its entries intact, so
        // the user can confirm again.
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        // Only the submit request code is handled; any other requestCode is ignored.
        if (requestCode == REQUEST_SUBMIT_AFTER_SALE_EXPRESS) {
            ToastUtils.show(mContext, "提交成功");

            // Posts the refresh event before dismissing, so a listener can reload the after-sale
            // detail with the new express data.
            EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_AFTER_SALE_DETAIL_ACTIVITY));

            dismiss();
        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.showServerFail(mContext);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        // Appends the error code to the message, so msg "error" with code 500 is shown as
        // "error:500".
        ToastUtils.show(mContext, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    public interface OnConfirmClickListener {

        void onConfirmClick(View view, RefundReasonBean refundReasonBean);
    }
}

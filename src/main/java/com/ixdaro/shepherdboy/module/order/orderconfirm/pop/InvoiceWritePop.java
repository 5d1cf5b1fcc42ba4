/*
 * Bottom-sliding form for invoice details: a personal or company title toggle, a name, a taxpayer
 * code shown only for companies, and the receiver's phone and email. Tapping confirm checks the
 * fields in a fixed order, shows a toast for the first problem and stops there. When every check
 * passes it hands the values to OnConfirmClickListener, hides the keyboard and closes. The
 * selected state of tv_unit is the only record of which title type is chosen.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.utils.KeyboardUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class InvoiceWritePop extends BasePop {

    private NetClient mNetClient;
    private String mOrderNo;
    private TextView tv_personal,tv_unit,tv_personal_or_unit_name;
    private EditText et_personal_or_unit_name,et_code,et_phone,et_email;
    private LinearLayout ll_container_code;
    private TextView tv_confirm;
    private ImageView iv_close;
    private OnConfirmClickListener mOnConfirmClickListener;

    public InvoiceWritePop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_invoice_write;
    }

    @Override
    protected void initView() {
        tv_personal = findViewById(R.id.tv_personal);
        tv_unit = findViewById(R.id.tv_unit);
        tv_personal_or_unit_name = findViewById(R.id.tv_personal_or_unit_name);
        et_personal_or_unit_name = findViewById(R.id.et_personal_or_unit_name);
        ll_container_code = findViewById(R.id.ll_container_code);
        et_code = findViewById(R.id.et_code);
        et_phone = findViewById(R.id.et_phone);
        et_email = findViewById(R.id.et_email);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initEventAndData() {
        // Turns on input-method adjustment for this pop so its text fields can be used with the
        // soft keyboard open.
        setAdjustInputMethod(true);
        initEvent();
        // Starts in personal mode, so the code row is hidden and tv_unit is not selected.
        selectInvoiceTitle(true);
    }

    /**
     * The two tabs are always set to opposite selected states, which lets doConfirmClick read the
     * mode from tv_unit alone.
     */
    private void selectInvoiceTitle(boolean isPersonal){
        tv_personal.setSelected(isPersonal);
        tv_unit.setSelected(!isPersonal);
        tv_personal_or_unit_name.setText(isPersonal ? "个人名称" : "单位名称");
        et_personal_or_unit_name.setHint(isPersonal ? "请输入“个人”或您的姓名" : "请输入单位名称");
        ll_container_code.setVisibility(isPersonal ? View.GONE : View.VISIBLE);
    }

    private void initEvent() {
        tv_personal.setOnClickListener(this);
        tv_unit.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_personal:
                selectInvoiceTitle(true);
                break;
            case R.id.tv_unit:
                selectInvoiceTitle(false);
                break;
            case R.id.tv_confirm:
                doConfirmClick();
                break;
        }
    }

    private void doConfirmClick() {
        // Every input is trimmed first, so an entry of only spaces counts as empty.
        String personalOrUnitName = et_personal_or_unit_name.getText().toString().trim();
        if(TextUtils.isEmpty(personalOrUnitName)){
            ToastUtils.show(mContext, tv_unit.isSelected() ? "请输入单位名称" : "请输入“个人”或您的姓名");
            return;
        }

        String code = et_code.getText().toString().trim();
        // The code is required only in company mode; in personal mode whatever et_code holds, even
        // empty text, is still passed to the listener.
        if(tv_unit.isSelected() && TextUtils.isEmpty(code)){
            ToastUtils.show(mContext, "请输入纳税人识别码");
            return;
        }

        String phone = et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show(mContext, "请输入收票人手机号");
            return;
        }

        String email = et_email.getText().toString().trim();
        if(TextUtils.isEmpty(email)){
            ToastUtils.show(mContext, "请输入收票人邮箱");
            return;
        }

        // Only checks for an "@" character: "a@b" passes, "ab.com" fails.
        if(!email.contains("@")){
            ToastUtils.show(mContext, "请输入正确格式的邮箱");
            return;
        }

        if(mOnConfirmClickListener != null){
            // The first argument is true for a company title and false for personal; with no
            // listener set the pop still closes.
            mOnConfirmClickListener.onConfirmClick(tv_unit.isSelected(), personalOrUnitName, code, phone, email);
        }
        // Hides the soft keyboard before dismissing so it does not stay open over the page
        // underneath.
        KeyboardUtils.hideSoftInput(et_phone);
        dismiss();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom; the dismiss animation below slides it back out downward.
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

    /**
     * invoiceTitleType is true when the company title is chosen.
     */
    public interface OnConfirmClickListener{
        void onConfirmClick(boolean invoiceTitleType, String personalOrUnitName, String code, String phone, String email);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }
}

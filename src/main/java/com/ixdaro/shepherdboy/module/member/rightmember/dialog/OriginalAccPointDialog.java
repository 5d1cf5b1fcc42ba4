/*
 * Dialog that shows an original account point value with bind and unbind buttons. Its owner gets
 * the button presses through an optional OnBtnClickListener, and the close icon only dismisses.
 * Touching outside does not cancel it.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.shepherdboy.R;

public class OriginalAccPointDialog extends BaseDialog {

    private TextView tv_original_acc_point;
    private TextView tv_bind;
    private TextView tv_unbind;
    private ImageView iv_close;

    /**
     * Optional; with none set, bind and unbind only close the dialog.
     */
    private OnBtnClickListener mOnBtnClickListener;

    public OriginalAccPointDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_original_acc_point;
    }

    @Override
    protected void initView() {
        tv_original_acc_point = (TextView) findViewById(R.id.tv_original_acc_point);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        tv_unbind = (TextView) findViewById(R.id.tv_unbind);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initEventAndData() {
        tv_bind.setOnClickListener(this);
        tv_unbind.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    /**
     * Shown exactly as passed; no formatting is applied.
     */
    public void setData(String originalAccPoint) {
        tv_original_acc_point.setText(originalAccPoint);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * For bind and unbind the dialog is dismissed before the listener is called, and the clicked
     * TextView is passed along.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                dismiss();
                if (null != mOnBtnClickListener) {
                    mOnBtnClickListener.onBindClick(tv_bind);
                }
                break;
            case R.id.tv_unbind:
                dismiss();
                if (null != mOnBtnClickListener) {
                    mOnBtnClickListener.onUnbindClick(tv_unbind);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * Callbacks for the two action buttons, each receiving the button that was pressed.
     */
    public interface OnBtnClickListener {
        void onBindClick(TextView textView);

        void onUnbindClick(TextView textView);
    }
}

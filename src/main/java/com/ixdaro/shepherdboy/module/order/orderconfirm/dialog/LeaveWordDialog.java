/*
 * Dialog with a single text field and cancel and confirm buttons, both routed to onClick. The
 * dialog closes on either button, and the text goes out only on confirm.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.shepherdboy.R;

/**
 * The buyer's note (留言) to one store. Confirm hands the trimmed text to the listener and closes.
 */
public class LeaveWordDialog extends BaseDialog {

    private EditText et_leave_word;
    private TextView tv_cancel, tv_confirm;

    private OnConfirmClickListener mOnConfirmClickListener;

    public LeaveWordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_leave_word;
    }

    @Override
    protected void initView() {
        et_leave_word = findViewById(R.id.et_leave_word);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initEventAndData() {
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs only for confirm and only when one is set. Because of trim(), input of
        // spaces alone arrives as an empty string.
        if (v.getId() == R.id.tv_confirm && mOnConfirmClickListener != null) {
            mOnConfirmClickListener.onConfirmClick(v, et_leave_word.getText().toString().trim());
        }
        // Runs for both buttons. It comes after the listener call, so the listener still sees the
        // dialog showing.
        dismiss();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(View v, String content);
    }
}

/*
 * Generic confirm dialog with title, content, cancel and confirm views. Its setters write straight
 * into those views, and its click handler routes each button to its own optional listener.
 */
package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.shepherdboy.R;

/**
 * Title, content and up to two buttons. Either button closes the dialog, then reports to its listener.
 * Texts are set after show(), once the views exist.
 */
public class CommonConfirmDialog extends BaseDialog {

    private TextView tv_title, tv_content, tv_cancel, tv_confirm;

    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    public CommonConfirmDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_confirm;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initEventAndData() {
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    public void setTitle(String title) {
        // Dereferences the view found in initView; before that the field is null.
        tv_title.setText(title);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setButtonText(String cancelText, String confirmText) {
        // Sets both labels at once. Pass the current text to keep a label unchanged.
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
    }

    public void setButtonVisible(boolean cancelVisible, boolean confirmVisible) {
        // GONE removes the button from the layout, not just from sight, so the other button can
        // take its space.
        tv_cancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        tv_confirm.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before either listener, so a listener that opens another dialog or finishes
        // the activity does so after this one has closed.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Either listener may be left unset. The button still closes the dialog.
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick(v);
                }
                break;
            case R.id.tv_confirm:
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick(v);
                }
                break;
            default:
                break;
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

    public interface OnCancelClickListener {
        void onCancelClick(View view);
    }
}

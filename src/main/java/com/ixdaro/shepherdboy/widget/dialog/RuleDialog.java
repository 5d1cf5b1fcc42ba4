/*
 * Dialog with a title, a content text and one confirm button. setData writes straight into the
 * views, and the confirm button closes the dialog.
 */
package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.shepherdboy.R;

/**
 * Shows a titled explanation text (e.g. 收益说明). setData is called after show().
 */
public class RuleDialog extends BaseDialog {

    private TextView tv_title, tv_content, tv_confirm;

    public RuleDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rule;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initEventAndData() {
        tv_confirm.setOnClickListener(this);
    }

    public void setData(String title, String content) {
        // Dereferences views found in initView, so calling it earlier fails on null fields.
        tv_title.setText(title);
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        // tv_confirm is the only view given this listener, so no id check is needed.
        dismiss();
    }
}

package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.ixdaro.shepherdboy.R;

/**
 * The confirm dialog with a second content line, asking to verify the account through WeChat.
 */
public class LoginWxConfirmDialog extends CommonConfirmDialog {

    private TextView tv_content2;

    public LoginWxConfirmDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_wx_confirm;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_content2 = findViewById(R.id.tv_content2);
    }

    public void setContent2(String content2) {
        tv_content2.setText(content2);
    }
}

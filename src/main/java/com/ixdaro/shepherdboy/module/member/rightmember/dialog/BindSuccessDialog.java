/*
 * Dialog that reports a completed binding. It shows the returned name and score beside the ID,
 * mobile and ID number the user entered, and its close icon dismisses it.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.BindSuccessBean;

public class BindSuccessDialog extends BaseDialog {

    private TextView tv_name;
    private TextView tv_id;
    private TextView tv_mobile;
    private TextView tv_id_num;
    private TextView tv_basic_acc_point;
    private ImageView iv_close;

    public BindSuccessDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_success;
    }

    @Override
    protected void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_id_num = (TextView) findViewById(R.id.tv_id_num);
        tv_basic_acc_point = (TextView) findViewById(R.id.tv_basic_acc_point);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initEventAndData() {
        iv_close.setOnClickListener(this);
    }

    /**
     * A null dataBean blanks the name and score instead of failing. The score int is turned into
     * text, e.g. 120 becomes "120". An empty or null ID hides the ID row, as happens for SMS-code
     * binding. Otherwise the row is shown again and filled, which matters because the instance is
     * reused.
     */
    public void setData(BindSuccessBean.DataBean dataBean, String id, String mobile, String idNum) {
        tv_name.setText(null == dataBean ? "" : dataBean.name);
        tv_basic_acc_point.setText(null != dataBean ? dataBean.score + "" : "");
        if (TextUtils.isEmpty(id)) {
            tv_id.setVisibility(View.GONE);
        } else {
            tv_id.setVisibility(View.VISIBLE);
            tv_id.setText(id);
        }
        tv_mobile.setText(mobile);
        tv_id_num.setText(idNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}

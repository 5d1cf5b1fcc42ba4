/*
 * Shows a read-only view of an invoice handed over through the launching Intent. start packs the
 * invoice bean under a key that getIntentData reads back. initView looks up the text views, and
 * initEventAndData fills them only when a bean actually arrived.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;

/**
 * @description 发票详情
 */
public class InvoiceDetailActivity extends BaseActivity {

    private TextView tv_personal, tv_personal_or_unit_name_title, tv_personal_or_unit_name, tv_phone, tv_email;
    // 发票信息
    private OrderBean.InvoiceInfoBean invoiceBean;

    /**
     * The bean travels as a Serializable extra, so the key string here must match the one read in
     * getIntentData.
     */
    public static void start(Context context, OrderBean.InvoiceInfoBean invoiceBean) {
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        intent.putExtra("key_intent_invoice_bean", invoiceBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void initView() {
        tv_personal = findViewById(R.id.tv_personal);
        tv_personal_or_unit_name_title = findViewById(R.id.tv_personal_or_unit_name_title);
        tv_personal_or_unit_name = findViewById(R.id.tv_personal_or_unit_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_email = findViewById(R.id.tv_email);
    }

    @Override
    protected void initCommonTitleBar(View titleView) {
        super.initCommonTitleBar(titleView);
        if (titleView instanceof DefaultTitleBar) {
            DefaultTitleBar titleBar = (DefaultTitleBar) titleView;
            String titleStr = "发票详情";
            titleBar.setTitleText(titleStr);
        }
    }

    @Override
    protected void initEventAndData() {
        // 获取传值
        getIntentData();

        // 信息错误，不往下进行
        if (invoiceBean == null) {
            // Without a bean the views keep whatever the layout gives them.
            return;
        }

        setInvoiceInfo();
    }

    private void getIntentData() {
        // This is null when the extra is absent, for example if the screen was opened without
        // start. initEventAndData checks for that.
        invoiceBean = (OrderBean.InvoiceInfoBean) getIntent().getSerializableExtra("key_intent_invoice_bean");
    }

    private void setInvoiceInfo() {
        // 发票类型：1、个人 其他、单位
        int invoiceType = invoiceBean.type;
        // Only type 1 counts as personal, and any other value, such as 2, gets the unit labels.
        // These setters need the views from initView to be found already.
        tv_personal.setText(invoiceType == 1 ? "个人" : "单位");
        tv_personal_or_unit_name_title.setText(invoiceType == 1 ? "个人名称" : "单位名称");
        tv_personal_or_unit_name.setText(invoiceBean.name);
        tv_phone.setText(invoiceBean.phone);
        tv_email.setText(invoiceBean.email);
    }

    @Override
    protected void processClick(View v) {

    }

}

/*
 * Collects invoice details for an existing order and submits a request to issue the invoice after
 * the fact. The personal/unit choice is kept as the selected state of tv_personal and tv_unit. On
 * confirm, doConfirmClick reads that state and validates the fields one by one before passing them
 * to NetClient. NetClient reports back through this activity's NetCallback methods, keyed by the
 * request code. On success a dialog appears, and its confirm button broadcasts refresh events and
 * closes the screen.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.KeyboardUtils;
import com.ixdaro.baselibrary.utils.RegexUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 填写发票
 */
public class InvoiceWriteActivity extends BaseActivity implements NetCallback {

    /**
     * This is created at the end of initEventAndData, so doConfirmClick depends on that method
     * having run.
     */
    private NetClient mNetClient;

    // 请求服务器，补开发票
    private static final int REQUEST_REPAIR_INVOICE = 1;

    private TextView tv_personal, tv_unit, tv_personal_or_unit_name, tv_confirm;
    private EditText et_personal_or_unit_name, et_phone, et_email, et_code;
    private LinearLayout ll_container_code;

    // 订单id
    private String mOrderId = "";
    // 补开发票成功提示dialog
    private CommonConfirmDialog mInvoiceSuccessDialog;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, InvoiceWriteActivity.class);
        intent.putExtra("key_intent_order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_write;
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
    protected void initCommonTitleBar(View titleView) {
        super.initCommonTitleBar(titleView);
        if (titleView instanceof DefaultTitleBar) {
            DefaultTitleBar titleBar = (DefaultTitleBar) titleView;
            String titleStr = "填写发票";
            titleBar.setTitleText(titleStr);
        }
    }

    @Override
    protected void initEventAndData() {
        // 获取传值
        getIntentData();
        // 初始化事件
        initEvent();

        // 默认选择个人
        selectInvoiceTitle(true);

        mNetClient = new NetClient(mActivity, this);
    }

    private void getIntentData() {
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        mOrderId = getIntent().getStringExtra("key_intent_order_id");
    }


    private void initEvent() {
        tv_personal.setOnClickListener(this);
        tv_unit.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * The selected state of tv_unit set here is what doConfirmClick later reads to decide whether
     * the code is required and which type to send. Hiding ll_container_code does not clear
     * et_code.
     */
    private void selectInvoiceTitle(boolean isPersonal) {
        tv_personal.setSelected(isPersonal);
        tv_unit.setSelected(!isPersonal);
        tv_personal_or_unit_name.setText(isPersonal ? "个人名称" : "单位名称");
        et_personal_or_unit_name.setHint(isPersonal ? "请输入“个人”或您的姓名" : "请输入单位名称");
        ll_container_code.setVisibility(isPersonal ? View.GONE : View.VISIBLE);
    }


    /**
     * Listeners registered in initEvent pass clicks here, and only the three ids below are
     * handled.
     */
    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_personal:
                selectInvoiceTitle(true);
                break;
            case R.id.tv_unit:
                selectInvoiceTitle(false);
                break;
            case R.id.tv_confirm:
                doConfirmClick();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and returns, so no
     * request is sent. For example, with unit selected, a name filled in and the code empty, only
     * "请输入纳税人识别码" appears and the phone is never checked.
     */
    private void doConfirmClick() {
        // 抬头名称
        String invoiceTitleStr = et_personal_or_unit_name.getText().toString().trim();
        if (TextUtils.isEmpty(invoiceTitleStr)) {
            ToastUtils.show(mActivity, tv_unit.isSelected() ? "请输入单位名称" : "请输入“个人”或您的姓名");
            return;
        }

        // 识别码
        String invoiceCodeStr = et_code.getText().toString().trim();
        if (tv_unit.isSelected() && TextUtils.isEmpty(invoiceCodeStr)) {
            ToastUtils.show(mActivity, "请输入纳税人识别码");
            return;
        }

        // 手机号码
        String phoneStr = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.show(mActivity, "请输入收票人手机号");
            return;
        }

        if (!RegexUtils.isMobileSimple(phoneStr)) {
            ToastUtils.show(mActivity, "请输入正确格式的手机号");
            return;
        }

        // 邮箱
        String emailStr = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(emailStr)) {
            ToastUtils.show(mActivity, "请输入收票人邮箱");
            return;
        }

        // 简单判断是否有@
        if (!emailStr.contains("@")) {
            // Only the presence of '@' is tested, so "a@" passes.
            ToastUtils.show(mActivity, "请输入正确格式的邮箱");
            return;
        }

        // 申请补开
        mNetClient.requestRepairInvoice(REQUEST_REPAIR_INVOICE, mOrderId, tv_unit.isSelected() ? 2 : 1, invoiceTitleStr, invoiceCodeStr, phoneStr, emailStr);

        // The request above sends type 2 for unit and 1 for personal. It sends the code text in
        // both cases, even when its field is hidden. The result arrives later in onLoadSuccess or
        // one of the failure callbacks.
        KeyboardUtils.hideSoftInput(et_phone);
    }

    /**
     * 补开发票提示
     */
    private void showInvoiceSuccessDialog() {
        // The dialog is built once and reused, but the confirm listener is set again on each call.
        if (mInvoiceSuccessDialog == null) {
            mInvoiceSuccessDialog = new CommonConfirmDialog(mActivity);
        }

        // Confirming tells the order detail page and both order lists to reload before this screen
        // closes.
        mInvoiceSuccessDialog.setOnConfirmClickListener(v -> {
            // 补开发票-提交成功
            // 发送消息，通知相关页面刷新数据
            EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ORDER_DETAIL_ACTIVITY));
            EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_HAS_FINISHED_ORDER_FRAGMENT));
            EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ALL_ORDER_FRAGMENT));
            finish();
        });

        // The button visibility, title and content are applied after show().
        mInvoiceSuccessDialog.show();
        mInvoiceSuccessDialog.setButtonVisible(false, true);
        mInvoiceSuccessDialog.setTitle("提示成功");
        mInvoiceSuccessDialog.setContent("请耐心等待商家寄出/发送发票");
    }

    //----------------------------------------  返回结果 start  ------------------------------------------------------------------//

    @Override
    public void onLoadStart(int what, int cacheStrategy) {

    }

    @Override
    public void onLoadComplete(int what, int cacheStrategy) {

    }

    @Override
    public void onNetworkFail(int what, int cacheStrategy) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int what, int cacheStrategy, ApiException e) {
        // Shows the message carried by the ApiException.
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int what, int cacheStrategy, CacheResult<NetResult> cacheResult) {
        // Only the repair-invoice request code opens the success dialog, and other codes are
        // ignored.
        if (what == REQUEST_REPAIR_INVOICE) {
            // 补开发票-提交成功
            showInvoiceSuccessDialog();
        }
    }

    @Override
    public void onLoadFail(int what, int cacheStrategy, ApiException e) {
        // As with connection failures, the exception's message is shown directly.
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int what, int cacheStrategy, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int what, int cacheStrategy, ApiException e) {
        // The error code is appended, so a message "x" with code 500 shows "x:500".
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    //----------------------------------------  返回结果 end  ------------------------------------------------------------------//

}

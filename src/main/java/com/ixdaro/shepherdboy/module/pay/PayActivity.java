/*
 * Runs the checkout screen for one payment order. The user picks WeChat, Alipay or balance, and a
 * tap on the pay button asks the server for pay info for that channel. For WeChat and Alipay, the
 * returned data goes to PayUtils, whose success callback triggers a server check of the payment
 * result; for balance, that check is sent as soon as the pay-info reply arrives. A paid status
 * routes by order type and closes the screen, while an unpaid one is checked again on a timer with
 * growing delays. Every network reply arrives through the NetCallback methods and is told apart by
 * its request code.
 */
package com.ixdaro.shepherdboy.module.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.bean.SubmitOrderBean;
import com.ixdaro.shepherdboy.module.pay.bean.CheckPayResultBean;
import com.ixdaro.shepherdboy.module.pay.bean.PayBean;
import com.ixdaro.shepherdboy.module.pay.bean.PayInfoBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.zchu.rxcache.data.CacheResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PayActivity extends BaseActivity implements NetCallback {

    /**
     * Callers pass these order types in through start. After a successful payment, onLoadSuccess
     * acts differently only for the agent and phone recharge values; every other value opens
     * PaySuccessActivity.
     */
    public static final int ORDER_TYPE_COMMON = 1;
    public static final int ORDER_TYPE_YUSHOU = 2;
    public static final int ORDER_TYPE_SPELL_GROUP = 3;
    public static final int ORDER_TYPE_AGENT = 4;
    public static final int ORDER_TYPE_PHONE_RECHARGE = 5;

    /**
     * These values are stored in mPayMethod and compared in selectPayMethod, doPayClick and the
     * polling timer; only their identity matters.
     */
    private static final int PAY_METHOD_WECHAT = 0;
    private static final int PAY_METHOD_ALIPAY = 1;
    private static final int PAY_METHOD_BALANCE = 2;

    /**
     * Each request code tags a NetClient call so that the shared callbacks can tell the replies
     * apart in onLoadSuccess; the values only need to differ from each other.
     */
    private static final int REQUEST_WECHAT_PAY_INFO = 1;
    private static final int REQUEST_ALI_PAY_INFO = 2;
    private static final int REQUEST_BALANCE_PAY_INFO = 5;
    private static final int REQUEST_CHECK_PAY_RESULT = 3;
    private static final int REQUEST_OVER_PAY_TIME = 4;

    /**
     * Caps the timed re-checks after an unpaid result. With 3, one pay attempt leads to at most
     * four result checks: the first one, then retries after 1, 2 and 3 seconds.
     */
    private static final int MAX_CHECK_COUNT = 3;

    private RelativeLayout rl_container_wechat_pay;
    private ImageView iv_wechat_pay_select;
    private RelativeLayout rl_container_alipay_pay;
    private ImageView iv_alipay_pay_select;
    private TextView tv_pay_amount;
    private RelativeLayout rl_container_balance_pay;
    private ImageView iv_balance_pay_select;
    private TextView tv_solid;

    private NetClient mNetClient;
    /**
     * Starts as WeChat, matching the selection made in initEventAndData.
     */
    private int mPayMethod = PAY_METHOD_WECHAT;
    private String mPayOrderId = "";

    // 当前订单类型
    private int mOrderType;

    // 支付金额
    private double mPayAmount;

    private String mReturnTag = "";

    private CommonConfirmDialog mCommonConfirmDialog;

    // 检查次数，每次间隔递增，超过一定次数则不再检查
    private int mCurCheckCount;

    private Disposable mCheckDisposable;

    /**
     * Minutes shown in the leave dialog. This default is used until the over-pay-time request
     * returns and replaces it with the server's value.
     */
    private String overPayTime = "5";

    /**
     * Both start overloads must use the same extra keys that getIntentData reads. This overload
     * puts no return tag, so mReturnTag ends up null.
     */
    public static void start(Context context, int orderType, String payOrderId, double amount) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("key_intent_order_type", orderType);
        intent.putExtra("key_intent_pay_order_id", payOrderId);
        intent.putExtra("key_intent_pay_amount", amount);
        context.startActivity(intent);
    }

    public static void start(Context context, int orderType, String payOrderId, double amount, String returnTag) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("key_intent_order_type", orderType);
        intent.putExtra("key_intent_pay_order_id", payOrderId);
        intent.putExtra("key_intent_pay_amount", amount);
        intent.putExtra("key_intent_return_tag", returnTag);
        context.startActivity(intent);
    }

    /**
     * The title bar's back button opens the same leave confirmation as the system back key, so the
     * user cannot leave either way without confirming.
     */
    @Override
    protected void initCommonTitleBar(View titleBarView) {
        super.initCommonTitleBar(titleBarView);
        if (titleBarView instanceof DefaultTitleBar) {
            DefaultTitleBar defaultTitleBar = (DefaultTitleBar) titleBarView;
            defaultTitleBar.setTitleText("收银台");
            defaultTitleBar.setOnBackClickListener(new DefaultTitleBar.OnBackClickListener() {
                @Override
                public void onBackClick(ImageView backView) {
                    showCommonConfirmDialog();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        tv_pay_amount = findViewById(R.id.tv_pay_amount);
        rl_container_wechat_pay = findViewById(R.id.rl_container_wechat_pay);
        iv_wechat_pay_select = findViewById(R.id.iv_wechat_pay_select);
        rl_container_alipay_pay = findViewById(R.id.rl_container_alipay_pay);
        iv_alipay_pay_select = findViewById(R.id.iv_alipay_pay_select);
        rl_container_balance_pay = findViewById(R.id.rl_container_balance_pay);
        iv_balance_pay_select = findViewById(R.id.iv_balance_pay_select);
        tv_solid = findViewById(R.id.tv_solid);
    }

    /**
     * Order matters here: the intent extras are read before the amount is shown, and NetClient is
     * created here, so any later pay click depends on this having run.
     */
    @Override
    protected void initEventAndData() {
        getIntentData();
        initEvent();

        FormatUtils.formatPrice(tv_pay_amount, mPayAmount);
        selectPayMethod(PAY_METHOD_WECHAT);

        // The double is concatenated as it is, so 12.5 shows as 12.5 and 10 shows as 10.0, unlike
        // the formatted amount above.
        tv_solid.setText("支付  ¥" + mPayAmount + "元");

        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestOverPayTime(REQUEST_OVER_PAY_TIME);
    }

    /**
     * When an extra is missing, getIntExtra falls back to ORDER_TYPE_COMMON and getDoubleExtra
     * falls back to 0, while getStringExtra returns null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mOrderType = intent.getIntExtra("key_intent_order_type", PayActivity.ORDER_TYPE_COMMON);
        mPayOrderId = intent.getStringExtra("key_intent_pay_order_id");
        mPayAmount = intent.getDoubleExtra("key_intent_pay_amount", 0);
        mReturnTag = intent.getStringExtra("key_intent_return_tag");
    }

    private void initEvent() {
        rl_container_wechat_pay.setOnClickListener(this);
        rl_container_alipay_pay.setOnClickListener(this);
        rl_container_balance_pay.setOnClickListener(this);

        tv_solid.setOnClickListener(this);

        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.rl_container_wechat_pay:
                selectPayMethod(PAY_METHOD_WECHAT);
                break;
            case R.id.rl_container_alipay_pay:
                selectPayMethod(PAY_METHOD_ALIPAY);
                break;
            case R.id.rl_container_balance_pay:
                selectPayMethod(PAY_METHOD_BALANCE);
                break;
            case R.id.tv_solid:
                doPayClick();
                break;
        }
    }

    /**
     * Exactly one indicator ends up selected, because all three compare against the same argument.
     */
    private void selectPayMethod(int payMethod) {
        iv_wechat_pay_select.setSelected(payMethod == PAY_METHOD_WECHAT);
        iv_alipay_pay_select.setSelected(payMethod == PAY_METHOD_ALIPAY);
        iv_balance_pay_select.setSelected(payMethod == PAY_METHOD_BALANCE);

        mPayMethod = payMethod;
    }

    /**
     * Any method value other than WeChat or balance goes to Alipay. The request code chosen here
     * decides which branch of onLoadSuccess handles the reply.
     */
    private void doPayClick() {
        if (mPayMethod == PAY_METHOD_WECHAT) {
            mNetClient.requestPayInfo(REQUEST_WECHAT_PAY_INFO, mPayOrderId, Constant.OrderPayType.WEIXIN);
        } else if (mPayMethod == PAY_METHOD_BALANCE){
            mNetClient.requestPayInfo(REQUEST_BALANCE_PAY_INFO, mPayOrderId, "balance");
        } else {
            mNetClient.requestPayInfo(REQUEST_ALI_PAY_INFO, mPayOrderId, Constant.OrderPayType.ALIPAY);
        }
    }

    /**
     * The dialog is built once and then reused. Its title and content are set on every call, so
     * the text reflects the latest overPayTime. Only the confirm button finishes the activity.
     */
    private void showCommonConfirmDialog() {
        if (mCommonConfirmDialog == null) {
            mCommonConfirmDialog = new CommonConfirmDialog(mActivity);
            mCommonConfirmDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    finish();
                }
            });
        }
        mCommonConfirmDialog.show();
        mCommonConfirmDialog.setTitle("确定要离开收银台？");
        mCommonConfirmDialog.setContent("订单在" + overPayTime + "分钟内未支付将被关闭，请尽快完成支付～");
    }

    @Override
    public void onBackPressed() {
        showCommonConfirmDialog();
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    /**
     * For a result check, any failure callback ends the polling chain, because only an unpaid
     * success reply schedules the next check.
     */
    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> response) {
        switch (requestCode) {
            case REQUEST_WECHAT_PAY_INFO:
                handlePayInfo((PayInfoBean) response.getData(), PAY_METHOD_WECHAT);
                break;
            case REQUEST_ALI_PAY_INFO:
                handlePayInfo((PayInfoBean) response.getData(), PAY_METHOD_ALIPAY);
                break;
            case REQUEST_BALANCE_PAY_INFO:
                // The server has taken the balance: check the result as after an SDK payment.
                mNetClient.requestCheckPayResult(REQUEST_CHECK_PAY_RESULT, mPayOrderId, "balance");
                break;
            case REQUEST_CHECK_PAY_RESULT:
                CheckPayResultBean.DataBean data = ((CheckPayResultBean) response.getData()).data;
                if (data == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }

                // A status of 1 counts as paid; any other value is treated as not yet paid.
                if (data.pay_status == 1) {
                    if (mOrderType == PayActivity.ORDER_TYPE_AGENT) {
                        // The agent result page gets the amount and the return tag appended as
                        // query parameters and opens in WebViewActivity.
                        String webUrl = "https://h5.pay-portal.example/tymH5/agent/payResult?price=" + mPayAmount
                                + "&returnTag=" + mReturnTag;
                        WebViewActivity.start(mActivity, 1, webUrl);
                    } else if (mOrderType == PayActivity.ORDER_TYPE_PHONE_RECHARGE) {
                        // 话费充值不跳转支付成功页
                    } else {
                        PaySuccessActivity.start(mActivity, mOrderType, mPayAmount);
                    }
                    // Finish runs for every paid order type, including phone recharge, which opens
                    // no other screen.
                    finish();
                } else {
                    // Trace: counts 0, 1 and 2 each schedule another check, waiting 1, 2 and 3
                    // seconds. At count 3 the counter is reset to 0, so a later pay tap starts a
                    // fresh series of retries.
                    if (mCurCheckCount < MAX_CHECK_COUNT) {
                        watchCheckPayResultRequest();
                    } else {
                        mCurCheckCount = 0;
                    }
                }
                break;
            case REQUEST_OVER_PAY_TIME:
                SubmitOrderBean.DataBean dataBean = ((SubmitOrderBean)response.getData()).data;
                if (dataBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // This only changes the text shown the next time the leave dialog opens.
                overPayTime = dataBean.over_pay_time;
                break;
            default:
                break;
        }
    }

    private void watchCheckPayResultRequest() {
        // The pre-increment sets the delay in seconds: 1, then 2, then 3. The request, whose
        // loading dialog needs the main thread, starts there. The channel name is read from
        // mPayMethod when the timer fires.
        mCheckDisposable = Observable.timer(++mCurCheckCount, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mNetClient.requestCheckPayResult(
                        REQUEST_CHECK_PAY_RESULT, mPayOrderId, mPayMethod == PAY_METHOD_WECHAT ? Constant.OrderPayType.WEIXIN
                                : mPayMethod == PAY_METHOD_BALANCE ? "balance" : Constant.OrderPayType.ALIPAY);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending timer stops a delayed result check from calling NetClient after
        // the activity is destroyed.
        if (mCheckDisposable != null) {
            mCheckDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The callback captures the payMethod argument rather than mPayMethod, so the result check
     * names the channel that was actually used even if the user changes the selection meanwhile.
     * Only WeChat and Alipay reach this method, and anything that is not WeChat goes to the Alipay
     * helper.
     */
    private void handlePayInfo(PayInfoBean payInfo, int payMethod) {
        PayBean data = payInfo.data;
        if (data == null) {
            ToastUtils.showServerFail(mActivity);
            return;
        }
        PayCallback callback = new PayCallback() {
            @Override
            public void onSuccess() {
                mNetClient.requestCheckPayResult(
                        REQUEST_CHECK_PAY_RESULT, mPayOrderId, payMethod == PAY_METHOD_WECHAT ? Constant.OrderPayType.WEIXIN : Constant.OrderPayType.ALIPAY);
            }

            @Override
            public void onError(String code, String msg) {
                // On an error, only the code and message are shown; no result check is sent, so no
                // polling starts.
                ToastUtils.show(mActivity, code + ":" + msg);
            }
        };

        if (payMethod == PAY_METHOD_WECHAT) {
            PayUtils.wechatPay(mActivity, data, callback);
        } else {
            PayUtils.aliPay(mActivity, data, callback);
        }
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

}

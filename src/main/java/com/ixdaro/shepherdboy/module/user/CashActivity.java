/*
 * Withdrawal screen that shows the available balance, takes an amount and submits a withdrawal to
 * the bound payout account. initEventAndData creates mNetClient and sends three requests: the
 * account list, today's withdrawal count and the description text. onResume then reloads the
 * balance, so that setup must run before the first resume. Every reply arrives in onLoadSuccess
 * and is told apart by its REQUEST_* code. The bound account lives in SharedPreferences under the
 * account_info_* keys: the account-list reply rewrites them, and doApplyCashClick and the
 * switch-account button read account_info_id. A submit checks the account, the daily count, empty
 * input and the balance, then sends the amount in cents.
 */
package com.ixdaro.shepherdboy.module.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.baselibrary.wrapper.TextWatcherWrapper;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.bean.AccountListBean;
import com.ixdaro.shepherdboy.module.user.bean.CommBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.module.user.settings.accountsafe.AccountBindActivity;
import com.ixdaro.shepherdboy.widget.dialog.BindAccDialog;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的-->提现
 */
public class CashActivity extends BaseActivity implements NetCallback {

    /**
     * Request codes tell onLoadSuccess which call a reply belongs to, so each value must stay
     * distinct among the requests this activity sends.
     */
    private static final int REQUEST_APPLY_CASH = 1;
    private static final int REQUEST_ACCOUNT_DEL = 2;
    private static final int REQUEST_CASH_DESC = 3;
    private static final int REQUEST_DESC_INFO = 4;

    /**
     * Codes for the balance, the account list and account binding; they share the one
     * onLoadSuccess switch with the codes above.
     */
    private static final int REQUEST_MONEY_INFO = 40;
    private static final int REQUEST_ACCOUNT_LIST = 41;
    private static final int REQUEST_ACCOUNT_BIND = 42;


    // title bar
    private LinearLayout ll_bl_title_bar;
    private View view_bl_status_bar_bg;
    private RelativeLayout rl_bl_container_title;
    private ImageView iv_bl_back;
    private TextView tv_bl_title;
    private TextView tv_bl_right;
    // content
    private TextView tv_static_available_cash_amount;
    private ImageView iv_eye;
    private TextView tv_available_cash_amount;
    private EditText et_cash_amount;
    private TextView tv_all;
    private TextView tv_cash_amount_desc;
    private RelativeLayout rl_container_third_party;
    private ImageView iv_third_party_avatar;
    private TextView tv_third_party_username;
    private TextView tv_switch_cash_account;
    private TextView tv_apply_cash;
    private TextView tv_cash_desc;
    private LinearLayout ll_cash_record_entry;

    /**
     * Created with this activity as its NetCallback, so every reply and failure comes back to the
     * callback methods below.
     */
    private NetClient mNetClient;

    //用户信息
    private UserBean.DataBean mUserBean;
    // 可提现数目
    private double mAvailableCashAmount;
    private double mMinAvailableCashAmount;
    private double mMaxAvailableCashAmount;

    private String content = "";
    //最大提现次数
    private int maxCount = 0;
    //今天已提现次数
    private int count = 0;

    /**
     * true shows the plain balance and false shows FormatUtils.formatStrToStar's masked form; the
     * eye icon toggles it, and the balance reply honours it.
     */
    private boolean isVisiable = true;

    /**
     * The extra is read back by getIntentData and shown until the balance reply replaces it.
     */
    public static void start(Context context, double availableCashAmount) {
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("key_availableCashAmount", availableCashAmount);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return false;
    }

    @Override
    protected void initCommonTitleBar(View commonTitleBar) {
        super.initCommonTitleBar(commonTitleBar);
        if (commonTitleBar instanceof DefaultTitleBar) {
            DefaultTitleBar titleBar = (DefaultTitleBar) commonTitleBar;
            titleBar.setTitleText("提现");
            titleBar.setRightText("提现记录");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void initView() {
        ll_bl_title_bar = ((LinearLayout) findViewById(R.id.ll_bl_title_bar));
        view_bl_status_bar_bg = ((View) findViewById(R.id.view_bl_status_bar_bg));
        rl_bl_container_title = ((RelativeLayout) findViewById(R.id.rl_bl_container_title));
        iv_bl_back = ((ImageView) findViewById(R.id.iv_bl_back));
        tv_bl_title = ((TextView) findViewById(R.id.tv_bl_title));
        tv_bl_right = ((TextView) findViewById(R.id.tv_bl_right));
        tv_static_available_cash_amount = ((TextView) findViewById(R.id.tv_static_available_cash_amount));
        iv_eye = ((ImageView) findViewById(R.id.iv_eye));
        tv_available_cash_amount = ((TextView) findViewById(R.id.tv_available_cash_amount));
        et_cash_amount = ((EditText) findViewById(R.id.et_cash_amount));
        tv_all = ((TextView) findViewById(R.id.tv_all));
        tv_cash_amount_desc = ((TextView) findViewById(R.id.tv_cash_amount_desc));
        rl_container_third_party = ((RelativeLayout) findViewById(R.id.rl_container_third_party));
        iv_third_party_avatar = ((ImageView) findViewById(R.id.iv_third_party_avatar));
        tv_third_party_username = ((TextView) findViewById(R.id.tv_third_party_username));
        tv_switch_cash_account = ((TextView) findViewById(R.id.tv_switch_cash_account));
        tv_apply_cash = ((TextView) findViewById(R.id.tv_apply_cash));
        tv_cash_desc = ((TextView) findViewById(R.id.tv_cash_desc));
    }

    @Override
    protected void initEventAndData() {
        getIntentData();
        initEvent();
        // Shows the passed-in amount at once, before the balance request in onResume has replied.
        tv_available_cash_amount.setText("" + mAvailableCashAmount);

        // Must exist before the requests below and before onResume calls requestBalanceTotal.
        mNetClient = new NetClient(mActivity, this);

        //请求列表
        mNetClient.requestAccountList(REQUEST_ACCOUNT_LIST,1,1,10);

        //提现次数
        mNetClient.requestExtractCount(REQUEST_CASH_DESC);

        //提现描述
        mNetClient.requestDescInfo(REQUEST_DESC_INFO, 3, "EXTRACT_MONEY_DESC");

    }

    @Override
    protected void onResume() {
        // The balance is reloaded on every resume, so it is fresh after returning from the record
        // list or the bind page.
        super.onResume();

        //总金额
        mNetClient.requestBalanceTotal(REQUEST_MONEY_INFO);
    }

    private void getIntentData() {
        // Defaults to 0 when the launcher did not pass the extra.
        mAvailableCashAmount = getIntent().getDoubleExtra("key_availableCashAmount", 0D);
    }

    private void initEvent() {

        et_cash_amount.addTextChangedListener(new TextWatcherWrapper() {

            @Override
            public void afterTextChanged(Editable s) {

                // The guard also matters because reviseEditTextInput calls substring(0, 1), which
                // throws on an empty string.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    return;
                }

                // When reviseEditTextInput rewrites the text, setText fires this watcher again;
                // that second pass finds the text already valid and changes nothing.
                if (!reviseEditTextInput(et_cash_amount, 2)) {
                }

            }
        });

        iv_eye.setOnClickListener(this);
        tv_apply_cash.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_switch_cash_account.setOnClickListener(this);
        tv_bl_right.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bl_back:
                finish();
                break;
            case R.id.iv_eye:
                if (isVisiable) {
                    // The amount is masked and the icon swapped; the real value stays in
                    // mAvailableCashAmount for validation.
                    tv_available_cash_amount.setText(FormatUtils.formatStrToStar(mAvailableCashAmount));
                    isVisiable = false;
                    iv_eye.setImageResource(R.drawable.icon_member_eye_white_hide);
                } else {
                    tv_available_cash_amount.setText("" + mAvailableCashAmount);
                    isVisiable = true;
                    iv_eye.setImageResource(R.drawable.icon_member_eye_white);
                }
                break;
            case R.id.tv_apply_cash://点击提现
                doApplyCashClick();
                break;
            // Fills the field with the full balance through FormatUtils.formatDecimal and puts the
            // cursor at the end; this setText also passes through the watcher's two-decimal rule.
            case R.id.tv_all://全部提现
                //设置提现金额为全部可提现金额
                et_cash_amount.setText(FormatUtils.formatDecimal(mAvailableCashAmount));
                //更新光标位置
                et_cash_amount.setSelection(FormatUtils.formatDecimal(mAvailableCashAmount).length());
                break;
            case R.id.rl_container_third_party:
                //打开绑定页面
                AccountBindActivity.start(mActivity);
                break;
            case R.id.tv_switch_cash_account:
                //显示绑定对话框，并删除当前账号
                showBindAccDialog();

                // The delete runs right after the dialog opens, whatever the user then does there;
                // an id of 0 means no account is stored, so nothing is deleted. Its reply reloads
                // the account list.
                int id = SPUtils.getInstance(CashActivity.this).getInt("account_info_id",0);
                if(id > 0) {
                    mNetClient.requestAccountDel(REQUEST_ACCOUNT_DEL, id);
                }

                break;
            case R.id.tv_bl_right://提现记录
                CashDetailActivity.start(mActivity, "1");
                break;
            default:
                break;
        }
    }

    private void doApplyCashClick() {

        // 0 is the default and is written when the account list comes back empty, so it means no
        // payout account.
        int id = SPUtils.getInstance(CashActivity.this).getInt("account_info_id",0);
        if(id == 0) {
            ToastUtils.show(mActivity,"你还没有绑定账号");
            showBindAccDialog();
            return;
        }

        //提现次数
        if (count >= maxCount) {
            // Both counters start at 0, so until the count reply arrives this check rejects every
            // attempt.
            ToastUtils.show(mActivity, "提现次数超过最大提现次数：" + maxCount + "次");
            return;
        }

        String inputCash = et_cash_amount.getText().toString().trim();
        if (TextUtils.isEmpty(inputCash)) {
            ToastUtils.show(mActivity, "请输入提现金额");
            return;
        }
        // The watcher limits input to two decimals, so the value parsed here has at most cents,
        // such as "12.34".
        double cashAmount = Double.parseDouble(inputCash);
        if (cashAmount > mAvailableCashAmount) {
            ToastUtils.show(mActivity, "输入金额不能超过可提现金额");
            return;
        }

        // The amount is sent in cents: 0.29 * 100 gives 28.999999999999996 in double arithmetic. A
        // plain cast would send 28, while Math.round sends 29.
        mNetClient.requestSaveCash(REQUEST_APPLY_CASH,1 ,(int) Math.round(cashAmount * 100), id);

    }

    /**
     * Built lazily once and reused; its listener reloads the account list after a successful
     * write, which refreshes the stored account and button text.
     */
    private BindAccDialog mDialog;

    /**
     * 显示 绑定提现账号 对话框
     */
    private void showBindAccDialog() {

        if (mDialog == null) {
            mDialog = new BindAccDialog(mActivity);
            mDialog.setOnWriteSuccessListener(new BindAccDialog.OnWriteSuccessListener() {
                @Override
                public void onWriteSuccess() {
                    //刷新列表
                    mNetClient.requestAccountList(REQUEST_ACCOUNT_LIST,1,1,10);
                }
            });
        }
        mDialog.show();

    }

    /**
     * 显示 微信绑定提示 对话框
     */
    private CommonConfirmDialog mBindHintDialog;

    /**
     * The dialog is built once, and its texts and buttons are set again on every call after
     * show(); confirming opens AccountBindActivity.
     */
    private void showBindHintDialog() {
        if (mBindHintDialog == null) {
            mBindHintDialog = new CommonConfirmDialog(mActivity);
            mBindHintDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    AccountBindActivity.start(mActivity);
                }
            });
        }
        mBindHintDialog.show();
        mBindHintDialog.setTitle("提示");
        mBindHintDialog.setContent("您还未绑定微信账号，请先绑定");
        mBindHintDialog.setButtonVisible(true, true);
        mBindHintDialog.setButtonText("取消", "去绑定");
    }

    /**
     * 输入框的最多小数点后几位
     */
    private boolean reviseEditTextInput(EditText editText, int digitNumber) {
        // Set to false when a leading-character rule rewrote the text; the two-decimal truncation
        // alone keeps it true.
        boolean isDone = true;//是否按照要求输入
        String temp = editText.getText().toString().trim();
        //判断小数点后的位数
        if (temp.contains(".") && (temp.length() - 1 - temp.indexOf(".")) > digitNumber) {
            // Cuts extra decimals, for example "12.345": indexOf is 2, 6 - 1 - 2 = 3 > 2, so
            // substring(0, 5) leaves "12.34".
            temp = temp.substring(0, temp.indexOf(".") + digitNumber + 1);
            editText.setText(temp);
            editText.setSelection(temp.length());
        }

        //如果第一个字符是 "."
        if (temp.substring(0, 1).equals(".")) {
            // For example ".5" becomes "0.5", with the cursor at 2 just after the dot.
            editText.setText("0" + temp);
            editText.setSelection(2);
            isDone = false;
        }

        //如果第一个是0，则只能在输入一个字符，这个字符必须必是.
        if (temp.startsWith("0")
                && temp.length() > 1
                && !temp.substring(1, 2).equals(".")) {
            // For example "05" is cut back to "0", while "0.5" passes because its second character
            // is the dot.
            editText.setText(temp.substring(0, 1));
            editText.setSelection(1);
            isDone = false;
        }
        return isDone;
    }

    @Override
    public void onNetworkFail(int request, int what) {
        // The failure callbacks only show toasts; no field changes and nothing is retried.
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int request, int what, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadStart(int request, int what) {

    }

    @Override
    public void onLoadSuccess(int request, int what, final CacheResult<NetResult> result) {
        // Shared by the CommBean branches below; each branch reads the fields it needs.
        CommBean.DataBean data = null;
        switch (request) {
            case REQUEST_APPLY_CASH:
                // After a successful submit, the member page is told to refresh, the count is
                // reloaded so the local limit check stays current, and the record list opens. The
                // balance updates in onResume when the user returns.
                ToastUtils.show(mActivity, "申请提现成功");
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_MEMBER_FRAGMENT));
                //刷新提现次数
                mNetClient.requestExtractCount(REQUEST_CASH_DESC);
                CashDetailActivity.start(mActivity, "1");
                break;
            case REQUEST_CASH_DESC:
                //提现次数
                data = ((CommBean) result.getData()).data;
                // These values feed the limit check in doApplyCashClick; the server's count is
                // narrowed to int.
                maxCount = data.maxcount;
                count = (int) data.count;
                tv_cash_amount_desc.setText("每天能提现" + maxCount + "次，已经提现" + count + "次 ");

                break;
            case REQUEST_MONEY_INFO:
                CommBean.DataBean baseBean = ((CommBean) result.getData()).data;
                System.out.println("=================>baseBean.money：");
                System.out.println(baseBean.money);
                // The server balance replaces the intent value and becomes the upper limit for
                // later submits.
                mAvailableCashAmount = baseBean.money;
                tv_available_cash_amount.setText(isVisiable ? "" + mAvailableCashAmount
                        : FormatUtils.formatStrToStar(mAvailableCashAmount));
                break;

            case REQUEST_ACCOUNT_LIST:
                AccountListBean.DataBean baseData = ((AccountListBean) result.getData()).data;
                // No account: all four account_info_* keys are reset, so doApplyCashClick sees id
                // 0, and the bind dialog opens on its own.
                if (baseData == null || baseData.count == 0) {
                    SPUtils.getInstance(mActivity).putString("account_info_name", "").apply();
                    SPUtils.getInstance(mActivity).putString("account_info_account", "").apply();
                    SPUtils.getInstance(mActivity).putInt("account_info_type", 0).apply();
                    SPUtils.getInstance(mActivity).putInt("account_info_id", 0).apply();

                    tv_third_party_username.setText("");

                    tv_switch_cash_account.setText("绑定提现账号");

                    tv_third_party_username.setText("");

                    showBindAccDialog();

                } else {
                    // Only the first entry in lists is used; its id becomes account_info_id, which
                    // later submits and deletes rely on.
                    iv_third_party_avatar.setVisibility(View.GONE);
                    tv_third_party_username.setVisibility(View.VISIBLE);
                    tv_third_party_username.setText(baseData.lists.get(0).account);

                    SPUtils.getInstance(mActivity).putString("account_info_name", baseData.lists.get(0).name).apply();
                    SPUtils.getInstance(mActivity).putString("account_info_account", baseData.lists.get(0).account).apply();
                    SPUtils.getInstance(mActivity).putInt("account_info_id", baseData.lists.get(0).id).apply();
                    SPUtils.getInstance(mActivity).putInt("account_info_type", baseData.lists.get(0).type).apply();

                    tv_switch_cash_account.setText("切换提现账号");
                }

                break;

            case REQUEST_DESC_INFO: //提现描述
                data = ((CommBean) result.getData()).data;
                // The description text comes from the server and is shown unchanged.
                tv_cash_desc.setText(data.content);

                break;

            case REQUEST_ACCOUNT_DEL:
                // Reloading the list after a delete resets the stored account if none remain and
                // opens the bind dialog.
                mNetClient.requestAccountList(REQUEST_ACCOUNT_LIST,1,1,10);
                break;

            default:
                break;

        }
    }

    @Override
    public void onLoadFail(int request, int what, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int request, int what, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int request, int what, ApiException e) {
        // Unknown errors show the message followed by the error code, for example "msg:500".
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadComplete(int request, int what) {

    }
}

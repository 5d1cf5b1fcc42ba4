/*
 * Builds the privilege-member screen on its own transparent title bar. When it starts, it requests
 * the contribution home data. Responses reach onLoadSuccess through NetCallback and are dispatched
 * by request code. The home-data response fills the user header, the monthly-target progress and
 * the earning rules, and stores the contribution config in mConfig for the buy button. Tapping the
 * original points text fetches a total and then opens a dialog. The dialogs are created on first
 * use and reused afterwards, and every failure callback ends in a toast.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.ContributionHomeDataBean;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.TotalOriginalAccPointBean;
import com.ixdaro.shepherdboy.module.member.rightmember.dialog.BindOriginalAccPointDialog;
import com.ixdaro.shepherdboy.module.member.rightmember.dialog.InviteCodeDialog;
import com.ixdaro.shepherdboy.module.member.rightmember.dialog.OriginalAccPointDialog;
import com.ixdaro.shepherdboy.module.member.rightmember.dialog.UnbindHintDialog;
import com.ixdaro.shepherdboy.module.mirco.MircoActivity;
import com.ixdaro.shepherdboy.widget.PlusArcProgressBar;
import com.gyf.immersionbar.ImmersionBar;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;

public class RightMemberActivity extends BaseActivity implements NetCallback {

    public static void start(Context context) {
        Intent starter = new Intent(context, RightMemberActivity.class);
        context.startActivity(starter);
    }

    private LinearLayout ll_bl_title_bar;
    private RelativeLayout rl_bl_container_title;
    private View view_bl_status_bar_bg;
    private ImageView iv_bl_back;
    private TextView tv_bl_title;

    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_original_acc_point;
    private TextView tv_view_contribution_detail;
    private TextView tv_total_contribution_value;
    private TextView tv_cur_month_contribution_value;
    private TextView tv_cur_month_odd_contribution_value;
    private PlusArcProgressBar arcProgressBar;
    private TextView tv_total_signin_count;
    private TextView tv_contribution_value_by_signin;
    private TextView tv_go_signin;
    private TextView tv_contribution_value_by_invite;
    private TextView tv_go_invite;
    private TextView tv_contribution_value_by_consume;
    private TextView tv_max_consume_money;
    private TextView tv_go_buy;
    private TextView tv_desc;

    private NetClient mNetClient;
    /**
     * Request codes tell the two responses apart in onLoadSuccess, so they must stay distinct.
     */
    private static final int REQUEST_CONTRIBUTION_HOME_DATA = 1;
    private static final int REQUEST_TOTAL_ORIGINAL_ACC_POINT = 2;

    /**
     * Each dialog stays null until it is first shown. It is then kept and reused for the life of
     * the activity.
     */
    private OriginalAccPointDialog mOriginalAccPointDialog;
    private BindOriginalAccPointDialog mBindOriginalAccPointDialog;
    private UnbindHintDialog mUnbindHintDialog;
    private InviteCodeDialog mInviteCodeDialog;

    /**
     * Stays null until the home data arrives with a config. While it is null, taps on tv_go_buy do
     * nothing.
     */
    private ContributionHomeDataBean.ContributionConfigBean mConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_right_member;
    }

    @Override
    protected void initView() {
        ll_bl_title_bar = findViewById(R.id.ll_bl_title_bar);
        rl_bl_container_title = findViewById(R.id.rl_bl_container_title);
        view_bl_status_bar_bg = findViewById(R.id.view_bl_status_bar_bg);
        iv_bl_back = findViewById(R.id.iv_bl_back);
        tv_bl_title = findViewById(R.id.tv_bl_title);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_original_acc_point = findViewById(R.id.tv_original_acc_point);
        tv_view_contribution_detail = findViewById(R.id.tv_view_contribution_detail);
        tv_total_contribution_value = findViewById(R.id.tv_total_contribution_value);
        tv_cur_month_contribution_value = findViewById(R.id.tv_cur_month_contribution_value);
        tv_cur_month_odd_contribution_value = findViewById(R.id.tv_cur_month_odd_contribution_value);
        arcProgressBar = findViewById(R.id.arcProgressBar);
        tv_total_signin_count = findViewById(R.id.tv_total_signin_count);
        tv_contribution_value_by_signin = findViewById(R.id.tv_contribution_value_by_signin);
        tv_go_signin = findViewById(R.id.tv_go_signin);
        tv_contribution_value_by_invite = findViewById(R.id.tv_contribution_value_by_invite);
        tv_go_invite = findViewById(R.id.tv_go_invite);
        tv_contribution_value_by_consume = findViewById(R.id.tv_contribution_value_by_consume);
        tv_max_consume_money = findViewById(R.id.tv_max_consume_money);
        tv_go_buy = findViewById(R.id.tv_go_buy);
        tv_desc = findViewById(R.id.tv_desc);
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return false;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        initTitleBar();
        // This activity is passed as the NetCallback, so responses and failures come back to the
        // methods below, keyed by the request code passed here.
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestContributionHomeData(REQUEST_CONTRIBUTION_HOME_DATA);
    }

    private void initEvent() {
        // Each view is given this activity as its click listener. processClick then tells them
        // apart by view id.
        iv_bl_back.setOnClickListener(this);
        tv_original_acc_point.setOnClickListener(this);
        tv_view_contribution_detail.setOnClickListener(this);
        tv_go_signin.setOnClickListener(this);
        tv_go_invite.setOnClickListener(this);
        tv_go_buy.setOnClickListener(this);
    }

    private void initTitleBar() {
        iv_bl_back.setImageResource(R.drawable.icon_arrow_back_white_24x42);
        tv_bl_title.setText("特权会员");
        tv_bl_title.setTextColor(ColorUtils.getColor(R.color.white));
        // ImmersionBar sizes this placeholder view to the status bar, so the transparent title bar
        // sits below the system icons.
        ImmersionBar.setStatusBarView(this, view_bl_status_bar_bg);
        ll_bl_title_bar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        rl_bl_container_title.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bl_back:
                finish();
                break;

            case R.id.tv_original_acc_point:
                // The dialog is not opened here. It is opened from onLoadSuccess once the total
                // arrives, and a failed request only produces a toast.
                mNetClient.requestTotalOriginalAccPoint(REQUEST_TOTAL_ORIGINAL_ACC_POINT);
                break;

            case R.id.tv_view_contribution_detail:
                ContributionDetailActivity.start(mActivity);
                break;

            case R.id.tv_go_signin:
                // Opens the sign-in page in the in-app web view.
                WebViewActivity.start(mActivity, "https://h5.app.example/check");
                break;

            case R.id.tv_go_invite:
                showInviteCodeDialog();
                break;

            case R.id.tv_go_buy:
                if (mConfig != null) {
                    // jump_type 1 opens the main screen and posts an event asking for the home
                    // fragment. jump_type 2 opens MircoActivity with the config's app_url. Any
                    // other value does nothing.
                    switch (mConfig.jump_type) {
                        case 1:
                            MainActivity.start(mActivity);
                            EventBus.getDefault().post(new TypeEvent(TypeEvent.SHOW_HOME_FRAGMENT));
                            break;

                        case 2:
                            MircoActivity.start(mActivity, mConfig.app_url);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The click listener is attached only when the dialog is first created. Each call shows the
     * dialog and then sets its value, so reopening it displays the newest total. For example, 120
     * becomes the text "120".
     */
    private void showOriginalAccPointDialog(int originalAccPoint) {
        if (mOriginalAccPointDialog == null) {
            mOriginalAccPointDialog = new OriginalAccPointDialog(mActivity);
            mOriginalAccPointDialog.setOnBtnClickListener(new OriginalAccPointDialog.OnBtnClickListener() {
                @Override
                public void onBindClick(TextView tv_go_bind) {
                    showBindOriginalAccPointDialog();
                }

                @Override
                public void onUnbindClick(TextView tv_unbind) {
                    showUnbindHintDialog();
                }
            });
        }

        mOriginalAccPointDialog.show();
        mOriginalAccPointDialog.setData(originalAccPoint + "");
    }

    /**
     * Created once and reused. Its timer is stopped in onDestroy.
     */
    private void showBindOriginalAccPointDialog() {
        if (mBindOriginalAccPointDialog == null) {
            mBindOriginalAccPointDialog = new BindOriginalAccPointDialog(mActivity);
        }

        mBindOriginalAccPointDialog.show();
        mBindOriginalAccPointDialog.setData("666");
    }

    private void showUnbindHintDialog() {
        if (mUnbindHintDialog == null) {
            mUnbindHintDialog = new UnbindHintDialog(mActivity);
        }

        mUnbindHintDialog.show();
    }

    private void showInviteCodeDialog() {
        if (mInviteCodeDialog == null) {
            mInviteCodeDialog = new InviteCodeDialog(mActivity);
        }

        mInviteCodeDialog.show();
    }

    @Override
    public void onLoadStart(int requestCode, int tag) {

    }

    /**
     * Network, connection, load, server and unknown failures each end in a toast. No retry is
     * made, and the screen keeps whatever it was showing.
     */
    @Override
    public void onNetworkFail(int requestCode, int tag) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int tag, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadComplete(int requestCode, int tag) {

    }

    /**
     * Dispatches on the request code given to NetClient. A response with a null data section shows
     * a server-fail toast and updates nothing.
     */
    @Override
    public void onLoadSuccess(int requestCode, int tag, CacheResult<NetResult> result) {
        switch (requestCode) {
            case REQUEST_CONTRIBUTION_HOME_DATA:
                ContributionHomeDataBean bean = (ContributionHomeDataBean) result.getData();
                ContributionHomeDataBean.DataBean dataBean = bean.data;
                if (dataBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }

                ContributionHomeDataBean.UserInfoBean userInfo = dataBean.userInfo;
                if (userInfo != null) {
                    ImageLoaderManager.getInstance()
                            .loadCircleImage(mActivity, userInfo.avatar, iv_user_avatar);

                    tv_user_name.setText(userInfo.nickname);
                }

                // Both totals are written before the config check below. If the config is missing,
                // the header numbers still appear while the target and earning sections keep their
                // layout text.
                tv_total_contribution_value.setText(FormatUtils.formatDecimalsWithoutZero("" + dataBean.totalContribution));

                tv_cur_month_contribution_value.setText(FormatUtils.formatDecimalsWithoutZero("" + dataBean.monthContribution));

                mConfig = dataBean.contributionConfig;
                if (mConfig == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }

                // Reaching or passing the target shows the congratulation text and a full bar. The
                // bar is capped at the target, so it never overflows. Example: a target of 100
                // with 120 earned draws 100/100. With 40 earned, the text reports 60 still needed
                // and the bar draws 40/100.
                if (dataBean.monthContribution >= mConfig.contribute_reach) {
                    tv_cur_month_odd_contribution_value.setText("恭喜您已完成本月目标");
                    arcProgressBar.setProgress(mConfig.contribute_reach, mConfig.contribute_reach);
                } else {
                    tv_cur_month_odd_contribution_value.setText("还差" + FormatUtils.formatDecimalsWithoutZero("" + (mConfig.contribute_reach - dataBean.monthContribution)) + "贡献值即可完成本月目标");
                    arcProgressBar.setProgress(dataBean.monthContribution, mConfig.contribute_reach);
                }

                tv_total_signin_count.setText("每日签到" + dataBean.sign_frequency + "次");
                // Reward from sign-in equals sign_frequency times sign_point times sign_integral.
                // For example, 2 sign-ins at 5 points with a factor of 1 gives 10.
                tv_contribution_value_by_signin.setText("可获得" + FormatUtils.formatDecimalsWithoutZero("" + (dataBean.sign_frequency * dataBean.sign_point * mConfig.sign_integral)) + "贡献值");
                tv_contribution_value_by_invite.setText("可获得" + FormatUtils.formatDecimalsWithoutZero("" + mConfig.recommend_member) + "贡献值");
                tv_contribution_value_by_consume.setText("每消费1元可得" + FormatUtils.formatDecimalsWithoutZero("" + mConfig.consume_money) + "贡献值");
                tv_max_consume_money.setText("(消费" + FormatUtils.formatDecimalsWithoutZero("" + mConfig.consume_max_toplimit) + "元内)");
                tv_desc.setText(mConfig.description);
                break;

            case REQUEST_TOTAL_ORIGINAL_ACC_POINT:
                TotalOriginalAccPointBean bean1 = (TotalOriginalAccPointBean) result.getData();
                TotalOriginalAccPointBean.DataBean dataBean1 = bean1.data;
                if (dataBean1 == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }

                // Only the score is passed on. The dialog offers bind and unbind actions that open
                // the other two dialogs.
                showOriginalAccPointDialog(dataBean1.totalScore);
                break;
        }
    }

    @Override
    public void onLoadFail(int requestCode, int tag, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int tag, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int tag, ApiException e) {
        // The error code is appended to the message so unknown errors can be told apart, for
        // example "msg:500".
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBindOriginalAccPointDialog != null) {
            // Only the bind dialog has a timer to stop. The check skips it when that dialog was
            // never opened.
            mBindOriginalAccPointDialog.cancelTimer();
        }
    }
}

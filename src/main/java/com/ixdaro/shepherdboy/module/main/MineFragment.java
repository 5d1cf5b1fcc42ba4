/*
 * Drives the user's personal-centre tab: it shows profile, balance, points and inviter state, and
 * routes taps on its rows to other screens. Setup runs in order: initView binds the views, then
 * initEventAndData wires listeners, the title bar, the badge, the pull-to-refresh, and the member
 * entry block, creates the NetClient and calls refreshUI. refreshUI either resets the screen for a
 * logged-out user or starts the user-info and inviter requests. Results come back through the
 * NetCallback methods, keyed by request id, and fill the views. Login, logout and refresh events
 * from EventBus call refreshUI or the user-info request again.
 */
package com.ixdaro.shepherdboy.module.main;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;
import com.ixdaro.shepherdboy.module.user.CashActivity;
import com.ixdaro.shepherdboy.module.user.InviterListActivity;
import com.ixdaro.shepherdboy.module.user.MemberEntryHolder;
import com.ixdaro.shepherdboy.module.user.ProfitActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.address.activity.AddressActivity;
import com.ixdaro.shepherdboy.module.user.bean.CommBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.module.user.settings.SettingsActivity;
import com.ixdaro.shepherdboy.module.user.settings.personalinfo.PersonalInfoActivity;
import com.ixdaro.shepherdboy.widget.dialog.WriteInviteCodeDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * desc   : 我的
 */
public class MineFragment extends BaseFragment implements NetCallback {

    /**
     * Created in initEventAndData before the first refreshUI call, because refreshUI, the
     * pull-to-refresh listener, the invite dialog and the event handler all send requests through
     * it and pass this fragment as the callback.
     */
    private NetClient mNetClient;
    /**
     * Request ids are passed to NetClient and come back unchanged in every callback; only
     * REQUEST_USER_INFO and REQUEST_MY_INVITER_INFO are checked in the handlers.
     */
    private final static int REQUEST_USER_INFO = 1;
    private final static int REQUEST_USER_SIGN_IN = 2;
    private final static int REQUEST_MY_INVITER_INFO = 3;
    private final static int REQUEST_TUAN_GOU_SWITCH = 4;
    private final static int REQUEST_CONFIG_INFO = 5;
    private final static int REQUEST_COMMUNITY_AUTH_INFO = 6; //社区社团申请信息

    private FrameLayout fl_container_root;
    private LinearLayout layout_go_signin;
    private LinearLayout ll_container_content;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView nestedScrollView;
    private LinearLayout ll_container_title_bar;
    private View view_status_bar_bg;
    private ImageView iv_title_bar_settings;
    private ImageView iv_header_bg;
    private ImageView iv_settings;
    private TextView view_height;
    //用户信息
    private ImageView iv_user_avatar;
    private TextView tv_static_not_login;
    private TextView tv_username;
    private FrameLayout fl_user_role;
    private ImageView iv_user_role;
    private TextView tv_user_role;
    private TextView tv_mobile;
    //资产栏
    private TextView tv_money_num;
    //我的积分
    private TextView tv_my_acc_point;
    //绑定/查看邀请人
    private TextView tv_write_inviter;

    /**
     * A new instance is created on every tap of the inviter row, so this field only holds the most
     * recent dialog.
     */
    private WriteInviteCodeDialog mWriteInviteCodeDialog;
    private RelativeLayout rl_container_cash; //我的提现
    private RelativeLayout rl_container_profit; //我的业绩（收益）
    private RelativeLayout rl_container_friend; //我的好友
    private RelativeLayout rl_container_order; //我的订单
    private QBadgeView qBVWaitForReceive;
    private RelativeLayout rl_container_address; //收货地址
    //会员入口
    private MemberEntryHolder mMemberEntryHolder;
    /**
     * Holds the last non-null user data from a user-info response; a response with null data
     * leaves it unchanged.
     */
    private UserBean.DataBean mUserBean;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View v) {
        fl_container_root = (FrameLayout) v.findViewById(R.id.fl_container_root);
        layout_go_signin = (LinearLayout) v.findViewById(R.id.layout_go_signin);
        ll_container_content = (LinearLayout) v.findViewById(R.id.ll_container_content);
        iv_header_bg = (ImageView) v.findViewById(R.id.iv_header_bg);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        nestedScrollView = (NestedScrollView) v.findViewById(R.id.nestedScrollView);
        ll_container_title_bar = (LinearLayout) v.findViewById(R.id.ll_container_title_bar);
        view_status_bar_bg = v.findViewById(R.id.view_status_bar_bg);
        iv_title_bar_settings = (ImageView) v.findViewById(R.id.iv_title_bar_settings);
        iv_settings = (ImageView) v.findViewById(R.id.iv_settings);
        view_height = (TextView) v.findViewById(R.id.view_height);
        iv_user_avatar = (ImageView) v.findViewById(R.id.iv_user_avatar);
        tv_static_not_login = (TextView) v.findViewById(R.id.tv_static_not_login);
        tv_username = (TextView) v.findViewById(R.id.tv_username);
        fl_user_role = (FrameLayout) v.findViewById(R.id.fl_user_role);
        tv_user_role = (TextView) v.findViewById(R.id.tv_user_role);
        iv_user_role = (ImageView) v.findViewById(R.id.iv_user_role);
        tv_mobile = (TextView) v.findViewById(R.id.tv_mobile);
        rl_container_cash = (RelativeLayout) v.findViewById(R.id.rl_container_cash);
        rl_container_profit = (RelativeLayout) v.findViewById(R.id.rl_container_profit);
        rl_container_friend = (RelativeLayout) v.findViewById(R.id.rl_container_friend);
        rl_container_order = (RelativeLayout) v.findViewById(R.id.rl_container_order);
        rl_container_address = (RelativeLayout) v.findViewById(R.id.rl_container_address);
        tv_money_num = (TextView) v.findViewById(R.id.tv_money_num);
        tv_my_acc_point = (TextView) v.findViewById(R.id.tv_my_acc_point);
        tv_write_inviter = (TextView) v.findViewById(R.id.tv_write_inviter);
    }

    @Override
    protected void initEventAndData() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
        //初始化事件
        initEvent();
        //初始化标题栏
        initTitleBar();
        //初始化需要角标栏
        initQBadgeView();
        //初始化下拉刷新布局
        initSmartRefreshLayout();
        //初始化会员入口视图
        initMemberEntryView();

        mNetClient = new NetClient(mActivity, this);
        // The value 1 is the refresh type for the first load; it is not 2, so no callback tries to
        // finish a pull-to-refresh that never started.
        refreshUI(1);
    }

    private void initTitleBar() {
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
    }

    /**
     * Fades the floating title bar in after the content scrolls past 90dp, reaching full opacity
     * half of 105dp later. For example, scrollY equal to 120dp gives 30dp past the start, and 30 /
     * 105 * 2 ≈ 0.57. A scrollY of 142.5dp or more gives 1, and anything up to 90dp gives 0.
     */
    private void doTitleBarAnim(int scrollY) {
        int distanceY = scrollY - SizeUtils.dp2px(90);
        int AnimY = SizeUtils.dp2px(105);
        float alpha = distanceY * 1.0f / AnimY * 2;
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 1 ? 1 : alpha;
        ll_container_title_bar.setAlpha(alpha);
        // Visibility changes only when alpha crosses 0, so the bar is GONE, and does not take
        // touches, while fully transparent, and is not reset on every scroll event.
        if (alpha == 0 && ll_container_title_bar.getVisibility() == View.VISIBLE) {
            ll_container_title_bar.setVisibility(View.GONE);
        } else if (alpha > 0 && ll_container_title_bar.getVisibility() == View.GONE) {
            ll_container_title_bar.setVisibility(View.VISIBLE);
        }

    }

    private void initSmartRefreshLayout() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // Over-scroll drag lets the header image stretch when the list is dragged past its edges,
        // even though load-more is off.
        refreshLayout.setEnableOverScrollDrag(true);//开启越界拖动
        //动态设置高度
        final FrameLayout.LayoutParams headerBgParams = (FrameLayout.LayoutParams) iv_header_bg.getLayoutParams();
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Stretches the 195dp header background by the header's drag offset, so pulling
                // down 60px makes it 195dp plus 60px tall.
                headerBgParams.height = SizeUtils.dp2px(195) + offset;
                iv_header_bg.setLayoutParams(headerBgParams);
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                Log.d("onFooterMoving", "percent=" + percent + ",offset=" + offset + ",footerHeight=" + footerHeight + ",maxDragHeight=" + maxDragHeight);
                // Shrinks the background by the footer's offset when the content is dragged upward
                // past its end.
                headerBgParams.height = SizeUtils.dp2px(195) - offset;
                iv_header_bg.setLayoutParams(headerBgParams);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                // Type 2 marks a pull-to-refresh, so onLoadComplete and onNetworkFail for the
                // user-info request, or refreshUI's logged-out branch, end the spinner.
                refreshUI(2);
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A negative top margin moves the header image up in step with the scrolled
                // content, since the image sits outside the scroll view.
                headerBgParams.topMargin = -scrollY;
                iv_header_bg.setLayoutParams(headerBgParams);
                doTitleBarAnim(scrollY);
            }
        });
    }

    private void initMemberEntryView() {
        mMemberEntryHolder=new MemberEntryHolder(mActivity);
        // Inserted at child index 2 of the content column, so the layout must already hold at
        // least two children; with fewer, ViewGroup.addView throws.
        ll_container_content.addView(mMemberEntryHolder.mHolderView,2);
    }

    private void initEvent() {
        // Each view uses the fragment as its click listener; processClick then switches on the
        // clicked view's id.
        iv_title_bar_settings.setOnClickListener(this);
        iv_settings.setOnClickListener(this);
        iv_user_avatar.setOnClickListener(this);
        tv_username.setOnClickListener(this);
        tv_static_not_login.setOnClickListener(this);
        tv_money_num.setOnClickListener(this);
        tv_my_acc_point.setOnClickListener(this);
        tv_write_inviter.setOnClickListener(this);
        rl_container_cash.setOnClickListener(this);
        rl_container_profit.setOnClickListener(this);
        rl_container_friend.setOnClickListener(this);
        rl_container_order.setOnClickListener(this);
        rl_container_address.setOnClickListener(this);

        ClickUtils.applyPressedViewAlpha(iv_title_bar_settings, 0.5f);
        ClickUtils.applyPressedViewAlpha(iv_settings, 0.5f);
    }

    private void initQBadgeView() {
        //待收货
        qBVWaitForReceive = getQBadgeView(rl_container_order);

    }

    @Override
    protected void processClick(View view) {
        // Apart from settings, every target needs a logged-in user; otherwise the tap opens
        // LoginActivity.
        switch (view.getId()) {
            case R.id.iv_title_bar_settings:
            case R.id.iv_settings:
                SettingsActivity.start(mActivity);
                break;
            case R.id.iv_user_avatar:
            case R.id.tv_username:
            case R.id.tv_static_not_login:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    PersonalInfoActivity.start(mActivity);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.rl_container_cash: //我的酬劳(提现)
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    CashActivity.start(mActivity, 0.0);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.tv_money_num:
            // The balance text and the profit row both open ProfitActivity with 1, while the
            // points text opens it with 0.
            case R.id.rl_container_profit:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    ProfitActivity.start(mActivity, 1);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.rl_container_friend:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    InviterListActivity.start(mActivity);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.tv_my_acc_point:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    ProfitActivity.start(mActivity, 0);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.rl_container_order:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    OrderActivity.start(mActivity, 0);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.rl_container_address:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    AddressActivity.start(mActivity);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.tv_write_inviter:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    showInviteDialog();
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
            // This id is not registered in initEvent; if the click reaches here, it routes to the
            // address screen just like rl_container_address.
            case R.id.ll_receive_address:
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    AddressActivity.start(mActivity);
                } else {
                    LoginActivity.start(mActivity);
                }
                break;

        }
    }

    //设置文字颜色渐变
    private void setTextViewStyles(final TextView textView) {
        // The shader is set on the TextView's own paint, so it applies to all text that view draws
        // until it is replaced.
        TextPaint paint = textView.getPaint();
        // A vertical gradient from y 0 to one line's font spacing; with CLAMP, any text below the
        // first line keeps the end colour.
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, paint.getFontSpacing(),
                Color.parseColor("#F9EFC6"), Color.parseColor("#F1C7A1"),
                Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        textView.invalidate();
    }

    private QBadgeView getQBadgeView(View view) {
        // Every call builds a new badge bound to the given view; the caller keeps the reference to
        // update it.
        QBadgeView qBadgeView = new QBadgeView(mActivity);
        qBadgeView.bindTarget(view);
        qBadgeView.setBadgeTextSize(10, true);
        qBadgeView.setBadgeTextColor(Color.parseColor("#FF6F7F"));
        qBadgeView.setGravityOffset(1, -1, true);
        qBadgeView.setBadgeBackgroundColor(Color.parseColor("#FFFFFF"));
        qBadgeView.stroke(Color.parseColor("#FF6F7F"), 1, true);
        qBadgeView.setBadgePadding(3, true);
        qBadgeView.setShowShadow(false);
        return qBadgeView;
    }

    /**
     * cacheType is passed through to every request and returned as refreshType in the callbacks,
     * where only 2 has a meaning here: it marks a pull-to-refresh.
     */
    private void refreshUI(int cacheType) {
        if (UserInfoManager.getInstance(mActivity).isLogin()) {
            //隐藏未登录静态文字
            tv_static_not_login.setVisibility(View.GONE);
            tv_username.setVisibility(View.VISIBLE);
            tv_mobile.setVisibility(View.VISIBLE);
            //获取用户信息
            mNetClient.requestUserInfo(REQUEST_USER_INFO, cacheType);
            // A cached inviter id greater than 0, written by onLoadSuccess, means an inviter is
            // bound, so the label is set from the cache and no network request is sent. A missing
            // key reads as 0 and triggers the request.
            if (SPUtils.getInstance(mActivity).getInt("inviter_info_user_id", 0) > 0) {
                tv_write_inviter.setText("查看邀请人");
            } else {
                //获取用户邀请人信息
                mNetClient.requestMyInviterInfo(REQUEST_MY_INVITER_INFO, cacheType, "1");
            }
        } else {
            tv_static_not_login.setVisibility(View.VISIBLE);
            // The logged-out branch resets every value the user-info response sets, so data from a
            // previous session does not stay on screen after logout.
            iv_user_avatar.setImageResource(R.drawable.icon_mine_default_avatar);
            tv_money_num.setText("0.00");
            tv_my_acc_point.setText("0");
            //隐藏已登录内容
            layout_go_signin.setVisibility(View.GONE);
            tv_username.setVisibility(View.GONE);
            fl_user_role.setVisibility(View.GONE);
            tv_mobile.setVisibility(View.GONE);

            //下拉刷新触发时结束刷新
            if (cacheType == 2) {
                refreshLayout.finishRefresh();
            }
        }

    }

    @Override
    public void onNetworkFail(int requestId, int refreshType) {
        // Only the user-info request ends the spinner, because that request is always sent on
        // refresh; the inviter request may be skipped by the cache check.
        if (requestId == REQUEST_USER_INFO && refreshType == 2) {
            refreshLayout.finishRefresh();
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestId, int refreshType, ApiException e) {
        // Shows the server message from the exception; the refresh spinner is not touched here.
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadStart(int requestId, int refreshType) {

    }

    @Override
    public void onLoadSuccess(int requestId, int refreshType, CacheResult<NetResult> cacheResult) {

        // The cast relies on NetClient returning a UserBean for REQUEST_USER_INFO and a CommBean
        // for REQUEST_MY_INVITER_INFO; a wrong type would throw ClassCastException.
        if (requestId == REQUEST_USER_INFO) {
            UserBean.DataBean userBean = ((UserBean) cacheResult.getData()).data;
            // When data is null, the method toasts and returns, so the views keep their previous
            // values and mUserBean is not overwritten.
            if (null == userBean) {
                ToastUtils.showNetFail(mActivity);
                return;
            }
            mUserBean = userBean;
            //用户头像
            if (userBean.userAvatar != null) {
                ImageLoaderManager.getInstance().loadCircleWithBorderImage(mActivity, userBean.userAvatar, iv_user_avatar, SizeUtils.dp2px(1), Color.WHITE);
            }
            //用户名
            if (userBean.userNickName.length() > 0 && userBean.userNickName.length() > 11) {
                tv_username.setText(userBean.userNickName.substring(0, 11) + "...");
            } else {
                tv_username.setText(userBean.userNickName);
            }
            tv_mobile.setText(userBean.phone);
            //用户余额
            tv_money_num.setText(userBean.money + "");
            //用户积分
            tv_my_acc_point.setText(userBean.coin + "");
            //用户身份
            fl_user_role.setVisibility(View.GONE);
            tv_user_role.setText(userBean.role_name);
            iv_user_role.setImageResource(R.drawable.icon_mine_role_fans);
            tv_user_role.setBackgroundResource(R.drawable.shape_bg_radious999dp_red_ff6382);
            ((RelativeLayout.LayoutParams) view_height.getLayoutParams()).height = SizeUtils.dp2px(102);

            // The member entry block is refreshed from the same user object each time user info
            // arrives.
            mMemberEntryHolder.setDataAndRefreshHolderView(userBean);

            // Rewrites the balance text set a few lines above, colouring the money value in the
            // app theme colour.
            FormatUtils.formatSplitColor(tv_money_num, "", String.valueOf(userBean.money), ColorUtils.getColor(R.color.colorAppTheme));
        } else if (requestId == REQUEST_MY_INVITER_INFO) {
            CommBean.DataBean dataBean = ((CommBean) cacheResult.getData()).data;
            // A userId greater than 0 means an inviter is bound. All four values are cached so
            // that refreshUI can skip this request later. Each put is applied on its own.
            if (dataBean.userId > 0) {
                tv_write_inviter.setText("查看邀请人");
                SPUtils.getInstance(mActivity).putString("inviter_info_name", dataBean.userNickName).apply();
                SPUtils.getInstance(mActivity).putString("inviter_info_avatar", dataBean.userAvatar).apply();
                SPUtils.getInstance(mActivity).putString("inviter_info_gender", dataBean.userGender).apply();
                SPUtils.getInstance(mActivity).putInt("inviter_info_user_id", dataBean.userId).apply();
            } else {
                tv_write_inviter.setText("绑定邀请人");
                // Storing 0 makes the next refreshUI request inviter info again, since only a
                // value greater than 0 skips it.
                SPUtils.getInstance(mActivity).putInt("inviter_info_user_id", 0).apply();
            }
        }
    }

    @Override
    public void onLoadFail(int requestId, int refreshType, ApiException e) {
        // Like the other failure callbacks except onNetworkFail, this shows a toast and leaves the
        // refresh spinner to onLoadComplete.
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestId, int refreshType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestId, int refreshType, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadComplete(int requestId, int refreshType) {
        // Ends the pull-to-refresh once the user-info request finishes with refresh type 2;
        // completion of the inviter request never ends it.
        if (requestId == REQUEST_USER_INFO && refreshType == 2) {
            refreshLayout.finishRefresh();
        }
    }

    //展示绑定邀请码弹窗
    private void showInviteDialog() {
        mWriteInviteCodeDialog = new WriteInviteCodeDialog(mActivity);
        mWriteInviteCodeDialog.setOnWriteSuccessListener(new WriteInviteCodeDialog.OnWriteSuccessListener() {
            @Override
            public void onWriteSuccess() {
                //重新获取邀请人信息
                mNetClient.requestMyInviterInfo(REQUEST_MY_INVITER_INFO, 1, "1");
            }
        });
        mWriteInviteCodeDialog.show();
    }

    /**
     * MAIN thread mode is needed because both branches touch views, directly or through network
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent typeEvent) {
        switch (typeEvent.type) {
            case TypeEvent.NOTIFY_LOGIN:
            case TypeEvent.NOTIFY_LOGOUT:
                // Login and logout both rerun the whole refreshUI, because it decides between the
                // logged-in and logged-out layouts.
                refreshUI(7);
                break;
            case TypeEvent.REFRESH_MINE_FRAGMENT:
                // Only the user info is reloaded; the inviter label and cache are left as they
                // are.
                mNetClient.requestUserInfo(REQUEST_USER_INFO, 7);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops events from reaching this fragment once it is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initImmersionBar() {
        // Keeps the layout adjusting for the soft keyboard and asks for dark status-bar icons,
        // with 0.2 as the status-bar alpha where dark icons are unsupported; the navigation bar is
        // left alone.
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true, 0.2f).navigationBarEnable(false).init();
    }
}

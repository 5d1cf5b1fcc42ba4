/*
 * Runs the task tab: a pull-to-refresh list whose header holds a member-rights card, a
 * today's-task card and an ad-task card, with a top bar that fades in and an avatar that shrinks
 * as the list scrolls. Setup registers for events, wires the clicks, the refresh layout and the
 * list, then calls refreshUI to rebuild the header. When the user is logged in, refreshUI starts a
 * chain of requests: user info, then today's tasks, then their completion state, then one
 * ad-detail request per built-in ad entry. Every response lands in onLoadSuccess, keyed by request
 * code, and either starts the next step or feeds a header card; ad sources are saved through
 * SPUtils by slot id. Refresh type 1 marks the first load, 2 a pull refresh whose spinner must be
 * stopped, and 7 a login or logout event.
 */
package com.ixdaro.shepherdboy.module.main;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter.GuessYouLikeAdapter;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdInfoModel;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdListModel;
import com.ixdaro.shepherdboy.module.main.bean.TodayTaskListModel;
import com.ixdaro.shepherdboy.module.main.holder.MemberRightHolder;
import com.ixdaro.shepherdboy.module.main.holder.VSpecialTaskHolder;
import com.ixdaro.shepherdboy.module.main.holder.VTaskHolder;
import com.ixdaro.shepherdboy.module.member.QRCodeActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.widget.dialog.ShareDialog;
import com.ixdaro.shepherdboy.widget.dialog.SignInDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own NetCallback, so each request sent through mNetClient reports back to the
 * callback methods below, and the request code passed with the request selects the branch in
 * onLoadSuccess.
 */
public class TaskFragment extends BaseFragment implements NetCallback, View.OnClickListener {

    /**
     * Created in initEventAndData before the first refreshUI call, because refreshUI sends the
     * user-info request through it.
     */
    private NetClient mNetClient;
    /**
     * Every ad-detail request uses this one code, so onLoadSuccess tells the responses apart only
     * by the id inside each payload.
     */
    private static final int REQUEST_KEY_AD = 100;
    private static final int REQUEST_KEY_AD_1 = 1;
    private static final int REQUEST_KEY_AD_2 = 2;
    private static final int REQUEST_KEY_AD_3 = 3;
    private static final int REQUEST_KEY_AD_4 = 4;
    private static final int REQUEST_KEY_AD_5 = 5;
    private static final int REQUEST_KEY_AD_6 = 6;
    private static final int REQUEST_KEY_AD_7 = 7;
    private static final int REQUEST_USER_INFO = 111;//获取普通会员信息
    private static final int REQUEST_TODAY_TASK = 2111;//获取任务列表
    private static final int REQUEST_TODAY_TASK_COMPLETED = 3111;//获取完成的任务

    private boolean isDarkFont;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Sum of every vertical scroll delta, which tracks how far in pixels the list has scrolled
     * from its top; the fade, shift and shrink effects are all computed from it.
     */
    private int mRvVerticalOffset = 0;
    private GuessYouLikeAdapter mAdapter;
    private TextView tv_signin_entry;
    private View view_status_bar_bg;
    private TextView tv_username_title;
    private FrameLayout mBannerContainer;

    private ImageView iv_header_bg;//顶部背景图片
    private LinearLayout ll_container_title_bar;//标题栏布局
    private RelativeLayout rl_container_member_info;//会员信息布局
    private LinearLayout ll_container_header;//头部布局

    private TextView tv_static_not_login;//未登录提示文案
    private ImageView iv_user_avatar, iv_member_qrcode, iv_user_role;//会员头像，二维码图标,会员角色图标
    private TextView tv_username, tv_user_role;//用户名,角色名称
    private FrameLayout fl_right_member, fl_user_role;//右边布局 ,角色名称 布局
    private int mUserRole;//角色

    private ShareDialog mDialog;

    /**
     * Replaced with the built-in list by bindDataByUserRole; each ad-detail response then patches
     * matching entries in place.
     */
    private TaskAdListModel baseAdData;//下方广告数据缓存
    private TaskAdInfoModel.DataBean adInfo;//单个广告数据
    /**
     * Stays null until the first task list arrives, and the completion response merges its flags
     * into this same object.
     */
    private TodayTaskListModel.DataBean todayTaskListBean;
    private List<TodayTaskListModel.DataBean.ListsBean> todayTaskList;

    /**
     * A new holder is made each time the header is rebuilt, so this points at the card currently
     * in the header.
     */
    private VTaskHolder mNormalTaskHolder;//今日任务
    private VSpecialTaskHolder mSpecialGoodsHolder;//广告任务

    private TaskAdListModel allAdData;

    //签到
    private SignInDialog msDialog;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    @Override
    public void initImmersionBar() {
        // view_status_bar_bg is assigned in initView, so the bar's background view is set here
        // only if initView has already run.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .barColor(R.color.pink)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor("#393939")
                .navigationBarEnable(true)
                .statusBarView(view_status_bar_bg)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initView(View rootView) {
        // This method only looks views up. ll_container_header is not among them because it lives
        // in the list header that getHeaderView inflates.
        iv_header_bg = rootView.findViewById(R.id.iv_header_bg);
        ll_container_title_bar = rootView.findViewById(R.id.ll_container_title_bar);
        rl_container_member_info = rootView.findViewById(R.id.rl_container_member_info);
        tv_static_not_login = rootView.findViewById(R.id.tv_static_not_login);
        iv_user_avatar = rootView.findViewById(R.id.iv_user_avatar);
        tv_username = rootView.findViewById(R.id.tv_username);
        fl_user_role = rootView.findViewById(R.id.fl_user_role);
        tv_user_role = rootView.findViewById(R.id.tv_user_role);
        iv_user_role = rootView.findViewById(R.id.iv_user_role);
        fl_right_member = rootView.findViewById(R.id.fl_right_member);
        iv_member_qrcode = rootView.findViewById(R.id.iv_member_qrcode);

        tv_signin_entry = rootView.findViewById(R.id.tv_signin_entry);

        view_status_bar_bg = rootView.findViewById(R.id.view_status_bar_bg);
        // Registers the spacer view with ImmersionBar so it is sized to the status bar.
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
        tv_username_title = rootView.findViewById(R.id.tv_username_title);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        mBannerContainer = rootView.findViewById(R.id.banner_container);
    }

    @Override
    protected void initEventAndData() {
        // Paired with the unregister in onDestroy; onMessageEvent receives events only while the
        // fragment is registered.
        EventBus.getDefault().register(this);
        initEvent();
        initSmartRefreshLayout();
        // Must run before refreshUI, because getHeaderView, called from here, assigns
        // ll_container_header, which refreshUI clears and fills.
        initRecyclerView();
        mNetClient = new NetClient(mActivity, this);
        // Type 1 marks the first load, so the pull-refresh spinner is never stopped for it.
        refreshUI(1);
    }

    private void initEvent() {
        // Registers the fragment as click listener for the avatar, the not-logged-in prompt and
        // the sign-in entry; their handling is keyed by view id in processClick.
        iv_user_avatar.setOnClickListener(this);
        tv_static_not_login.setOnClickListener(this);
        tv_signin_entry.setOnClickListener(this);
    }

    /**
     * Builds a new member-rights card on each call and places it full width in the header, 117dp
     * from the top with 10dp side margins; refreshUI calls this after every clear.
     */
    private void initMemberRightHolder() {
        MemberRightHolder mRightHolder = new MemberRightHolder(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(117);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mRightHolder.mHolderView, layoutParams);
    }

    /**
     * The key is passed straight to VTaskHolder: "0" for a logged-in header and "" for a
     * logged-out one.
     */
    private void initNormalTaskHolder(String key) {
        mNormalTaskHolder = new VTaskHolder(mActivity, VTaskHolder.GOODS_TYPE_NORMAL, "今日任务", key);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cards after the first are spaced 10dp apart, with the same 10dp side margins as the
        // member card.
        layoutParams.topMargin = SizeUtils.dp2px(10);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mNormalTaskHolder.mHolderView, layoutParams);
    }

    private void initSpecialTaskHolder() {
        // The ad-task card gets an empty title and key, and its rows come later from
        // bindDataByUserRole.
        mSpecialGoodsHolder = new VSpecialTaskHolder(mActivity, VSpecialTaskHolder.GOODS_TYPE_SPECIAL, "", "");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(10);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mSpecialGoodsHolder.mHolderView, layoutParams);
    }

    private void initSmartRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        MaterialHeader materialHeader = new MaterialHeader(mActivity);
        // Sets the two colours the pull-down spinner cycles through.
        materialHeader.setColorSchemeColors(Color.parseColor("#FF2B53"), Color.parseColor("#22148E"));
        refreshLayout.setRefreshHeader(materialHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Type 2 marks a pull refresh, so onLoadComplete or onNetworkFail stops the
                // spinner afterwards.
                refreshUI(2);
            }
        });
        // Load-more is turned off, so the list only supports pulling down to refresh.
        refreshLayout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter carries the header view built below, and all task cards live inside that
        // header.
        mAdapter = new GuessYouLikeAdapter(mActivity);
        View headerView = getHeaderView();
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means scrolling toward the end of the list, and negative dy
                // scrolling back, so the sum falls back toward 0 at the top.
                mRvVerticalOffset += dy;
                // The title bar fades in over the first 150 px: an offset of 75 gives alpha 0.5,
                // and 150 or more is capped at 1. The check below skips every update while the sum
                // is negative.
                float alpha = (mRvVerticalOffset * 1.0f / 150);
                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha >= 0 && alpha <= 1) {
                    ll_container_title_bar.setAlpha(alpha);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_header_bg.
                            getLayoutParams();
                    // Background image and member info get a negative top margin equal to the
                    // offset, so they move up pixel for pixel with the list.
                    layoutParams.topMargin = -mRvVerticalOffset;
                    iv_header_bg.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams memberInfoParams = (RelativeLayout.LayoutParams)
                            rl_container_member_info.getLayoutParams();
                    memberInfoParams.topMargin = -mRvVerticalOffset;
                    rl_container_member_info.setLayoutParams(memberInfoParams);
                }
                // The avatar uses a longer 200 px range than the title bar: an offset of 150 gives
                // 0.75 here, while the title bar is already fully shown.
                float alphaAvatar = (mRvVerticalOffset * 1.0f / 200);
                if (alphaAvatar > 1) {
                    alphaAvatar = 1;
                }
                if (alphaAvatar >= 0 && alphaAvatar <= 1) {
                    // The avatar shrinks over the first 200 px of scroll, from scale 1 down to 0.6
                    // at alphaAvatar = 1.
                    iv_user_avatar.setScaleX(1 - 0.4f * alphaAvatar);
                    iv_user_avatar.setScaleY(1 - 0.4f * alphaAvatar);


                    RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams)
                            iv_user_avatar.getLayoutParams();
                    // Read on each scroll event so the avatar's final position lines up below the
                    // real status bar.
                    int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity);

                    // The avatar's top margin moves from 57dp at offset 0 to the status-bar height
                    // plus 9dp at alphaAvatar = 1. For example, with a 24dp status bar and an offset of
                    // 100 px, alphaAvatar is 0.5 and the margin is 57 - 0.5 × (57 - 33) = 45dp, worked
                    // in pixels.
                    avatarParams.topMargin = (int) (-alphaAvatar * (SizeUtils.dp2px(57) - (statusBarHeight + SizeUtils.dp2px(9))))
                            + SizeUtils.dp2px(57);
                    iv_user_avatar.setLayoutParams(avatarParams);
                }
            }
        });
    }

    /**
     * Inflated with no parent, then handed to the adapter as its header. The inner container kept
     * in ll_container_header is where every card is added and cleared.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);
        ll_container_header = headerView.findViewById(R.id.ll_container_module);
        return headerView;
    }

    @Override
    protected void processClick(View v) {
        // Branches on the id of the clicked view; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.iv_user_avatar://头像
            case R.id.tv_static_not_login:
                // A tap on the avatar or on the prompt opens login only while logged out, and does
                // nothing once the user is logged in.
                if (!UserInfoManager.getInstance(mActivity).isLogin()) {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.iv_member_qrcode://点击二维码进入邀请界面
                // Opens the invite screen.
                QRCodeActivity.start(mActivity);
                break;
            case R.id.tv_signin_entry://签到入口
                // Opens the sign-in page in the app's web view screen.
                WebViewActivity.start(mActivity, "https://h5.app.example/check");
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the header each time it runs. When logged in, it shows the member info, adds the
     * member card and requests user info, and the task cards are added when that response arrives.
     * When logged out, it shows the prompt, resets avatar and title, and adds the two task cards
     * with no data.
     */
    private void refreshUI(int refreshType) {
        ll_container_header.removeAllViews();
        initMemberRightHolder();
        if (UserInfoManager.getInstance(mActivity).isLogin()) {
            tv_static_not_login.setVisibility(View.GONE);
            rl_container_member_info.setVisibility(View.VISIBLE);
            mNetClient.requestUserInfo(REQUEST_USER_INFO, refreshType);//获取普通用户信息
        } else {
            tv_static_not_login.setVisibility(View.VISIBLE);
            iv_user_avatar.setImageResource(R.drawable.icon_mine_default_avatar);
            rl_container_member_info.setVisibility(View.GONE);
            // This second clear removes the member card added above, so a logged-out header holds
            // only the two empty task cards.
            ll_container_header.removeAllViews();
            tv_username_title.setText("");
            initNotLoginHeaderView();
            if (refreshType == 2) {
                // No request is sent when logged out, so no callback would end a pull refresh; the
                // spinner is stopped here instead.
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onLoadStart(int requestCode, int refreshType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int refreshType, @NonNull CacheResult<NetResult> result) {
        // One Gson instance serves the logging and the cached JSON in all branches.
        Gson gson = new Gson();
        switch (requestCode) {
            case REQUEST_USER_INFO://获取普通用户信息
                // The user-info response carries a UserBean; a null data object ends the chain
                // here, so no task or ad requests follow.
                UserBean.DataBean userInfoBean = ((UserBean) result.getData()).data;
                if (userInfoBean == null) {
                    return;
                }
                // A signState of 0 opens the sign-in dialog, and it does so on every user-info
                // load, pull refreshes included.
                if (userInfoBean.signState == 0) {//去签到
                    showSignInDialog();
                }
                mUserRole = userInfoBean.role;
                ImageLoaderManager.getInstance().loadCircleImage(mActivity, userInfoBean.userAvatar, iv_user_avatar);
                tv_username.setText(userInfoBean.userNickName);
                tv_username_title.setText(userInfoBean.userNickName);
                tv_user_role.setText(userInfoBean.role_name);
                iv_user_role.setImageResource(R.drawable.icon_member_role_fans);
                iv_member_qrcode.setVisibility(View.GONE);
                // The right member area shows only when is_member is 1 and is hidden for any other
                // value.
                fl_right_member.setVisibility(userInfoBean.is_member == 1 ? View.VISIBLE : View.GONE);
                // Adds the task and ad-task cards to the header, which must exist before the task
                // and ad responses use mNormalTaskHolder and mSpecialGoodsHolder.
                switchUIByUserRole(userInfoBean);

                long today_task_expire_time=SPUtils.getInstance(mActivity).getLong(Constant.SP.KEY_TODAY_TASK_EXPIRE_TIME,0L);

                //请求今日任务列表
                mNetClient.requestTodayTask(REQUEST_TODAY_TASK, 1, "0");

                break;
            case REQUEST_KEY_AD://单个广告信息

                // One response per entry requested by bindDataByUserRole, each carrying that
                // entry's id.
                adInfo = ((TaskAdInfoModel) result.getData()).getData();
                System.out.println("REQUEST_KEY_AD_1=============adInfo=======================>>>>>>" + gson.toJson(adInfo));
                // Matches by id and overwrites the image, remark, title and resource of every
                // entry with that id, leaving the other entries as they were.
                for (int j = 0; j < baseAdData.getData().getLists().size(); j++) {
                    if (baseAdData.getData().getLists().get(j).getId() == adInfo.getId()) {
                        baseAdData.getData().getLists().get(j).setImg(adInfo.getImg());
                        baseAdData.getData().getLists().get(j).setRemark(adInfo.getRemark());
                        baseAdData.getData().getLists().get(j).setTitle(adInfo.getTitle());
                        baseAdData.getData().getLists().get(j).setResource(adInfo.getResource());
                    }
                }
                System.out.println("REQUEST_KEY_AD_1=============baseAdData=======================>>>>>>" + gson.toJson(baseAdData));
                // The ad card is rebound after every detail response, so with the four built-in
                // entries it is redrawn four times as the details arrive.
                mSpecialGoodsHolder.setDataAndRefreshHolderView(baseAdData.getData());
                mSpecialGoodsHolder.initNotify();
                //按广告位缓存广告源信息
                if (adInfo.getId() == 1) {//闪屏广告
                    SPUtils.getInstance(mActivity).putString("splash_ad_provider_code_id", adInfo.getResource().getParams().getCodeId()).apply();
                    SPUtils.getInstance(mActivity).putString("splash_ad_provider_sign", adInfo.getResource().getResourceProviderSign().toUpperCase()).apply();
                    SPUtils.getInstance(mActivity).putString("splash_ad_provider_name", adInfo.getResource().getResourceProviderName()).apply();
                    SPUtils.getInstance(mActivity).putString("splash_ad_expire_time", adInfo.getResource().getExpireTime() + "").apply();
                } else if (adInfo.getId() == 2) {
                } else if (adInfo.getId() == 3) {//banner广告
                    SPUtils.getInstance(mActivity).putString("banner_ad_provider_code_id", adInfo.getResource().getParams().getCodeId()).apply();
                    SPUtils.getInstance(mActivity).putString("banner_ad_provider_sign", adInfo.getResource().getResourceProviderSign().toUpperCase()).apply();
                    SPUtils.getInstance(mActivity).putString("banner_ad_provider_name", adInfo.getResource().getResourceProviderName()).apply();
                    SPUtils.getInstance(mActivity).putString("banner_ad_expire_time", adInfo.getResource().getExpireTime() + "").apply();
                } else if (adInfo.getId() == 4) {//视频广告
                    SPUtils.getInstance(mActivity).putString("video_ad_provider_code_id", adInfo.getResource().getParams().getCodeId()).apply();
                    SPUtils.getInstance(mActivity).putString("video_ad_provider_sign", adInfo.getResource().getResourceProviderSign().toUpperCase()).apply();
                    SPUtils.getInstance(mActivity).putString("video_ad_provider_name", adInfo.getResource().getResourceProviderName()).apply();
                    SPUtils.getInstance(mActivity).putString("video_ad_expire_time", adInfo.getResource().getExpireTime() + "").apply();
                } else if (adInfo.getId() == 5) {//阅读广告
                    SPUtils.getInstance(mActivity).putString("read_ad_provider_code_id", adInfo.getResource().getParams().getCodeId()).apply();
                    SPUtils.getInstance(mActivity).putString("read_ad_provider_sign", adInfo.getResource().getResourceProviderSign().toUpperCase()).apply();
                    SPUtils.getInstance(mActivity).putString("read_ad_provider_name", adInfo.getResource().getResourceProviderName()).apply();
                    SPUtils.getInstance(mActivity).putString("read_ad_expire_time", adInfo.getResource().getExpireTime() + "").apply();
                } else if (adInfo.getId() == 6) {//互动广告
                    SPUtils.getInstance(mActivity).putString("hudong_ad_provider_code_id", adInfo.getResource().getParams().getCodeId()).apply();
                    SPUtils.getInstance(mActivity).putString("hudong_ad_provider_sign", adInfo.getResource().getResourceProviderSign().toUpperCase()).apply();
                    SPUtils.getInstance(mActivity).putString("hudong_ad_provider_name", adInfo.getResource().getResourceProviderName()).apply();
                    SPUtils.getInstance(mActivity).putString("hudong_ad_expire_time", adInfo.getResource().getExpireTime() + "").apply();
                } else if (adInfo.getId() == 7) {//游戏广告
                    SPUtils.getInstance(mActivity).putString("game_ad_provider_code_id", adInfo.getResource().getParams().getCodeId()).apply();
                    SPUtils.getInstance(mActivity).putString("game_ad_provider_sign", adInfo.getResource().getResourceProviderSign().toUpperCase()).apply();
                    SPUtils.getInstance(mActivity).putString("game_ad_provider_name", adInfo.getResource().getResourceProviderName()).apply();
                    SPUtils.getInstance(mActivity).putString("game_ad_expire_time", adInfo.getResource().getExpireTime() + "").apply();
                }
                break;
            case REQUEST_TODAY_TASK://今日任务列表
                // The today-task response carries a TodayTaskListModel, and its bean is kept for
                // merging with the completion data.
                todayTaskListBean = ((TodayTaskListModel) result.getData()).getData();
                todayTaskList = todayTaskListBean.getLists();
                // An empty task list is neither cached nor followed by the completion request. In
                // that case the normal-task holder gets no data, and the ad list is bound at once.
                if (todayTaskList.size() > 0) {
                    // Caches the whole task bean as JSON, and an expire time taken from the first
                    // task's resource.
                    SPUtils.getInstance(mActivity).putString(Constant.SP.KEY_TODAY_TASK, gson.toJson(todayTaskListBean)).apply();
                    SPUtils.getInstance(mActivity).putLong(Constant.SP.KEY_TODAY_TASK_EXPIRE_TIME,todayTaskList.get(0).getResource().getExpireTime()).apply();
                    // Completion state is requested only when there are tasks; its success handler
                    // binds the task card and then the ad card.
                    mNetClient.requestTodayTaskCompleted(REQUEST_TODAY_TASK_COMPLETED, 1, "0");
                } else if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    bindDataByUserRole();
                }
                break;
            case REQUEST_TODAY_TASK_COMPLETED://请求完成结果
                // This handler also runs after a reward-video event, which requests completion
                // state again without reloading the task list.
                TodayTaskListModel.DataBean todayTaskCompletedBean = ((TodayTaskListModel) result.getData()).getData();
                // A completion response that arrives before any task list has been loaded is
                // dropped, because there is nothing to merge it into.
                if (todayTaskListBean == null) break;
                // Completion data is paired with the task list by position, not by id. The
                // completed list must be in the same order as todayTaskListBean and no longer than
                // it, or the wrong task is updated.
                for (int j = 0; j < todayTaskCompletedBean.getLists().size() && j < todayTaskListBean.getLists().size(); j++) {
                    todayTaskListBean.getLists().get(j).setCompletionTimes(todayTaskCompletedBean.getLists().get(j).getCompletionTimes());
                    todayTaskListBean.getLists().get(j).setCompleted(todayTaskCompletedBean.getLists().get(j).isCompleted());
                }
                System.out.println("todayTaskList====================================>>>>>>");
                System.out.println(gson.toJson(todayTaskListBean));
                // The task card is bound with the merged bean, so it shows counts and flags from
                // the completion response.
                mNormalTaskHolder.setDataAndRefreshHolderView(todayTaskListBean);
                mNormalTaskHolder.initNotify();
                // Each completion response rebuilds the ad list and requests every ad's details
                // again, including those triggered by reward-video events.
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    bindDataByUserRole();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 按用户角色初始化头部布局
     *
     * @param userInfoBean
     */
    private void switchUIByUserRole(UserBean.DataBean userInfoBean) {
        // Every role gets the fans header here; the bean is passed on but not read.
        initFansHeaderView(userInfoBean);
    }

    /**
     * Adds the today-task card and then the ad-task card, and this order sets their order under
     * the member card.
     */
    private void initFansHeaderView(UserBean.DataBean userInfoBean) {
        initNormalTaskHolder("0");

        initSpecialTaskHolder();
    }

    private void showSignInDialog() {
        // A new dialog is built for every call, and its success listener does nothing.
        msDialog = new SignInDialog(mActivity);
        msDialog.setOnWriteSuccessListener(new SignInDialog.OnWriteSuccessListener() {
            @Override
            public void onWriteSuccess() {

            }
        });
        msDialog.show();
    }

    private void showShareDialog() {
        // Opened when a TO_SHARE_FRIEND event arrives, again as a new dialog with a listener that
        // does nothing.
        mDialog = new ShareDialog(mActivity);
        mDialog.setOnWriteSuccessListener(new ShareDialog.OnWriteSuccessListener() {
            @Override
            public void onWriteSuccess() {

            }
        });
        mDialog.show();
    }

    private void bindDataByUserRole() {
        // Parses a fixed JSON literal into baseAdData, replacing whatever the earlier ad responses
        // had patched. The literal holds four entries with ids 4, 100, 5 and 7.
        baseAdData = new Gson().fromJson("{\"msg\":\"操作成功\",\"code\":200,\"data\":{\"pages\":1,\"lists\":[{\"id\":4,\"key\":\"video\",\"title\":\"看视频赚金币\",\"img\":\"http://static.app.example/ShepherdBoy/img/task_pic1.png\",\"remark\":\"\"},{\"id\":100,\"key\":\"share\",\"title\":\"分享给朋友\",\"img\":\"http://static.app.example/ShepherdBoy/img/task_pic2.png\",\"remark\":\"\"},{\"id\":5,\"key\":\"read\",\"title\":\"阅读赚\",\"img\":\"http://static.app.example/ShepherdBoy/img/task_pic3.png\",\"remark\":\"\"},{\"id\":7,\"key\":\"game\",\"title\":\"游戏试玩\",\"img\":\"http://static.app.example/ShepherdBoy/img/task_pic4.png\",\"remark\":\"\"}],\"count\":3}}",TaskAdListModel.class);
                // Requests details for each entry, one request per entry. All requests use the
                // same request code.
                for (int i = 0; i < baseAdData.getData().getLists().size(); i++) {//逐个请求广告信息
                    mNetClient.requestAdvertionRpt(REQUEST_KEY_AD, 1, baseAdData.getData().getLists().get(i).getId() + "");
                }

            // The built-in entries are bound right away, and each later REQUEST_KEY_AD success
            // patches them and binds the card again.
            mSpecialGoodsHolder.setDataAndRefreshHolderView(baseAdData.getData());
            mSpecialGoodsHolder.initNotify();
    }

    private void initNotLoginHeaderView() {
        // The empty key marks the logged-out form of the today-task card.
        initNormalTaskHolder("");
        initSpecialTaskHolder();
    }

    private void bindDataForNotLogin(TodayTaskListModel.DataBean bean) {
        mNormalTaskHolder.setDataAndRefreshHolderView(bean);
    }

    @Override
    public void onNetworkFail(int requestCode, int refreshType) {
        // Only a pull refresh has a spinner to stop, and a toast reports the network failure for
        // any request.
        if (refreshType == 2) {
            refreshLayout.finishRefresh();
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onLoadFail(int requestCode, int refreshType, ApiException e) {
        // Shows the message carried by the API exception.
        ToastUtils.show(mActivity,e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int refreshType, ApiException e) {
        // Shows the generic server-failure toast whatever the request was.
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int refreshType, ApiException e) {
        ToastUtils.show(mActivity,e.msg);
    }

    @Override
    public void onUnknownError(int requestCode, int refreshType, ApiException e) {
        // Shows the message and the error code joined by a colon, for example "msg:500".
        ToastUtils.show(mActivity,e.msg+":"+e.code);
    }

    @Override
    public void onLoadComplete(int requestCode, int refreshType) {
        // Only the user-info request is sent with type 2, so a pull refresh stops spinning when
        // that request completes, while the task, completion and ad requests use type 1.
        if (refreshType == 2) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * MAIN mode makes EventBus deliver events on the main thread, so the handler can touch views
     * and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        switch (event.type) {
            case TypeEvent.REWARD_VIDEO_AD_BACK://任务增加任务次数
                // Requests only the completion state again, so the counts merge into the task list
                // that is already loaded.
                mNetClient.requestTodayTaskCompleted(REQUEST_TODAY_TASK_COMPLETED, 1, "0");
                break;
            case TypeEvent.TO_SHARE_FRIEND://分享
                showShareDialog();
                break;
            case TypeEvent.NOTIFY_LOGIN:
            case TypeEvent.NOTIFY_LOGOUT:
                // Type 7 matches neither of the type-2 checks, so no spinner is touched while the
                // header is rebuilt for the new login state.
                refreshUI(7);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

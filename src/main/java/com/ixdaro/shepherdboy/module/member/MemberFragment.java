/*
 * Shows the member tab: a fixed top area with the user's avatar, name and role sits above a
 * RecyclerView whose only header is a LinearLayout of section holders. Which sections appear
 * depends on login state and role. refreshUI starts each load, on first display, on
 * pull-to-refresh and on login or logout events. When logged out, it builds the guest header and
 * requests member home data directly. When logged in, it requests user info; that reply records
 * the role, fills the top area, rebuilds the header for the role and then requests member home
 * data to fill the holders. A scroll listener turns the list's total offset into a title-bar fade,
 * a header slide and an avatar shrink.
 */
package com.ixdaro.shepherdboy.module.member;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter.GuessYouLikeAdapter;
import com.ixdaro.shepherdboy.module.main.holder.MemberRightHolder;
import com.ixdaro.shepherdboy.module.member.home.bean.MemberHomeBean;
import com.ixdaro.shepherdboy.module.member.home.holder.FansUpgradeProgressHolder;
import com.ixdaro.shepherdboy.module.member.home.holder.HGoodsHolder;
import com.ixdaro.shepherdboy.module.member.home.holder.HotStoreHolder;
import com.ixdaro.shepherdboy.module.member.home.holder.RightMemberEntryHolder;
import com.ixdaro.shepherdboy.module.member.home.holder.VGoodsHolder;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from initEventAndData until onDestroy. It is also the NetCallback for
 * every request NetClient sends for it; the request id tells the replies apart.
 */
public class MemberFragment extends BaseFragment implements NetCallback {

    /**
     * Moved up by the scroll listener through its RelativeLayout top margin, so the cast there
     * needs a RelativeLayout parent.
     */
    private ImageView iv_header_bg;
    /**
     * Fades from transparent to opaque over the first 150 px of list scroll.
     */
    private LinearLayout ll_container_title_bar;
    /**
     * Slides up with the list through its top margin, the same way as iv_header_bg; shown only
     * when logged in.
     */
    private RelativeLayout rl_container_member_info;
    private TextView tv_static_not_login;
    private ImageView iv_user_avatar;
    private TextView tv_username;
    private FrameLayout fl_user_role;
    private TextView tv_user_role;
    private ImageView iv_user_role;
    /**
     * Shown only when the user-info reply has is_member equal to 1.
     */
    private FrameLayout fl_right_member;
    /**
     * Hidden for the fans role and shown for shopkeeper and facilitator; clicking it opens
     * QRCodeActivity.
     */
    private ImageView iv_member_qrcode;
    private TextView tv_signin_entry;
    /**
     * Handed to ImmersionBar as the status bar placeholder, both in initView and in
     * initImmersionBar.
     */
    private View view_status_bar_bg;
    /**
     * Second copy of the nickname, placed in the title bar; cleared when logged out.
     */
    private TextView tv_username_title;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private NetClient mNetClient;

    /**
     * Request ids handed to NetClient and echoed back in every callback; onLoadSuccess switches on
     * them to route each reply.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_MEMBER_HOME_DATA = 2;

    /**
     * Role from the latest successful user-info reply. bindDataByUserRole reads it later, when
     * member home data arrives, to choose which holders to fill. It stays 0 until the first such
     * reply.
     */
    private int mUserRole;

    public static MemberFragment newInstance() {
        return new MemberFragment();
    }

    private boolean isDarkFont;

    /**
     * Reads view_status_bar_bg, which initView assigns; before that the field is still null.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .barColor(R.color.red)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor("#393939")
                .navigationBarEnable(true)
                .statusBarView(view_status_bar_bg)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member;
    }

    /**
     * Only looks up views and registers the status bar placeholder with ImmersionBar. Listeners
     * and data come later, in initEventAndData.
     */
    @Override
    protected void initView(View rootView) {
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
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
        tv_username_title = rootView.findViewById(R.id.tv_username_title);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    /**
     * Order matters. initRecyclerView assigns ll_container_header through getHeaderView, and
     * mNetClient must exist, before refreshUI(1) adds holders and sends the first request. Type 1
     * marks the initial load, so onLoadComplete does not touch the refresh header.
     */
    @Override
    protected void initEventAndData() {
        EventBus.getDefault().register(this);
        initEvent();
        initSmartRefreshLayout();
        initRecyclerView();
        mNetClient = new NetClient(mActivity, this);
        refreshUI(1);
    }

    /**
     * All four views send their clicks to this fragment; processClick tells them apart by view id.
     */
    private void initEvent() {
        iv_user_avatar.setOnClickListener(this);
        tv_static_not_login.setOnClickListener(this);
        iv_member_qrcode.setOnClickListener(this);
        tv_signin_entry.setOnClickListener(this);
    }

    /**
     * First section of the fans and logged-out headers. Its 117 dp top margin is the gap above the
     * whole header in those layouts, much larger than the 10 to 15 dp of the other sections.
     */
    private void initMemberRightHolder() {
        MemberRightHolder memberRightHolder = new MemberRightHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(117);
        ll_container_header.addView(memberRightHolder.mHolderView, params);
    }

    /**
     * Takes the place of the member-right holder as the first section of the shopkeeper header. It
     * has a fixed height of 51 dp and is filled from user-info data at once, not from member home
     * data.
     */
    private void initRightMemberEntryHolder(UserBean.DataBean dataBean) {
        RightMemberEntryHolder rightMemberEntryHolder = new RightMemberEntryHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(51));
        params.topMargin = SizeUtils.dp2px(10);
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        rightMemberEntryHolder.setDataAndRefreshHolderView(dataBean);
        ll_container_header.addView(rightMemberEntryHolder.mHolderView, params);
    }

    /**
     * Filled from user-info data as soon as it is built, so it never waits for the member home
     * reply.
     */
    private void initFansUpgradeProgressHolder(UserBean.DataBean dataBean) {
        FansUpgradeProgressHolder fansUpgradeProgressHolder = new FansUpgradeProgressHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(15);
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        fansUpgradeProgressHolder.setDataAndRefreshHolderView(dataBean);
        ll_container_header.addView(fansUpgradeProgressHolder.mHolderView, params);
    }

    /**
     * Stores the new holder in mNormalGoodsHolder, replacing any earlier one; it gets its data
     * later, when member home data arrives. The caller supplies the hint, while the other goods
     * holders use fixed strings.
     */
    private void initNormalGoodsHolder(String hint) {
        mNormalGoodsHolder = new VGoodsHolder(mActivity, VGoodsHolder.GOODS_TYPE_NORMAL, "普通商品", hint);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mNormalGoodsHolder.mHolderView, params);
    }

    /**
     * Each call creates a fresh holder and appends it, so callers clear ll_container_header first;
     * otherwise the section would appear twice.
     */
    private void initSpecialGoodsHolder() {
        mSpecialGoodsHolder = new VGoodsHolder(mActivity, VGoodsHolder.GOODS_TYPE_SPECIAL, "专区商品", "购买以下商品即可升级为会员");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mSpecialGoodsHolder.mHolderView, params);
    }

    /**
     * Like the other goods sections, it stays empty until bindDataByUserRole passes member home
     * data to it.
     */
    private void initCheapGoodsHolder() {
        mCheapGoodsHolder = new VGoodsHolder(mActivity, VGoodsHolder.GOODS_TYPE_CHEAP, "会员特惠", "会员专属优惠");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mCheapGoodsHolder.mHolderView, params);
    }

    /**
     * Horizontal goods section used only in the shopkeeper and facilitator header.
     */
    private void initHotGoodsHolder() {
        mHotGoodsHolder = new HGoodsHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mHotGoodsHolder.mHolderView, params);
    }

    /**
     * Last section of the shopkeeper and facilitator header; bound from member home data.
     */
    private void initHotStoreHolder() {
        mHotStoreHolder = new HotStoreHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mHotStoreHolder.mHolderView, params);
    }

    /**
     * Pull-to-refresh calls refreshUI(2). The 2 travels through NetClient as requestType, and only
     * that value makes onLoadComplete or onNetworkFail call finishRefresh. Load-more is disabled.
     */
    private void initSmartRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        MaterialHeader header = new MaterialHeader(mActivity);
        header.setColorSchemeColors(Color.parseColor("#FF2B53"), Color.parseColor("#22148E"));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshUI(2);
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    private GuessYouLikeAdapter mAdapter;

    /**
     * The header view must be added before any holder is built, because getHeaderView is where
     * ll_container_header is assigned.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new GuessYouLikeAdapter(mActivity);
        mAdapter.addHeaderView(getHeaderView());
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is added to a running total, so the effects below depend on the total
                // distance scrolled from the top, not on the last step.
                mRvVerticalOffset += dy;
                // Example: after 75 px the alpha is 0.5, and the header background and member info
                // sit 75 px higher. Past 150 px the alpha clamps to 1, but the block still runs,
                // so both views keep moving up with the list.
                float targetAlpha = mRvVerticalOffset * 1.0f / 150;
                if (targetAlpha > 1) {
                    targetAlpha = 1;
                }
                // A negative total gives a negative alpha, and the update is skipped.
                if (targetAlpha >= 0 && targetAlpha <= 1) {
                    ll_container_title_bar.setAlpha(targetAlpha);
                    RelativeLayout.LayoutParams mineHeaderViewLayoutParams = (RelativeLayout.LayoutParams) iv_header_bg.getLayoutParams();
                    mineHeaderViewLayoutParams.topMargin = -mRvVerticalOffset;
                    iv_header_bg.setLayoutParams(mineHeaderViewLayoutParams);

                    RelativeLayout.LayoutParams userInfoLayoutParams = (RelativeLayout.LayoutParams) rl_container_member_info.getLayoutParams();
                    userInfoLayoutParams.topMargin = -mRvVerticalOffset;
                    rl_container_member_info.setLayoutParams(userInfoLayoutParams);
                }

                // The second phase spans 200 px. The avatar scale goes from 1 down to 0.6: at 100
                // px, t is 0.5 and the scale is 0.8.
                targetAlpha = mRvVerticalOffset * 1.0f / 200;
                if (targetAlpha > 1) {
                    targetAlpha = 1;
                }
                if (targetAlpha >= 0 && targetAlpha <= 1) {
                    iv_user_avatar.setScaleX(1 + (-0.40f) * targetAlpha);
                    iv_user_avatar.setScaleY(1 + (-0.40f) * targetAlpha);

                    RelativeLayout.LayoutParams userAvatarLayoutParams = (RelativeLayout.LayoutParams) iv_user_avatar.getLayoutParams();
                    int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity);
                    // Moves the avatar's top margin from 57 dp at t = 0 to the status bar height
                    // plus 9 dp at t = 1. Example with 3 px per dp and a 72 px status bar: at t =
                    // 0.5, 171 minus (171 minus 99) times 0.5 gives 135 px. The int cast truncates
                    // the product before 57 dp is added back.
                    int titleBarContainerHeight = (int) (-(SizeUtils.dp2px(57) - (statusBarHeight + SizeUtils.dp2px(9))) * targetAlpha) + SizeUtils.dp2px(57);
                    userAvatarLayoutParams.topMargin = titleBarContainerHeight;
                    iv_user_avatar.setLayoutParams(userAvatarLayoutParams);
                }

            }
        });
    }

    /**
     * 监听RecyclerView的滑动距离
     */
    private int mRvVerticalOffset;

    /**
     * Assigned by getHeaderView. Each init*Holder method appends to it, and both refreshUI and
     * switchUIByUserRole clear it.
     */
    private LinearLayout ll_container_header;

    /**
     * Goods holders are kept in fields so that member home data, which arrives after they are
     * built, can be bound into them. They are reassigned on rebuild but never set back to null.
     */
    private VGoodsHolder mNormalGoodsHolder;

    private VGoodsHolder mSpecialGoodsHolder;

    private VGoodsHolder mCheapGoodsHolder;

    private HGoodsHolder mHotGoodsHolder;

    private HotStoreHolder mHotStoreHolder;

    /**
     * Returns the root view for the adapter header and keeps its inner module container as
     * ll_container_header.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);
        ll_container_header = headerView.findViewById(R.id.ll_container_module);
        return headerView;
    }

    /**
     * The avatar and the not-logged-in text open login only when no user is logged in; when logged
     * in, tapping them does nothing. The sign-in entry opens a fixed web page in WebViewActivity.
     */
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signin_entry:
                WebViewActivity.start(mActivity, "https://h5.app.example/check");
                break;
            case R.id.iv_user_avatar:
            case R.id.tv_static_not_login:
                if (!UserInfoManager.getInstance(mActivity).isLogin()) {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.iv_member_qrcode:
                QRCodeActivity.start(mActivity);
                break;
        }
    }

    /**
     * updateType does not choose a branch. It is passed to NetClient and comes back as requestType
     * in the callbacks.
     */
    private void refreshUI(int updateType) {
        if ((UserInfoManager.getInstance(mActivity).isLogin())) {//已登陆
            tv_static_not_login.setVisibility(View.GONE); // 隐藏未登录
            rl_container_member_info.setVisibility(View.VISIBLE);
            // When logged in, only user info is requested here. The header holders are built when
            // it returns, and the member home data is requested then to fill them.
            mNetClient.requestUserInfo(REQUEST_USER_INFO, updateType);
        } else { // 未登录初始化信息
            // Logged-out path: resets the top area, clears any role header and builds the guest
            // header before the request. That order is why bindDataForNotLogin finds its two
            // holders set.
            tv_static_not_login.setVisibility(View.VISIBLE);
            iv_user_avatar.setImageResource(R.drawable.icon_mine_default_avatar);
            rl_container_member_info.setVisibility(View.GONE);
            ll_container_header.removeAllViews();
            tv_username_title.setText("");

            initNotLoginHeaderView();
            mNetClient.requestMemberHomeData(REQUEST_MEMBER_HOME_DATA, updateType);
        }
    }

    /**
     * Shows the server's message; the refresh spinner is left as it is here.
     */
    @Override
    public void onLoadFail(int requestId, int requestType, ApiException ex) {
        ToastUtils.show(mActivity, ex.msg);
    }

    @Override
    public void onLoadStart(int requestId, int requestType) {

    }

    /**
     * Only a pull-to-refresh (type 2) calls finishRefresh. Initial loads (type 1) and login or
     * logout reloads (type 7) skip it.
     */
    @Override
    public void onLoadComplete(int requestId, int requestType) {
        if (requestType == 2) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Also ends the spinner for type 2 before showing the network-failure toast.
     */
    @Override
    public void onNetworkFail(int requestId, int requestType) {
        if (requestType == 2) {
            refreshLayout.finishRefresh();
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onServerFail(int requestId, int requestType, ApiException ex) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestId, int requestType, ApiException ex) {
        ToastUtils.show(mActivity, ex.msg);
    }

    /**
     * Shows the message followed by a colon and the numeric error code.
     */
    @Override
    public void onUnknownError(int requestId, int requestType, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    /**
     * Casts data.getData() to the bean type for each request id. A user-info reply with null data
     * returns early: member home data is not requested, and the header stays as it was.
     */
    @Override
    public void onLoadSuccess(int requestId, int requestType, CacheResult<NetResult> data) {
        switch (requestId) {
            case REQUEST_USER_INFO:
                UserBean userBean = (UserBean) data.getData();
                UserBean.DataBean dataBean = userBean.data;
                if (dataBean == null) {
                    return;
                }
                mUserRole = dataBean.role;
                ImageLoaderManager.getInstance().loadCircleImage(mActivity, dataBean.userAvatar, iv_user_avatar);
                tv_username.setText(dataBean.userNickName);
                tv_username_title.setText(dataBean.userNickName);

                tv_user_role.setText(dataBean.role_name);

                // A role outside these three constants leaves the role icon and QR button
                // unchanged, and switchUIByUserRole then leaves the header empty.
                switch (dataBean.role) {
                    case Constant.UserRole.FANS: //粉丝
                        iv_user_role.setImageResource(R.drawable.icon_member_role_fans);
                        iv_member_qrcode.setVisibility(View.GONE);
                        break;
                    case Constant.UserRole.SHOPKEEPER: //店主
                        iv_user_role.setImageResource(R.drawable.icon_member_role_shopkeeper);
                        iv_member_qrcode.setVisibility(View.VISIBLE);
                        break;
                    case Constant.UserRole.FACILITATOR: //服务商
                        iv_user_role.setImageResource(R.drawable.icon_member_role_service);
                        iv_member_qrcode.setVisibility(View.VISIBLE);
                        break;
                }

                fl_right_member.setVisibility(dataBean.is_member == 1 ? View.VISIBLE : View.GONE);

                switchUIByUserRole(dataBean);
                // Requested only after the role header is rebuilt. It reuses requestType, so on a
                // pull-to-refresh this request also carries type 2.
                mNetClient.requestMemberHomeData(REQUEST_MEMBER_HOME_DATA, requestType);
                break;
            case REQUEST_MEMBER_HOME_DATA:
                MemberHomeBean memberHomeBean = (MemberHomeBean) data.getData();
                MemberHomeBean.DataBean memberHomeDataBean = memberHomeBean.data;
                // Branches on login state when the reply arrives, not when it was requested.
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    bindDataByUserRole(memberHomeDataBean);
                } else {
                    bindDataForNotLogin(memberHomeDataBean);
                }
                break;
        }
    }

    /**
     * 根据用户角色切换UI
     */
    private void switchUIByUserRole(UserBean.DataBean dataBean) {
        // Clearing first keeps a repeat call, which happens on every logged-in refresh, from
        // stacking duplicate sections.
        ll_container_header.removeAllViews();

        switch (dataBean.role) {
            case Constant.UserRole.FANS: //粉丝
                initFansHeaderView(dataBean);
                break;
            case Constant.UserRole.SHOPKEEPER: //店主
                initShopkeeperHeaderView(dataBean);
                break;
            case Constant.UserRole.FACILITATOR: //服务商
                initFacilitatoRHeaderView(dataBean);
                break;
        }
    }

    private void initFansHeaderView(UserBean.DataBean dataBean) {
        initMemberRightHolder();
        initFansUpgradeProgressHolder(dataBean);
        initNormalGoodsHolder("普通商品销售达500元可升级为会员");
        initSpecialGoodsHolder();
    }

    private void initShopkeeperHeaderView(UserBean.DataBean dataBean) {
        initRightMemberEntryHolder(dataBean);
        initFansUpgradeProgressHolder(dataBean);
        initCheapGoodsHolder();
        initHotGoodsHolder();
        initHotStoreHolder();
    }

    /**
     * Facilitators get exactly the shopkeeper header.
     */
    private void initFacilitatoRHeaderView(UserBean.DataBean dataBean) {
        initShopkeeperHeaderView(dataBean);
    }

    /**
     * Chooses holders by mUserRole, not by anything in the member home data. The null checks skip
     * binding when that role's holders were never built; an unknown role binds nothing.
     */
    private void bindDataByUserRole(MemberHomeBean.DataBean memberHomeDataBean) {
        switch (mUserRole) {
            case Constant.UserRole.FANS: //粉丝
                if (mNormalGoodsHolder == null || mSpecialGoodsHolder == null) {
                    break;
                }
                mNormalGoodsHolder.setDataAndRefreshHolderView(memberHomeDataBean);
                mSpecialGoodsHolder.setDataAndRefreshHolderView(memberHomeDataBean);
                break;
            case Constant.UserRole.SHOPKEEPER: //店主
            case Constant.UserRole.FACILITATOR: //服务商
                if (mCheapGoodsHolder == null || mHotGoodsHolder == null || mHotStoreHolder == null) {
                    break;
                }
                mCheapGoodsHolder.setDataAndRefreshHolderView(memberHomeDataBean);
                mHotGoodsHolder.setDataAndRefreshHolderView(memberHomeDataBean);
                mHotStoreHolder.setDataAndRefreshHolderView(memberHomeDataBean);
                break;
        }
    }

    /**
     * Same as the fans header but without the upgrade progress section, which needs user-info
     * data.
     */
    private void initNotLoginHeaderView() {
        initMemberRightHolder();
        initNormalGoodsHolder("普通商品销售达500元可升级为会员");
        initSpecialGoodsHolder();
    }

    /**
     * No null checks here, because refreshUI builds both holders right before requesting this data
     * while logged out.
     */
    private void bindDataForNotLogin(MemberHomeBean.DataBean memberHomeDataBean) {
        mNormalGoodsHolder.setDataAndRefreshHolderView(memberHomeDataBean);
        mSpecialGoodsHolder.setDataAndRefreshHolderView(memberHomeDataBean);
    }

    /**
     * Runs on the main thread. Login and logout both rebuild through refreshUI with type 7, which
     * is not 2, so it never calls finishRefresh. REFRESH_MEMBER_FRAGMENT only refetches member
     * home data and binds it into the holders already shown, without reading user info again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        switch (event.type) {
            case TypeEvent.NOTIFY_LOGIN:
            case TypeEvent.NOTIFY_LOGOUT:
                refreshUI(7);
                break;
            case TypeEvent.REFRESH_MEMBER_FRAGMENT:
                mNetClient.requestMemberHomeData(REQUEST_MEMBER_HOME_DATA, 1);
                break;
        }
    }

    /**
     * Unregisters to match the register call in initEventAndData; after this, TypeEvent posts no
     * longer reach the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

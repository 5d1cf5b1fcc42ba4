/*
 * Hosts the user's order list as five swipeable tabs (all, awaiting payment, awaiting shipment,
 * awaiting receipt, completed), with a MagicIndicator tab strip bound to a ViewPager. Callers open
 * it through start, passing the tab index to show first. initEventAndData reads that index, builds
 * the indicator and the pages, then asks NetClient for user info and handles the reply in the
 * NetCallback methods. Activity results are passed on to every attached fragment, and the notice
 * entry opens a mini-program page.
 */
package com.ixdaro.shepherdboy.module.order.orderlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.common.SlidingTabLayoutMagicAdapter;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class OrderActivity extends BaseActivity implements NetCallback {

    /**
     * Request codes let the NetCallback methods tell which request a reply belongs to.
     */
    private static final int REQUEST_YUSHOU_ORDER_NUM = 1;
    private static final int REQUEST_USER_INFO = 2;

    private NetClient mNetClient;

    /**
     * Each title's position is also the tab index given to its fragment and the index that start
     * accepts.
     */
    private String[] mTabTitles = {"全部", "待付款", "待发货", "待收货", "已完成"};

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private RelativeLayout rl_container_yushou_order_entry, rl_order_notice_entry;
    private TextView tv_yushou_order_num;

    private int mTabType;

    /**
     * tabType picks the starting tab, so start(context, 2) opens on the third tab, 待发货 (awaiting
     * shipment).
     */
    public static void start(Context context, int tabType) {
        Intent starter = new Intent(context, OrderActivity.class);
        starter.putExtra("key_intent_tab_type", tabType);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            ((DefaultTitleBar) titleBar).setTitleText("我的订单");
        }
    }

    @Override
    protected void initView() {
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        rl_container_yushou_order_entry = findViewById(R.id.rl_container_yushou_order_entry);
        tv_yushou_order_num = findViewById(R.id.tv_yushou_order_num);
        rl_order_notice_entry = findViewById(R.id.rl_order_notice_entry);
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        getIntentData();
        initMagicIndicator();

        // rl_container_yushou_order_entry is hidden every time the screen is set up.
        rl_container_yushou_order_entry.setVisibility(View.GONE);
        initViewPager();

        mNetClient = new NetClient(mActivity, this);
        // The reply arrives in onLoadSuccess with REQUEST_USER_INFO as its requestCode.
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 7);
    }

    private void initEvent() {
        rl_container_yushou_order_entry.setOnClickListener(this);
        rl_order_notice_entry.setOnClickListener(this);
    }

    private void getIntentData() {
        // A missing extra gives 0, so the screen opens on the 全部 (all) tab.
        mTabType = getIntent().getIntExtra("key_intent_tab_type", 0);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new SlidingTabLayoutMagicAdapter(Arrays.asList(mTabTitles), viewPager));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {

        List<Fragment> fragments = new ArrayList<>();
        // Index 0 gets OrderAllFragment and indices 1 to 4 get OrderFragment with the index as
        // argument, so each fragment knows which status tab it serves.
        for (int i = 0; i < mTabTitles.length; i++) {
            if (i == 0) {
                fragments.add(OrderAllFragment.newInstance(i));
            } else {
                fragments.add(OrderFragment.newInstance(i));
            }
        }

        // With five pages the farthest page is four away, so a limit of 5 creates all five
        // fragments up front and keeps them, rather than rebuilding a list when the user swipes
        // back.
        viewPager.setOffscreenPageLimit(5);
        VPAdapter vpAdapter = new VPAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(vpAdapter);
        // ViewPager clamps an out-of-range index to the nearest valid page, so a tabType above 4
        // lands on the last tab.
        viewPager.setCurrentItem(mTabType);
    }

    @Override
    protected void processClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_order_notice_entry) {//订单预约通知列表
            MircoSkipUtils.doTempMiniProgramSkip(mActivity, MircoSkipUtils.PAGE_HISTORY_ORDER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every attached fragment, not just the visible one, so each fragment
        // receives the same requestCode and must check it itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Apart from onLoadSuccess, the NetCallback methods are empty, so load start, failures,
     * network errors and completion get no reaction on this screen.
     */
    @Override
    public void onLoadStart(int requestCode, int flag) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int flag, CacheResult<NetResult> cacheResult) {
        //更新用户信息
        if (requestCode == REQUEST_USER_INFO) {
            // The result data is cast to UserBean; a reply whose data is null is reported with a
            // server-failure toast, and the user info is not otherwise used here.
            UserBean dataBean = (UserBean) cacheResult.getData();
            if (dataBean.data == null) {
                ToastUtils.showServerFail(mActivity);
            }
        }
    }

    @Override
    public void onLoadFail(int requestCode, int flag, ApiException e) {

    }

    @Override
    public void onLoadComplete(int requestCode, int flag) {

    }

    @Override
    public void onConnectFail(int requestCode, int flag, ApiException e) {

    }

    @Override
    public void onServerFail(int requestCode, int flag, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestCode, int flag, ApiException e) {

    }

    @Override
    public void onNetworkFail(int requestCode, int flag) {

    }

}

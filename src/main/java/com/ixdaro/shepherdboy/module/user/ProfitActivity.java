/*
 * Shows the user's earnings on two pages, coins and cash, under a shared header that displays the
 * total for the page in view. Setup reads the starting page from the intent, wires the title-bar
 * and cash buttons, and binds the tab strip and pager. It then sends three requests: coin total,
 * balance total and the rule text. Replies store the totals in coin and money and write the header
 * only for the page shown, while the page listener rewrites it from those same fields on each
 * swipe. The rule text is kept for RuleDialog.
 */
package com.ixdaro.shepherdboy.module.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.baselibrary.widget.SlidingTabLayout;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.bean.CommBean;
import com.ixdaro.shepherdboy.widget.dialog.RuleDialog;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

public class ProfitActivity extends BaseActivity implements NetCallback, View.OnClickListener {
    private TextView tv_use_cash;//使用现金
    private TextView tv_tit;//标题
    private TextView tv_total_amount;//总收入
    private TextView tv_bl_right;

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    /**
     * Written by start and read back in getIntentData with a default of 0.
     */
    private static final String KEY_INTENT_SELECTED_TAB_INDEX = "key_intent_selected_tab_index";//选择的tab位置

    /**
     * Index of the page to open on: 0 is the coin page and 1 the cash page, matching the fragment
     * order in initViewPager.
     */
    private int mSelectedTabIndex;

    /**
     * The three request codes let onLoadSuccess tell the coin total, balance total and rule text
     * apart.
     */
    private static final int REQUEST_COIN_INFO = 1;  // 金币收益
    private static final int REQUEST_MONEY_INFO = 2;  // 现金收益
    private static final int REQUEST_DESC_INFO = 4;  // 规则说明

    private NetClient mNetClient;


    /**
     * The order must match initViewPager, which builds the coin fragment at index 0 and the cash
     * fragment after it. It must also match onPageSelected, which treats position 1 as cash.
     */
    private String[] mTabTitles = {
            "金币收益",
            "现金收益"
    };
    private RuleDialog mRuleDialog;
    /**
     * Empty until the REQUEST_DESC_INFO reply arrives or setRuleContent is called.
     */
    private String mRuleContent ="";

    /**
     * The tab index given here becomes the pager's starting page.
     */
    public static void start(Context context, int mSelectedTabIndex) {
        Intent intent = new Intent(context, ProfitActivity.class);
        intent.putExtra(KEY_INTENT_SELECTED_TAB_INDEX, mSelectedTabIndex);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit;
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            DefaultTitleBar tb = (DefaultTitleBar) titleBar;
            tb.setTitleText("我的收益");
            tb.setRightText("收益说明");

        }
    }

    @Override
    protected void initView() {
        tv_use_cash = findViewById(R.id.tv_use_cash);
        tv_bl_right = findViewById(R.id.tv_bl_right);

        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_tit = findViewById(R.id.tv_tit);

        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }


    @Override
    protected void initEventAndData() {
        getIntentData();
        initEvent();

        initSlidingTabLayout();
        initViewPager();

        // Requests go out after the pager holds its starting page, because each total reply calls
        // viewPager.getCurrentItem() to decide whether to write the header.
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestCoinTotal(REQUEST_COIN_INFO);
        mNetClient.requestBalanceTotal(REQUEST_MONEY_INFO);
        // The rule-text reply lands in the REQUEST_DESC_INFO case and is stored in mRuleContent.
        mNetClient.requestDescInfo(REQUEST_DESC_INFO, 3, "EARNING_DESC");

    }



    private void getIntentData() {
        mSelectedTabIndex = getIntent().getIntExtra(KEY_INTENT_SELECTED_TAB_INDEX, 0);
    }



    private void initSlidingTabLayout() {

        slidingTabLayout.setTabData(mTabTitles, viewPager);
    }

    private void initViewPager() {
        //fragmentList
        List<Fragment> fragmentList = new ArrayList<>();
        // Index 0 gets the coin fragment and every later index the cash fragment; each receives
        // its own position.
        for (int i = 0; i < mTabTitles.length; i++) {
            if (i == 0)
                fragmentList.add(ProfitCoinFragment.newInstance(i));
            else {

                fragmentList.add(ProfitMoneyFragment.newInstance(i));
            }
        }
        // With only two pages, a limit of 2 keeps both fragments alive, so swiping does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);


        VPAdapter adapter = new VPAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The starting page is set before the listener is added, so this listener never fires for
        // it. Its header is written by the matching onLoadSuccess case instead.
        viewPager.setCurrentItem(mSelectedTabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Shows the last total received for the new page, which is 0 if its reply has not
                // arrived yet. For example, swiping to position 1 before the balance reply shows
                // "我的余额" and 0.
                if (position == 1) {

                    tv_tit.setText("我的余额");
                    tv_total_amount.setText(money + "");
                } else {

                    tv_tit.setText("我的金币");
                    tv_total_amount.setText(coin + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initEvent() {
        tv_bl_right.setOnClickListener(this);
        tv_use_cash.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {

        switch (v.getId()) {
            case R.id.tv_bl_right:
                showRuleDialog();
                break;

            case R.id.tv_use_cash:
                // Opens CashActivity, passing the value 200.0.
                CashActivity.start(mActivity, 200.0);
                break;
            default:
                break;

        }
    }

    /**
     * Latest totals, shared between onLoadSuccess, which writes them, and the page listener, which
     * reads them; both stay 0 until their replies arrive.
     */
    private int money = 0;
    private int coin = 0;

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case REQUEST_COIN_INFO:
                CommBean propertyResult = (CommBean) cacheResult.getData();

                CommBean.DataBean baseBean = propertyResult.data;
                System.out.println("=================>baseBean.coin：");
                System.out.println(baseBean.coin);
                // The value is stored even when the cash page is showing, so a later swipe to the
                // coin page shows it.
                coin = baseBean.coin;
                // Writes the header only when the coin page is the one now shown.
                if (viewPager.getCurrentItem() == 0) {
                    //默认选择
                    tv_tit.setText("我的金币");
                    tv_total_amount.setText(coin + "");
                }


                break;
            case REQUEST_MONEY_INFO:
                CommBean moneyResult = (CommBean) cacheResult.getData();

                CommBean.DataBean moneyData = moneyResult.data;
                System.out.println("=================>baseBean.money：");
                System.out.println(moneyData.money);
                // Kept for the page listener as well, even if the coin page is showing now.
                money = moneyData.money;
                // Same rule for cash: the header is written only when the cash page is the one
                // now shown.
                if (viewPager.getCurrentItem() == 1) {
                    //默认选择

                    tv_tit.setText("我的余额");
                    tv_total_amount.setText(money + "");
                }

                break;

            case REQUEST_DESC_INFO:
                // Reuses the propertyResult local declared in the REQUEST_COIN_INFO case. In Java
                // the whole switch body is one scope, so only an assignment is needed here; moving
                // or renaming that earlier declaration breaks this line.
                propertyResult = (CommBean) cacheResult.getData();

                 mRuleContent = propertyResult.data.content;

                break;
            default:
                break;
        }
    }



    /**
     * All failure callbacks are empty. A failed total leaves the header at its last value, 0 at
     * first, a failed rule request leaves the text empty, and the user sees no message.
     */
    @Override
    public void onNetworkFail(int requestCode, int loadType) {

    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {

    }

    /**
     * The dialog is created on the first tap and reused afterwards. Its content is set on every
     * open, so it always shows the current mRuleContent.
     */
    private void showRuleDialog() {
        if (mRuleDialog == null) {
            mRuleDialog = new RuleDialog(mActivity);

        }

        mRuleDialog.show();
        //设置收益说明内容
        mRuleDialog.setData("收益说明", mRuleContent);

    }
    /**
     * Replaces the rule text; showRuleDialog reads it on each open, so the change appears the next
     * time the dialog is opened.
     */
    public void setRuleContent(String ruleContent) {
        mRuleContent = ruleContent;
    }
    public void setTotalAmount(double money) {

    }

    public void setTotalCoin(double money) {

    }
}

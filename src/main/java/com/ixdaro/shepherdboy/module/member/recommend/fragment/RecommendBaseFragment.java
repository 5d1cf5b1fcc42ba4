/*
 * Drives a promotion-center screen that its subclasses share. A subclass picks the recommend type,
 * and initEventAndData uses it to rename the second tab, relabel the four counters and send one of
 * three requests through NetClient. Each network callback comes back to this fragment with the
 * request code it was sent with. onLoadSuccess fills the counters from a RecommendBean and builds
 * one RecommendFragment per tab title, giving the first the fans list and the second the member
 * list. Failures only show a toast, and the pager gets its adapter only after a successful load.
 */
package com.ixdaro.shepherdboy.module.member.recommend.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.common.SlidingTabLayoutMagicAdapter;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.member.recommend.bean.RecommendBean;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.core.LoadService;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Describe: 推广中心
 */
public abstract class RecommendBaseFragment extends BaseFragment implements NetCallback {

    /*--------------------- 推荐类型：小店主 --------------------*/
    public static final int RECOMMEND_TYPE_SHOPKEEPER = 0;
    /*--------------------- 推荐类型 --------------------*/
    public static final int RECOMMEND_TYPE_DIRECT = 1;
    /*--------------------- 推荐类型：服务商 --------------------*/
    public static final int RECOMMEND_TYPE_VALID = 2;
    /**
     * 粉丝与会员数据
     */
    private static final int REQUEST_RECOMMEND = 1;
    /**
     * 粉丝与会员数据
     */
    private static final int REQUEST_DIRECT_RECOMMEND = 2;
    /**
     * 有效粉丝与店长
     */
    private static final int REQUEST_VALID_RECOMMEND = 3;
    private LoadService mLoadService;
    /**
     * Protected so that subclasses can send further requests. It is built with this fragment as
     * the callback, so its responses land in the NetCallback methods below.
     */
    protected NetClient mNetClient;
    /**
     * 推广类型
     */
    private int mRecommendType;
    private View view_status_bar_bg;
    private TextView tv_static_yesterday_new_add;
    private TextView tv_static_fans_count;
    private TextView tv_static_member_count;
    private TextView tv_static_total_count;
    private TextView tv_yesterday_new_add;
    private TextView tv_fans_count;
    private TextView tv_member_count;
    private TextView tv_total_count;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * 页面标题
     */
    private String[] mTabTitles = {"粉丝", "会员"};
    /**
     * Never written in this class, so it stays 0 and the pager opens on the first (fans) tab after
     * each load.
     */
    private int mTabType;

    @Override
    protected void initView(View view) {
        view_status_bar_bg = view.findViewById(R.id.view_status_bar_bg);
        // Lets ImmersionBar size this view to the status bar height so the content starts below
        // it.
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);

        tv_static_yesterday_new_add = view.findViewById(R.id.tv_static_yesterday_new_add);
        tv_static_fans_count = view.findViewById(R.id.tv_static_fans_count);
        tv_static_member_count = view.findViewById(R.id.tv_static_member_count);
        tv_static_total_count = view.findViewById(R.id.tv_static_total_count);
        tv_yesterday_new_add = view.findViewById(R.id.tv_yesterday_new_add);
        tv_fans_count = view.findViewById(R.id.tv_fans_count);
        tv_member_count = view.findViewById(R.id.tv_member_count);
        tv_total_count = view.findViewById(R.id.tv_total_count);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Order matters here. mRecommendType must be set before initMagicIndicator, which renames tab
     * 1 for the valid type, and that renamed array later decides how many pages onLoadSuccess
     * builds.
     */
    @Override
    protected void initEventAndData() {
        /*-------- 推广类型 -------*/
        mRecommendType = getRecommendType();
        /*---------- 中间的Tab ----------*/
        initMagicIndicator();
        /*----------- 点击事件 -----------*/
        initEvent();
        /*-------------- ViewPager ---------------*/
        initViewPager();

        mNetClient = new NetClient(mActivity, this);
        /*------------ UI ------------*/
        initUIByRecommendType(mRecommendType);
        /*------------ 请求数据 ------------*/
        switch (mRecommendType) {
            // Shopkeeper and direct send the same request with different codes, which is how
            // onLoadSuccess later tells them apart and picks the type for the child pages.
            case RECOMMEND_TYPE_SHOPKEEPER: {
                mNetClient.requestRecommend(REQUEST_RECOMMEND, 1);
            }
            break;
            case RECOMMEND_TYPE_DIRECT:
                mNetClient.requestRecommend(REQUEST_DIRECT_RECOMMEND, 1);
                break;
            case RECOMMEND_TYPE_VALID:
                // The valid type uses its own request, but its response is still read as a
                // RecommendBean.
                mNetClient.requestValidRecommend(REQUEST_VALID_RECOMMEND, 1);
                break;
        }
    }

    private void initEvent() {
        //昨日新增(业务规则)
        tv_static_yesterday_new_add.setOnClickListener(this);
    }

    /**
     * Only renames the static captions; SHOPKEEPER keeps the captions from the layout. For VALID
     * the four slots are reused for fans total, shopkeeper total, paid sales and completed sales,
     * matching the fields onLoadSuccess writes into them.
     */
    private void initUIByRecommendType(int type) {
        switch (type) {
            case RECOMMEND_TYPE_SHOPKEEPER: {
                return;
            }
            case RECOMMEND_TYPE_DIRECT: {
                tv_static_yesterday_new_add.setText("昨日新增");
                tv_static_fans_count.setText("粉丝");
                tv_static_member_count.setText("我的会员");
                tv_static_total_count.setText("累计");
            }
            break;
            case RECOMMEND_TYPE_VALID: {
                tv_static_yesterday_new_add.setText("粉丝总数");
                tv_static_fans_count.setText("店长总数");
                tv_static_member_count.setText("已付销售额");
                tv_static_total_count.setText("已完成销售额");
            }
            break;
        }
    }

    private void initMagicIndicator() {
        // Changes this instance's array in place, so for VALID the titles become fans and
        // shopkeepers.
        if (mRecommendType == RECOMMEND_TYPE_VALID) {
            mTabTitles[1] = "店长";
        }
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Adjust mode spreads the tabs evenly across the indicator width.
        commonNavigator.setAdjustMode(true);

        SlidingTabLayoutMagicAdapter slidingAdapter = new SlidingTabLayoutMagicAdapter(Arrays.asList(mTabTitles), viewPager);
        slidingAdapter.setSelectedColor(Color.parseColor("#5145EF")); //设置导航栏字体选中颜色
        commonNavigator.setAdapter(slidingAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator and the pager so that swipes and tab taps stay in sync; the pager
        // has no adapter until the first successful load.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_static_yesterday_new_add:
                // Tapping the caption of the first counter opens a web page that explains the
                // figures.
                WebViewActivity.start(mActivity, "https://h5.shop.example/h5/explain/recommendData");
                break;
        }
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException exception) {
        // Shows the message supplied by the server.
        ToastUtils.show(mActivity, exception.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        // Assumes every request that reaches here returns a RecommendBean, so subclasses with
        // other response types must handle their codes before calling super. A null data block
        // returns early, leaving the counters and the pager untouched.
        RecommendBean.DataBean bean = ((RecommendBean) result.getData()).data;
        if (bean == null) {
            return;
        }

        List<Fragment> fragments = new ArrayList<>();

        switch (requestCode) {
            case REQUEST_RECOMMEND:
            case REQUEST_DIRECT_RECOMMEND: {
                // Concatenating with an empty string turns each int into its decimal text, for
                // example 7 becomes "7".
                tv_yesterday_new_add.setText(bean.yesday_count + "");
                tv_fans_count.setText(bean.fans_count + "");
                tv_member_count.setText(bean.member_count + "");
                tv_total_count.setText(bean.all_count + "");

                // Builds one page per title: index 0 gets the fans list and any later index gets
                // the member list. REQUEST_RECOMMEND maps back to the shopkeeper type; any other
                // code in this branch maps to direct.
                for (int i = 0; i < mTabTitles.length; i++) {
                    if (i == 0) {
                        fragments.add(RecommendFragment.newInstance(requestCode == REQUEST_RECOMMEND ? RECOMMEND_TYPE_SHOPKEEPER : RECOMMEND_TYPE_DIRECT, i, bean.fans_lists));
                    } else {
                        fragments.add(RecommendFragment.newInstance(requestCode == REQUEST_RECOMMEND ? RECOMMEND_TYPE_SHOPKEEPER : RECOMMEND_TYPE_DIRECT, i, bean.member_lists));
                    }
                }
            }
            break;
            case REQUEST_VALID_RECOMMEND: {
                // The counters follow the VALID captions: the fans count goes in the first slot,
                // the member (shopkeeper) count in the second, then the two money totals.
                tv_yesterday_new_add.setText(bean.fans_count + "");
                tv_fans_count.setText(bean.member_count + "");
                // Doubles print through Double.toString, so 1250 shows as "1250.0" and values of
                // ten million or more switch to E notation.
                tv_member_count.setText(bean.all_pay_money + "");
                tv_total_count.setText(bean.all_complate_money + "");

                for (int i = 0; i < mTabTitles.length; i++) {
                    if (i == 0) {
                        fragments.add(RecommendFragment.newInstance(RECOMMEND_TYPE_VALID, i, bean.fans_lists));
                    } else {
                        fragments.add(RecommendFragment.newInstance(RECOMMEND_TYPE_VALID, i, bean.member_lists));
                    }
                }
            }
            break;
        }
        // Uses the child fragment manager because the pages live inside this fragment; each
        // successful load replaces the old adapter with a fresh one.
        VPAdapter mVPAdapter = new VPAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mVPAdapter);
        viewPager.setCurrentItem(mTabType);
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException exception) {
        ToastUtils.show(mActivity, exception.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException exception) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException exception) {
        // Joins the message and the code with a colon, for example message "timeout" with code 500
        // shows "timeout:500".
        ToastUtils.show(mActivity, exception.msg + ":" + exception.code);
    }

    /* --------------------- 需要子类实现的函数 --------------------- */
    protected abstract int getRecommendType();
    protected abstract String[] getTitleArr();
}

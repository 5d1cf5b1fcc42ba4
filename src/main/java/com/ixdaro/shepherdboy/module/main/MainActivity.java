/*
 * Hosts the app's main screen: a bottom tab bar whose tabs each hold a fragment, plus handling for
 * notification intents, wake parameters, version checks and back-press exit. On start it registers
 * with EventBus and creates a NetClient that reports back through the NetCallback methods here. It
 * then processes notification and wake parameters, asks for an update check, and builds the tabs
 * from a fixed JSON list. Network replies arrive in onLoadSuccess and are routed by the request
 * constant passed when each request was made. EventBus events later switch tabs or request user
 * info, using tab positions recorded while the tabs were built.
 */
package com.ixdaro.shepherdboy.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.AppUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.BottomTabItem;
import com.ixdaro.baselibrary.widget.BottomTabLayout;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.frame.update.AppUpdateBean;
import com.ixdaro.shepherdboy.frame.update.appUpdateDialog;
import com.ixdaro.shepherdboy.global.AppApplication;
import com.ixdaro.shepherdboy.module.main.bean.AdListBean;
import com.ixdaro.shepherdboy.module.main.bean.MainBottomNavDataBean;
import com.ixdaro.shepherdboy.module.main.bean.ProductListBean;
import com.ixdaro.shepherdboy.module.share.awake.AwakeListener;
import com.ixdaro.shepherdboy.module.share.awake.AwakeUtils;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements NetCallback {

    /**
     * Starts this activity with a plain intent, so parseIntent finds no notification extra.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * Created in initEventAndData with this activity as its callback, so each reply comes back
     * through the NetCallback methods below.
     */
    private NetClient mNetClient;

    /**
     * Request type codes: each is passed as requestType to a NetClient call, and the same value
     * selects the branch in onLoadSuccess.
     */
    private final static int REQUEST_MAIN_BOTTOM_NAV_DATA = 1;
    private final static int REQUEST_PRODUCT_LIST = 2;
    private final static int REQUEST_CHECK_UPDATE = 3;
    private final static int REQUEST_BANNER_AD = 4;
    private final static int REQUEST_USER_INFO = 100;

    /**
     * Created on the first update prompt and reused after that.
     */
    private appUpdateDialog mAppUpdateDialog;

    private BottomTabLayout bottomTabLayout;

    /**
     * Rebuilt from scratch each time afterGetMainBottomNavData runs; its order is the order of the
     * tabs shown.
     */
    private List<BottomTabItem> bottomTabItems;

    /**
     * -1 means no tab of that kind was built. Otherwise it holds the tab's position in the bottom
     * tab list.
     */
    private int mHomeIndex = -1;
    private int mMemberIndex = -1;

    /**
     * Kept so that setTabViewChild can receive the saved state when the tabs are built.
     */
    private Bundle mSavedInstanceState;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long mFirstTime;  //两次返回键的时间戳

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isUseImmersionBar() {
        return true;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        bottomTabLayout = (BottomTabLayout) findViewById(R.id.bottomTabLayout);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    protected void initEventAndData() {

        // Paired with the unregister in onDestroy; events are delivered to onMessageEvent.
        EventBus.getDefault().register(this);

        mNetClient = new NetClient(mActivity, this);

        //处理通知
        parseIntent();

        //============================= 处理唤醒参数 =============================
        AwakeUtils.doAwakeParams(mActivity);
        //是否安装
        AwakeUtils.getInstallParams(mActivity, new AwakeListener() {
            @Override
            public void onAwake(String resultLog, HashMap<String, String> installData) {
                AwakeUtils.doInstallParams(mActivity, installData);
            }

            @Override
            public void onError(String resultLog) {
            }
        });

        //============================= 处理微信唤醒的参数 =============================
        AwakeUtils.doWechatAwakeData(mActivity);

        // The update reply is handled asynchronously in onLoadSuccess under REQUEST_CHECK_UPDATE.
        mNetClient.requestCheckUpdate(REQUEST_CHECK_UPDATE, 1);

        //测试
        String responseStr = "{\"content\":[{\"img\":\"http://images.example/ShepherdBoy/img/1.png\",\"img_select\":\"http://images.example/ShepherdBoy/img/11.png\",\"skip_type\":1,\"status\":1,\"title\":\"商城\"},{\"img\":\"http://images.example/ShepherdBoy/img/4.png\",\"img_select\":\"http://images.example/ShepherdBoy/img/41.png\",\"skip_type\":4,\"status\":1,\"title\":\"我的\"}]}";
        // The tabs are built from this fixed JSON literal parsed with Gson rather than from a
        // server reply; afterGetMainBottomNavData then creates the fragments.
        MainBottomNavDataBean.DataBean dataBean = new Gson().fromJson(responseStr, MainBottomNavDataBean.DataBean.class);
        afterGetMainBottomNavData(dataBean.content);

        Log.d("wechat_awake", "MainActivity");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so parseIntent and the wake handlers read the new
        // intent instead of the launch one. Install parameters are not fetched again here; only
        // the wake and WeChat handlers run again.
        setIntent(intent);
        parseIntent();

        //============================= 处理唤醒参数 =============================
        AwakeUtils.doAwakeParams(mActivity);

        //============================= 处理微信唤醒的参数 =============================
        AwakeUtils.doWechatAwakeData(mActivity);
    }

    /**
     * 处理通知
     */
    private void parseIntent() {
        Intent intent = getIntent();

        // The extra is an ArrayList of IMMessage and the first element's session id is read, so a
        // non-empty list is expected; an empty one would throw IndexOutOfBoundsException.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

            String recentContactAccount = messages.get(0).getSessionId();

            // Replacing the intent means a later parseIntent call finds no extra, so the same
            // notification is not processed twice.
            setIntent(new Intent());
        }
    }

    private Fragment mHomeFragment;
    /**
     * Returns the StoreFragment built for skip_type 1, or null before the tabs are built or when
     * no such tab exists.
     */
    public Fragment getHomeFragment() {
        return mHomeFragment;
    }

    @Override
    public void onLoadStart(int requestType, int requestWhat) {

    }

    @Override
    public void onLoadSuccess(int requestType, int requestWhat, CacheResult<NetResult> result) {
        switch (requestType) {

            case REQUEST_MAIN_BOTTOM_NAV_DATA: {
                MainBottomNavDataBean mMainBottomNavDataBean = (MainBottomNavDataBean) result.getData();
                MainBottomNavDataBean.DataBean dataBean = mMainBottomNavDataBean.data;
                // The server nav data only decides whether the tabs are rebuilt. A missing or
                // empty list returns early; otherwise the tabs are rebuilt from the fixed JSON
                // literal below rather than from dataBean.
                if (dataBean == null || dataBean.content == null || dataBean.content.size() == 0) return;
                //测试
                String responseStr = "{\"content\":[{\"img\":\"http://images.example/ShepherdBoy/img/1.png\",\"img_select\":\"http://images.example/ShepherdBoy/img/11.png\",\"skip_type\":1,\"status\":1,\"title\":\"商城\"},{\"img\":\"http://images.example/ShepherdBoy/img/4.png\",\"img_select\":\"http://images.example/ShepherdBoy/img/41.png\",\"skip_type\":4,\"status\":1,\"title\":\"我的\"}]}";
                MainBottomNavDataBean.DataBean testDataBean = new Gson().fromJson(responseStr, MainBottomNavDataBean.DataBean.class);
                afterGetMainBottomNavData(testDataBean.content);

                break;
            }

            case REQUEST_PRODUCT_LIST: {
                ProductListBean productListBean = (ProductListBean)result.getData();
                if (productListBean.data == null) return;

                break;
            }

            case REQUEST_CHECK_UPDATE: {
                AppUpdateBean appUpdateBean = (AppUpdateBean)result.getData();
                AppUpdateBean.DataBean dataBean = appUpdateBean.data;
                if (dataBean == null) return;
                // vsersionCode arrives as a string, and parseLong throws NumberFormatException if
                // it is not numeric. Example: "12" against an installed version code of 11 shows
                // the dialog; "11" shows nothing.
                if (Long.parseLong(dataBean.vsersionCode) > AppUtils.getAppVersionCode()) {
                    // mode is set on the bean before the bean reaches the dialog through setData.
                    dataBean.mode = 1;

                    showAppUpdateDialog(dataBean);
                }

                break;
            }

            case REQUEST_BANNER_AD: {
                AdListBean adListBean = (AdListBean)result.getData();
                if (adListBean.data == null) return;

                break;
            }
        }
    }

    private void afterGetMainBottomNavData(List<MainBottomNavDataBean.NavItemBean> content) {
        bottomTabItems = new ArrayList<>();
        BaseFragment model = null;
        for (int i = 0; i < content.size(); i++) {
            MainBottomNavDataBean.NavItemBean navItemBean = content.get(i);
            // Null entries and unrecognised skip_type values add no tab, so the recorded positions
            // count only built tabs. Example: types [1, null, 3] give mHomeIndex 0 and
            // mMemberIndex 1.
            if (navItemBean == null) continue;
            // Reset on each pass so that an unknown type does not reuse the previous iteration's
            // fragment.
            model = null;
            if (navItemBean.skip_type == 1) {
                model = StoreFragment.newInstance();
                mHomeFragment = model;
                // Recorded before the add, so size() equals the position this tab is about to
                // take. If several entries have type 1, the last one sets both the index and
                // mHomeFragment.
                mHomeIndex = bottomTabItems.size();
            } else if (navItemBean.skip_type == 2) {
                model = TaskFragment.newInstance();
            } else if (navItemBean.skip_type == 3) {
                model = GameFragment.newInstance();
                mMemberIndex = bottomTabItems.size();
            } else if (navItemBean.skip_type == 4) {
                // Types 4 and 5 both map to a MineFragment.
                model = MineFragment.newInstance();
            } else if (navItemBean.skip_type == 5) {
                model = MineFragment.newInstance();
            }

            if (model != null) {
                BottomTabItem bottomTabItem =
                        new BottomTabItem(navItemBean.img_select, navItemBean.img, navItemBean.title, model);
                bottomTabItems.add(bottomTabItem);
            }
        }

        bottomTabLayout.setTextViewSelectedColor(Color.rgb(250, 84, 28));
        bottomTabLayout.setTextViewUnSelectedColor(Color.rgb(140, 140, 140));
        bottomTabLayout.setTabViewDefaultPosition(0); //设置默认位置
        // The colours and default position are set before the finished item list is handed to the
        // layout.
        bottomTabLayout.setTabViewChild(bottomTabItems, getSupportFragmentManager(), mSavedInstanceState);
        bottomTabLayout.setOnTabChildClickListener(new BottomTabLayout.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int index, ImageView imageView, TextView textView) {
                // The login gate uses fixed positions 1 and 2, not the recorded indices. When the
                // user is logged out, tapping either one switches back to tab 0 and opens the
                // login screen.
                if (!(UserInfoManager.getInstance(mActivity)).isLogin()) {
                    if (index == 1 || index == 2) {
                        bottomTabLayout.setCurrentItem(0);
                        LoginActivity.start(mActivity);
                        return;
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        // Runs on the main thread. NOTIFY_LOGIN requests user info under REQUEST_USER_INFO. Each
        // show event selects its tab only if afterGetMainBottomNavData recorded a position for it;
        // a value of -1 leaves the current tab unchanged.
        switch (event.type) {
            case TypeEvent.NOTIFY_LOGIN:
                mNetClient.requestUserInfo(REQUEST_USER_INFO, 7);
                break;
            case TypeEvent.SHOW_HOME_FRAGMENT:
                if (mHomeIndex != -1) {
                    bottomTabLayout.setCurrentItem(mHomeIndex);
                }
                break;
            case TypeEvent.SHOW_MEMBER_FRAGMENT:
                if (mMemberIndex != -1) {
                    bottomTabLayout.setCurrentItem(mMemberIndex);
                }
                break;
        }
    }

    private void showAppUpdateDialog(AppUpdateBean.DataBean dataBean) {
        // show runs before setData, so the data is applied to a dialog that is already visible.
        if (mAppUpdateDialog == null) {
            mAppUpdateDialog = new appUpdateDialog(mActivity);
        }
        mAppUpdateDialog.show();
        mAppUpdateDialog.setData(dataBean);
    }

    @Override
    public void onConnectFail(int requestType, int requestWhat, ApiException exception) {

    }

    @Override
    public void onNetworkFail(int requestType, int requestWhat) {
    }

    @Override
    public void onServerFail(int requestType, int requestWhat, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestType, int requestWhat, ApiException e) {

    }

    @Override
    public void onLoadFail(int requestType, int requestWhat, ApiException e) {

    }

    @Override
    public void onLoadComplete(int requestType, int requestWhat) {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at time t shows the toast and stores t. A second press at t+1500 ms
        // finishes the activity; a press at t+2500 ms shows the toast again and restarts the
        // window.
        if (secondTime - mFirstTime > 2000) {
            mFirstTime = secondTime;
            ToastUtils.show(mActivity, "再次点击返回退出应用");
        } else {
            finish();
            // Exiting also resets the shared AppApplication flag to false.
            AppApplication.mIsClickHideHomeSpellGroupDialog = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, EventBus no longer delivers events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}

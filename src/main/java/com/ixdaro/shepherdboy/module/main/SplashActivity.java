/*
 * Launch screen that gates entry behind a stored protocol agreement and a runtime permission
 * grant, optionally shows a full-screen splash ad, then opens the guide or main screen and
 * finishes itself. The ad provider sign is read from preferences in onCreate, so it reflects what
 * an earlier launch saved. initEventAndData refreshes that cache from the server once its stored
 * expiry has passed, and onLoadSuccess writes the new values for the next launch. Control runs
 * from onCreate to the agreement dialog or applyPermission, then loadSplashAd, then the ad
 * callbacks or enterActivity, with next deciding whether to continue or just close.
 */
package com.ixdaro.shepherdboy.module.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ObjectUtils;
import com.ixdaro.baselibrary.utils.PermissionUtils;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.utils.Utils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdInfoModel;
import com.ixdaro.shepherdboy.module.main.dialog.UserProtocolDialog;
import com.ixdaro.shepherdboy.module.share.awake.AwakeUtils;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.mirinor.mob.QbManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.commonsdk.UMConfigure;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

public class SplashActivity extends BaseActivity implements NetCallback {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final int AD_PLAY_TIME = 5000;
    private UserProtocolDialog mUserProtocolDialog;
    private CommonConfirmDialog mCommonConfirmDialog;

    /**
     * Set false in onPause, and true in onResume and at the end of next().
     */
    private boolean canJump;
    private boolean mClickedAd;
    /**
     * Set in onPause only when mClickedAd is true; onResume then calls next() once and clears it,
     * so returning from the ad's target continues the launch.
     */
    private boolean mPaused;
    /**
     * Pending delayed entry posted by enterActivity; it is kept so onDestroy can remove it and no
     * screen is started after this activity is gone.
     */
    private Runnable mEnterRunnable;

    private NetClient mNetClient;

    private static final boolean ENABLE_GUIDE = false;


    /**
     * 用于获取广告动态
     */
    private static final int REQUEST_SPLASH_AD = 4;

    /**
     * 记录服务器返回的广告提供商
     */
    private String providerSign;

    /**
     * Starts a VIEW intent with the DEFAULT and BROWSABLE categories on a custom-scheme URI; an
     * intent of this shape passes the isAwake check, so next() continues into the app instead of
     * finishing.
     */
    public static void startForWechat(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("ShepherdBoy://"));
        context.startActivity(intent);
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected boolean isUseImmersionBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the dialogs and the ad flow so onResume, onPause, loadSplashAd and
        // enterActivity all see the cached sign; the empty default means no provider, which sends
        // loadSplashAd straight to enterActivity.
        providerSign = SPUtils.getInstance(SplashActivity.this).getString("splash_ad_provider_sign", "");
        setContentView(R.layout.activity_splash);
        // Must run after setContentView because it looks up the ad container in the inflated
        // layout.
        initSplashAd();
        // Once agreed, the flag persists, so later launches skip the dialog and go straight to the
        // permission request.
        boolean isAgreeUserProtocol = SPUtils.getInstance(this).getBoolean("is_agree_user_protocol", false);
        if (isAgreeUserProtocol) {
            applyPermission();
        } else {
            showUserProtocolDialog();
        }

        // Reads parameters from the launch intent; onNewIntent repeats this for intents delivered
        // to an existing instance.
        AwakeUtils.getAwakeParams(this, getIntent());
        Log.d("wechat_awake", "SplashActivity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initEventAndData() {
        // The default "0" makes the first launch always request, because 0 minus the current time
        // is negative; the stored value must parse as a long, since parseLong throws otherwise.
        long expireTime = Long.parseLong(SPUtils.getInstance(this).getString("splash_ad_expire_time", "0"));
        if (expireTime - System.currentTimeMillis() < 0) {
            mNetClient = new NetClient(mActivity, this);
            // Only the success path is handled, in onLoadSuccess; the failure callbacks are empty,
            // so a failed request leaves the old cached values in place.
            mNetClient.requestAdvertionRpt(REQUEST_SPLASH_AD, 1, "1");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AwakeUtils.getAwakeParams(this, intent);
    }

    private FrameLayout fl_ad_container;
    private void initSplashAd() {
        fl_ad_container = findViewById(R.id.fl_ad_container);
        // Cutout mode exists from API 28; on those versions the window draws into the short-edge
        // cutout and the layout extends under the status bar so the ad can fill the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pause and resume tracking applies only when a provider is set; a resume after a pause
        // flagged in onPause moves on through next().
        if (ObjectUtils.isNotEmpty(providerSign)) {
            if (mPaused) {
                next();
            }
            mPaused = false;
        }

        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ObjectUtils.isNotEmpty(providerSign)) {
            if (mClickedAd) {
                mPaused = true;
            }
        }

        canJump = false;
    }

    /**
     * The dialog and its listeners are built once and reused, since the confirm dialog can reopen
     * it any number of times.
     */
    private void showUserProtocolDialog() {
        if (mUserProtocolDialog == null) {
            mUserProtocolDialog = new UserProtocolDialog(this);
            mUserProtocolDialog.setOnAgreeClickListener(new UserProtocolDialog.OnAgreeClickListener() {
                @Override
                public void onAgreeClick() {
                    // Agreement is saved before permissions are requested, so a later launch skips
                    // the dialog even if this one ends with a denied permission.
                    SPUtils.getInstance(SplashActivity.this)
                            .putBoolean("is_agree_user_protocol", true)
                            .apply();

                    // 初始化友盟SDK
                    UMConfigure.init(SplashActivity.this, "YOUR_UMENG_APP_KEY", "ShepherdBoy", UMConfigure.DEVICE_TYPE_PHONE, "");
                    applyPermission();
                }
            });

            mUserProtocolDialog.setOnNotAgreeClickListener(new UserProtocolDialog.OnNotAgreeClickListener() {
                @Override
                public void onNotAgreeClick() {
                    showCommonConfirmDialog();
                }
            });
        }
        mUserProtocolDialog.show();
    }

    /**
     * Shown when the user declines; its confirm action reopens the protocol dialog and its cancel
     * action closes this screen, so the only ways forward are agreeing or leaving.
     */
    private void showCommonConfirmDialog() {
        if (mCommonConfirmDialog == null) {
            mCommonConfirmDialog = new CommonConfirmDialog(this);
            mCommonConfirmDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    showUserProtocolDialog();
                }
            });
            mCommonConfirmDialog.setOnCancelClickListener(new CommonConfirmDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick(View v) {
                    finish();
                }
            });
        }
        mCommonConfirmDialog.show();
        // Back presses and outside taps cannot dismiss it, so one of the two buttons must be
        // chosen; title, content and button texts are set again on every call.
        mCommonConfirmDialog.setCancelable(false);
        mCommonConfirmDialog.setCanceledOnTouchOutside(false);
        mCommonConfirmDialog.setTitle("您需要同意本隐私协议才能继续使用放羊娃");
        mCommonConfirmDialog.setContent("若您不同意本隐私协议，很遗憾我们将无法为您提供服务");
        mCommonConfirmDialog.setButtonText("仍不同意", "查看协议");
    }

    private void applyPermission() {
        // All four permissions must be granted to continue; any denial, including one in
        // permissionNotRemind, shows a toast and finishes the activity.
        PermissionUtils.request(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
        }, new PermissionUtils.PermissionCallBack() {
            @Override
            public void onAllGranted(String[] permissions) {
                SplashActivity.this.loadSplashAd();
            }

            @Override
            public void onDenied(List<Permission> permissionsDenied, List<Permission> permissionNotRemind) {
                // The two lists are only logged as comma-joined names; both lead to the same
                // outcome below.
                if (permissionsDenied.size() > 0) {
                    StringBuilder namePermissionsSb = new StringBuilder();
                    for (int i = 0; i < permissionsDenied.size(); i++) {
                        namePermissionsSb.append(permissionsDenied.get(i).name + ",");
                    }
                    Log.d("permission", "没有勾选禁止再次询问" + namePermissionsSb.toString());
                }
                if (permissionNotRemind.size() > 0) {
                    StringBuilder neverAskPermissionsSb = new StringBuilder();
                    for (int i = 0; i < permissionNotRemind.size(); i++) {
                        neverAskPermissionsSb.append(permissionNotRemind.get(i).name + ",");
                    }
                    Log.d("permission", "勾选禁止再次询问" + neverAskPermissionsSb.toString());
                }
                ToastUtils.show(SplashActivity.this, "缺少重要权限，程序无法运行");
                finish();
            }
        });
    }

    private void loadSplashAd() {
        System.out.println("============>>> result.getData()::" + providerSign);
        // Only the sign "QB" shows an ad, and onLoadSuccess stores the sign upper-cased so the
        // match is exact; any other value, including empty, goes directly to enterActivity.
        switch (providerSign) {
            case "QB":
                loadSplash_QB();
                break;
            default:
                enterActivity();
        }
    }

    private void loadSplash_QB() {
        // The ad is drawn into fl_ad_container; failure and dismissal both clear the container and
        // continue through next().
        QbManager.loadSplash_plus("YOUR_QB_SPLASH_AD_ID", "", "", this, fl_ad_container, new QbManager.SplashLoadListener() {
            @Override
            public void onFail(String msg) {
                fl_ad_container.removeAllViews();
                next();
            }

            @Override
            public void onDismiss() {
                fl_ad_container.removeAllViews();
                next();
            }
        });
    }


    private void next() {
        // Continues only when the activity was started from the launcher or from a browsable VIEW
        // intent; any other start just finishes.
        if (isLauncher() || isAwake()) {
            enterActivity();
        } else {
            finish();
        }
        canJump = true;
    }
    /**
     * 是否由APP图标点击启动
     */
    private boolean isLauncher() {
        Intent intent = getIntent();
        return intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction());
    }
    private boolean isAwake() {
        Intent intent = getIntent();
        return intent != null
                && intent.hasCategory(Intent.CATEGORY_BROWSABLE)
                && Intent.ACTION_VIEW.equals(intent.getAction());
    }

    private void enterActivity() {
        // With a provider set, the ad already held the screen, so entry is immediate; without one
        // the splash stays visible for 1500 ms first.
        if (ObjectUtils.isNotEmpty(providerSign)) {
            // Defaults to true, so a fresh install goes to the guide screen; this activity only
            // reads the flag.
            boolean isFirstEnter = SPUtils.getInstance(SplashActivity.this).getBoolean("is_first_enter", true);
            if (isFirstEnter) {
                GuideActivity.start(SplashActivity.this);
            } else {
                MainActivity.start(SplashActivity.this);
            }
            finish();
        } else {
            /**
             * 广告未发生跳转
             */
            mEnterRunnable = new Runnable() {
                @Override
                public void run() {

                    boolean isFirstEnter = SPUtils.getInstance(SplashActivity.this).getBoolean("is_first_enter", true);
                    if (isFirstEnter) {
                        GuideActivity.start(SplashActivity.this);
                    } else {
                        MainActivity.start(SplashActivity.this);
                    }
                    finish();
                }
            };
            // Posted on the handler from Utils rather than one owned by this activity, which is
            // why onDestroy must remove it.
            Utils.getHandler().postDelayed(mEnterRunnable, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops it from starting a screen and calling finish after
        // the activity is destroyed.
        if (mEnterRunnable != null) {
            Utils.getHandler().removeCallbacks(mEnterRunnable);
            mEnterRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFail(int requestId, int requestType, ApiException e) {

    }

    @Override
    public void onConnectFail(int requestId, int requestType, ApiException e) {

    }

    @Override
    public void onServerFail(int requestId, int requestType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestId, int requestType, ApiException e) {

    }

    @Override
    public void onLoadComplete(int requestId, int requestType) {

    }

    @Override
    public void onNetworkFail(int requestId, int requestType) {

    }

    @Override
    public void onLoadStart(int requestId, int requestType) {

    }

    @Override
    public void onLoadSuccess(int requestId, int requestType, CacheResult<NetResult> result) {
        // Only the splash ad request is handled; the saved values take effect on the next launch,
        // because providerSign was already read in onCreate.
        if (requestId == REQUEST_SPLASH_AD) {
            System.out.println("============>>> result.getData()::" + "");
            TaskAdInfoModel.DataBean taskAdInfo = ((TaskAdInfoModel) result.getData()).getData();
            System.out.println(taskAdInfo.getResource().getResourceProviderName());

            // 记录广告提供商信息
            SPUtils.getInstance(mActivity).putString("splash_ad_provider_code_id", taskAdInfo.getResource().getParams().getCodeId()).apply();
            // Upper-casing here lets loadSplashAd compare against "QB" regardless of the server's
            // casing.
            SPUtils.getInstance(mActivity).putString("splash_ad_provider_sign", taskAdInfo.getResource().getResourceProviderSign().toUpperCase()).apply();
            SPUtils.getInstance(mActivity).putString("splash_ad_provider_name", taskAdInfo.getResource().getResourceProviderName()).apply();
            // 开屏广告过期时间
            SPUtils.getInstance(mActivity).putString("splash_ad_expire_time", taskAdInfo.getResource().getExpireTime()+"").apply();
        }
    }
}

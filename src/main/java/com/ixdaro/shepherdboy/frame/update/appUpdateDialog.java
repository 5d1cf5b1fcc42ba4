/*
 * Shows an update prompt built from an AppUpdateBean.DataBean and starts the APK download when the
 * user taps the update button. initView binds the views, and initEventAndData wires the clicks and
 * sizes the top area. setData must run before the tap for a download to begin, because onClick
 * returns early while mAppUpdateBean is null. Mode 2 marks a forced update: back and outside
 * touches cannot cancel the dialog, the close icon is hidden, and the download library is told the
 * upgrade is forced. Download progress comes back through listenerAdapter, which turns it into a
 * percentage shown on the progress bar.
 */
package com.ixdaro.shepherdboy.frame.update;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import com.azhon.appupdate.manager.DownloadManager;

public class appUpdateDialog extends BaseDialog {

    private LinearLayout ll_container_top;
    private TextView tv_version_name;
    private TextView tv_update_info,tv_update;
    private ImageView iv_close;
    private UpdateAppNumberProgressBar updateAppNumberProgressBar;
    AppUpdateBean.DataBean mAppUpdateBean;
    private OnDownloadListenerAdapter listenerAdapter = new OnDownloadListenerAdapter() {

        @Override
        public void downloading(int max, int progress) {
            // Turns counts into a whole percentage: max 2000 and progress 500 give 0.25 × 100 =
            // 25. The double cast keeps integer division from yielding 0 until progress reaches
            // max.
            int curr = (int) (progress / (double) max * 100.0);
            appUpdateDialog.this.setProgress(curr);
        }

    };

    public appUpdateDialog(Activity context) {
        super(context);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_app_update;
    }

    @Override
    protected void initView() {
        ll_container_top = findViewById(R.id.ll_container_top);
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_update_info = findViewById(R.id.tv_update_info);
        tv_update = findViewById(R.id.tv_update);
        updateAppNumberProgressBar = findViewById(R.id.updateAppNumberProgressBar);
        iv_close = findViewById(R.id.iv_close);
    }

    @Override
    protected void initEventAndData() {

        tv_update.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        ClickUtils.applyPressedViewScale(tv_update);
        ClickUtils.applyPressedViewAlpha(tv_update);
        setTopHeight();
    }

    private void setTopHeight() {
        LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) ll_container_top.getLayoutParams();
        // The header height follows the dialog width through a fixed ratio, so the top area keeps
        // its proportions; the exact arithmetic is in SizeUtils.getHeight.
        layoutParams.height
                = SizeUtils.getHeight(0.5416667f,getMinusWidth());
        ll_container_top.setLayoutParams(layoutParams);
    }

    public void setData(AppUpdateBean.DataBean appUpdateBean) {

        // A null bean changes nothing, and any bean set earlier stays in mAppUpdateBean.
        if (appUpdateBean == null)
            return;

        mAppUpdateBean = appUpdateBean;

        // Mode 2 turns off dismissal by back button and by outside touch; every other mode value
        // allows both.
        setCancelable(appUpdateBean.mode == 2 ? false : true);
        setCanceledOnTouchOutside(appUpdateBean.mode == 2 ? false : true);

        tv_version_name.setText(appUpdateBean.version_name);
        tv_update_info.setText(appUpdateBean.note);
        iv_close.setVisibility(appUpdateBean.mode == 2 ? View.GONE:View.VISIBLE);
    }

    /**
     * Receives the current percentage from listenerAdapter, not a maximum; the bar is made visible
     * on the first call and stays visible.
     */
    public void setProgress(int max) {
        updateAppNumberProgressBar.setVisibility(View.VISIBLE);
        updateAppNumberProgressBar.setProgress(max);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_update:
                // The listener is told before the null check, so it fires even when setData was
                // never called and no download starts.
                if (mOnAppUpdateListener != null)
                    mOnAppUpdateListener.onClickUpdate(tv_update);
                if (mAppUpdateBean == null)
                    return;
                // The dialog is not dismissed here, so it stays open and the progress bar can show
                // the download.
                startUpdate(mAppUpdateBean);
                break;
            default:
                break;
        }
    }

    private void startUpdate(AppUpdateBean.DataBean appUpdateBean) {

        // The forced-upgrade flag uses the same mode 2 test as setData, and listenerAdapter routes
        // progress back to this dialog.
        UpdateConfiguration configuration = new UpdateConfiguration()
        //输出错误日志
                .setEnableLog(true)
        //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                .setShowNotification(true)
                .setShowBgdToast(true)
                .setUsePlatform(true)
                .setForcedUpgrade(appUpdateBean.mode == 2 ? true:false)
        //设置下载过程的监听
                .setOnDownloadListener(listenerAdapter);
        // Uses the DownloadManager singleton bound to mActivity, saving the APK under a fixed file
        // name and fetching it from path.
        DownloadManager.getInstance(mActivity)
                .setApkName("ShepherdBoy.apk")
                .setApkUrl(appUpdateBean.path)
                .setSmallIcon(R.mipmap.logo)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .download();
    }

    /**
     * Optional hook, called on each update tap before the download is started.
     */
    private OnAppUpdateListener mOnAppUpdateListener;

    public void setOnAppUpdateListener(OnAppUpdateListener onAppUpdateListener) {
        mOnAppUpdateListener = onAppUpdateListener;
    }

    public interface OnAppUpdateListener {

        void onClickUpdate(View view);
    }
}

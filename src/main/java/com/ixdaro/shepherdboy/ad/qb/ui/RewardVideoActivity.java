/*
 * Offers three buttons that each load a rewarded video through QbManager, disabling the pressed
 * button and showing a spinner until the load resolves. Two buttons use the regular flow, which
 * plays the video once it is cached. The third uses the server-callback flow, which reacts only on
 * exposure. On exposure of a horizontal regular video, or of any server-callback video, the order
 * number is written to shared preferences. doCompletedBack then reads it back with the stored task
 * id and rpid to report task completion, and the reply arrives in onLoadSuccess through the
 * NetCallback methods.
 */
package com.ixdaro.shepherdboy.ad.qb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.user.bean.RptInfoBean;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;

public class RewardVideoActivity extends BaseActivity implements NetCallback {

    private Button tv_horizontal;
    private Button tv_vertical;
    private Button tv_vertical_now;

    private View progressBar;
    /**
     * Request code given to NetClient and matched in onLoadSuccess to recognise the
     * task-completion reply among the NetCallback callbacks.
     */
    private static final int REQUEST_TASK_COMPLETED = 4;

    /**
     * Replaced on every doCompletedBack call, so it only ever holds the client of the latest
     * report.
     */
    private NetClient mNetClient;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, RewardVideoActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_reward_video);

        tv_horizontal = findViewById(R.id.btn_reward_load);
        tv_vertical = findViewById(R.id.btn_reward_load_vertical);
        tv_vertical_now = findViewById(R.id.btn_reward_load_vertical_now);
        tv_horizontal.setOnClickListener(this);
        tv_vertical.setOnClickListener(this);
        tv_vertical_now.setOnClickListener(this);
        progressBar = findViewById(R.id.a_RewardVideo_ProgressBar);
        progressBar.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rewarded videos QbManager holds, including one still loading when the
        // screen is left.
        QbManager.destroyRewardVideoAll();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reward_load) {
            // The pressed button is disabled so a repeated tap cannot start a second load of the
            // same kind; the other two stay usable, and the listener callbacks re-enable all
            // three.
            tv_horizontal.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            // The horizontal path sends the completion report from onExposure, once the order
            // number of this video is known.

            //加载横版视频
            loadRewardVideo(QbManager.Orientation.VIDEO_HORIZONTAL);
        } else if (id == R.id.btn_reward_load_vertical) {
            tv_vertical.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);

            //加载竖版视频
            loadRewardVideo(QbManager.Orientation.VIDEO_VERTICAL);
        } else if (id == R.id.btn_reward_load_vertical_now) {
            tv_vertical_now.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);

            // Goes through the server-callback flow, which is fixed to vertical video.
            loadPlayRewardVideo();
        }
    }

    private void doCompletedBack(){
        // Each value falls back to an empty string when its key was never written; the order
        // number is the one onExposure stores just before calling this method.
        String taskId = SPUtils.getInstance(mActivity).getString(Constant.SP.KEY_TODAY_TASK_ID, "");
        String taskRpid = SPUtils.getInstance(mActivity).getString(Constant.SP.KEY_TODAY_TASK_RPID, "");
        String taskOrderNo = SPUtils.getInstance(mActivity).getString(Constant.SP.KEY_TODAY_TASK_ORDER_NO, "");
        mNetClient = new NetClient(mActivity, this);
        // The reply is delivered to this activity's NetCallback methods tagged with
        // REQUEST_TASK_COMPLETED, and only onLoadSuccess acts on it.
        mNetClient.requestTaskCompletedBack(REQUEST_TASK_COMPLETED, 1, taskId, taskRpid, taskOrderNo);
    }


    /**
     * 服务器回调流程加载视频（播放按钮）
     */
    private void loadPlayRewardVideo() {
        // This listener does nothing in onRewardVideoCached, so onExposure is where the controls
        // are unlocked and the order number is captured.
        QbManager.loadPlayRewardVideo("1420677693132783697", ChannelNumManage.channelNum, ChannelNumManage.channelVersion,
                "服务器回调userId", "服务器回调额外信息", QbManager.Orientation.VIDEO_VERTICAL, this,
                new QbManager.RewardVideoLoadListener() {

                    /**
                     * 视频曝光
                     * @param orderNo：orderNo需要传给服务器回调
                     */
                    @Override
                    public void onExposure(String orderNo) {
                        tv_horizontal.setClickable(true);
                        tv_vertical.setClickable(true);
                        tv_vertical_now.setClickable(true);
                        progressBar.setVisibility(View.GONE);

                        // Written before doCompletedBack runs, because that method reads the order
                        // number back from this same key.
                        SPUtils.getInstance(mActivity).putString(Constant.SP.KEY_TODAY_TASK_ORDER_NO, orderNo).apply();
                        System.out.println("================>>>如果使用服务器回调需要将orderNo传给自己服务器");
                        doCompletedBack();
                    }

                    /**
                     * 播放完毕或播放一定时长后触发
                     */
                    @Override
                    public void onRewardVerify() {
                        System.out.println("================>>>激励视频触发激励（观看视频大于一定时长或者视频播放完毕");
                    }

                    // Unlike the regular flow, closing here does not finish the activity, so the
                    // user stays on the button screen.
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFail(String error) {
                        // Restores the idle state so another load can be tried; the error text is
                        // dropped.
                        tv_horizontal.setClickable(true);
                        tv_vertical.setClickable(true);
                        tv_vertical_now.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRewardVideoCached(QbData qbData) {
                    }
                });
    }

    /**
     * 常规流程加载视频
     * @param orientation
     */
    private void loadRewardVideo(final QbManager.Orientation orientation) {
        // Serves both orientations; the listener captures the orientation to decide whether
        // exposure triggers a completion report.
        QbManager.loadRewardVideo("1330515047692124225", ChannelNumManage.channelNum, ChannelNumManage.channelVersion,
                "服务器回调userId", "服务器回调额外信息", orientation, this, new QbManager.RewardVideoLoadListener() {

                    /**
                     * 视频加载完毕,可以拉起播放了
                     */
                    @Override
                    public void onRewardVideoCached(QbData qbData) {
                        Toast.makeText(RewardVideoActivity.this, "视频加载完成", Toast.LENGTH_SHORT).show();
                        //拉起视频
                        QbManager.playRewardVideo(RewardVideoActivity.this, qbData);
                        tv_horizontal.setClickable(true);
                        tv_vertical.setClickable(true);
                        tv_vertical_now.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                    }

                    /**
                     * 视频曝光
                     * @param orderNo：orderNo需要传给服务器回调
                     */
                    @Override
                    public void onExposure(String orderNo) {
                        // Only horizontal videos report completion here; a vertical video in this
                        // flow plays without any report.
                        if (orientation == QbManager.Orientation.VIDEO_HORIZONTAL) {
                            SPUtils.getInstance(mActivity).putString(Constant.SP.KEY_TODAY_TASK_ORDER_NO, orderNo).apply();
                            doCompletedBack();
                        }
                    }

                    /**
                     * 播放完毕或播放一定时长后触发
                     */
                    @Override
                    public void onRewardVerify() {
                    }

                    @Override
                    public void onClose() {
                        // Posted before finish so subscribers learn the video ended even though
                        // this screen closes right after.
                        EventBus.getDefault().post(new TypeEvent(TypeEvent.REWARD_VIDEO_AD_BACK));
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        tv_horizontal.setClickable(true);
                        tv_vertical.setClickable(true);
                        tv_vertical_now.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                    }
                });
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
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void processClick(View source) {

    }

    private void parseIntent() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        // Only the completion reply is handled; any other request code falls through untouched.
        switch (requestCode) {
            case REQUEST_TASK_COMPLETED:
                System.out.println("============>>> result.getData()::");
                // The payload is cast to RptInfoBean, and its params.codeId is saved under the
                // splash_ad_provider_code_id key for whoever reads that key later.
                RptInfoBean.DataBean data = ((RptInfoBean) result.getData()).data;
                System.out.println(data.resourceProviderName);
                SPUtils.getInstance(this).putString("splash_ad_provider_code_id", data.params.codeId).apply();
                break;
        }
    }

    /**
     * Failures of the completion report are not shown, because this and the failure callbacks
     * below have empty bodies.
     */
    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {

    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {

    }
}

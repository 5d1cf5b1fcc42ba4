/*
 * Ad demo screen built on QbPrManager. It shows a splash ad on creation and on one button, an
 * interaction ad on another, and a reward video on a third, each passing the channel number and
 * version from ChannelNumManage. The QbBaseActivity callbacks re-enable the reward video button
 * after a failure, exposure or dismissal of that ad type, because the click disables it. canJump
 * is set in onResume and cleared in onPause.
 */
package com.ixdaro.shepherdboy.ad.qb;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.ixdaro.shepherdboy.R;
import com.mirinor.mob.QbManager;
import com.mirinor.mob_pr.PosType;
import com.mirinor.mob_pr.QbBaseActivity;
import com.mirinor.mob_pr.QbPrManager;

public class HomeActivity extends QbBaseActivity implements View.OnClickListener {
    private FrameLayout container;
    private View btnRewardVideo;
    private boolean canJump;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
        setContentView(R.layout.activity_demo_home);
        findViewById(R.id.a_main_Splash_btn).setOnClickListener(this);
        findViewById(R.id.a_main_Interaction_btn).setOnClickListener(this);
        btnRewardVideo = findViewById(R.id.a_main_RewardVideo_btn);
        btnRewardVideo.setOnClickListener(this);
        QbPrManager.showSplash(this, "YOUR_SPLASH_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canJump is still true here only if an earlier onResume ran with no onPause in between,
        // so only then does next run.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * Logs when canJump is true. Otherwise it sets canJump, so a second call would log.
     */
    private void next() {
        if (canJump) {
            Log.d("MainActivity", "开屏广告跳转页面的逻辑");
        } else {
            canJump = true;
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.a_main_Splash_btn) {
            QbPrManager.showSplash(this, "YOUR_SPLASH_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion);
        } else if (viewID == R.id.a_main_Interaction_btn) {
            QbPrManager.showInteraction(this, "YOUR_INTERACTION_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion);
        } else if (viewID == R.id.a_main_RewardVideo_btn) {
            // The button stays disabled until onFail, onExposure or onDismiss reports
            // REWARD_VIDEO. If none of these fires, it is never re-enabled.
            btnRewardVideo.setClickable(false);
            QbPrManager.loadPlayRewardVideo(this, "YOUR_REWARD_VIDEO_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion,
                    "服务器回调userId", "服务器回调额外信息", QbManager.Orientation.VIDEO_VERTICAL);
        }
    }

    /**
     * Left empty: no reward is granted or recorded on verification.
     */
    @Override
    public void onRewardVerify(PosType posType) {
    }

    @Override
    public void onFail(PosType posType, String errorMsg) {
        if (posType == PosType.REWARD_VIDEO) {
            btnRewardVideo.setClickable(true);
        }
    }

    @Override
    public void onRewardVideoCached(PosType posType) {
    }

    @Override
    public void onExposure(PosType posType, String adId) {
        if (posType == PosType.REWARD_VIDEO) {
            btnRewardVideo.setClickable(true);
        }
    }

    @Override
    public void onClicked(PosType posType) {

    }


    @Override
    public void onVideoReady(PosType posType) {

    }

    @Override
    public void onVideoComplete(PosType posType) {

    }

    @Override
    public void onDismiss(PosType posType) {
        if (posType == PosType.REWARD_VIDEO) {
            btnRewardVideo.setClickable(true);
        }
    }


}

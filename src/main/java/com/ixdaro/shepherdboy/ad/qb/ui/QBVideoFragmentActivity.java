/*
 * Hosts four tab pages in video_fragment_container and swaps them on tab clicks. It also starts a
 * reward video load-and-play as soon as it is created. Each tab click builds a new fragment and
 * replaces the current one, so a page keeps no state across tab switches. The reward listener
 * reports only the reward, the close and a failure, each as a toast; the cached and exposure
 * callbacks are empty. Reward videos are released in onDestroy.
 */
package com.ixdaro.shepherdboy.ad.qb.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.ixdaro.shepherdboy.ad.qb.test.Fragment01;
import com.ixdaro.shepherdboy.ad.qb.test.Fragment02;
import com.ixdaro.shepherdboy.ad.qb.test.Fragment03;
import com.ixdaro.shepherdboy.ad.qb.test.Fragment04;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;

/**
 * The "video" task's page: plays a reward video as soon as it opens, over four tabbed pages (the test
 * fragments, the last one a native ad).
 */
public class QBVideoFragmentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Launches the page with a bare intent. No extras are read.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, QBVideoFragmentActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_video_fragment);
        findViewById(R.id.tab_fragment01).setOnClickListener(this);
        findViewById(R.id.tab_fragment02).setOnClickListener(this);
        findViewById(R.id.tab_fragment03).setOnClickListener(this);
        findViewById(R.id.tab_fragment04).setOnClickListener(this);
        // Only on first creation. After a restore, the fragment manager brings back the page that
        // was showing, and adding Fragment01 again would replace it.
        if (savedInstanceState == null) {
            showFragment(new Fragment01());
        }
        // Sits outside the savedInstanceState check, so a recreated activity loads and plays the
        // video again.
        loadPlayRewardVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the reward videos together with the page that requested them.
        QbManager.destroyRewardVideoAll();
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to a fresh fragment. Ids that match no tab are ignored.
        int id = v.getId();
        if (id == R.id.tab_fragment01) {
            showFragment(new Fragment01());
        } else if (id == R.id.tab_fragment02) {
            showFragment(new Fragment02());
        } else if (id == R.id.tab_fragment03) {
            showFragment(new Fragment03());
        } else if (id == R.id.tab_fragment04) {
            showFragment(new Fragment04());
        }
    }

    /**
     * Replace removes the previous page instead of hiding it. No back stack entry is added, so
     * Back leaves the activity rather than returning to the previous tab.
     */
    private void showFragment(Fragment fragment) {
        // The test fragments are framework fragments, so they go through getFragmentManager().
        getFragmentManager().beginTransaction().replace(R.id.video_fragment_container, fragment).commit();
    }

    private void loadPlayRewardVideo() {
        // Loads and plays in one call, in vertical video orientation, with this activity as the
        // host.
        QbManager.loadPlayRewardVideo("1420677693132783697", ChannelNumManage.channelNum, ChannelNumManage.channelVersion,
                "服务器回调userId", "服务器回调额外信息", QbManager.Orientation.VIDEO_VERTICAL, this,
                new QbManager.RewardVideoLoadListener() {
                    @Override
                    public void onRewardVideoCached(QbData qbData) {
                    }

                    @Override
                    public void onExposure(String orderNo) {
                    }

                    @Override
                    public void onRewardVerify() {
                        // The reward is only reported here. Nothing is stored on this page.
                        Toast.makeText(QBVideoFragmentActivity.this, "获得奖励", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onClose() {
                        Toast.makeText(QBVideoFragmentActivity.this, "视频已关闭", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(String error) {
                        Toast.makeText(QBVideoFragmentActivity.this, "视频加载失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

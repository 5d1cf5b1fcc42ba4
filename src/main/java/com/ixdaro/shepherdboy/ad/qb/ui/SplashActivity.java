/*
 * Shows a splash ad in a full-screen container and closes the screen once the ad has ended while
 * the activity is in the foreground. The ad listeners and onResume all go through next(), and
 * canJump turns that into a two-step gate: the first call only arms it and the second finishes.
 * onPause disarms the gate, so an ad that ends while the app is in the background only arms it,
 * and the following onResume closes the page.
 */
package com.ixdaro.shepherdboy.ad.qb.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.mirinor.mob.QbManager;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout mSplashContainer;

    private TextView tv_tick;

    /**
     * 为 true 时调用 next() 直接关闭页面，否则只置为 true
     */
    private boolean canJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_demo_splash);
        mSplashContainer = this.findViewById(R.id.splash_container);
        loadSplash_plus();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Trace: on the first resume canJump is false, so next() only sets it to true, and a later
        // dismiss finishes at once. After a dismiss in the background canJump is already true
        // here, so this call finishes.
        next();
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarming here stops a dismiss that arrives in the background from closing a page the
        // user cannot see.
        canJump = false;
    }

    private void next() {
        if (canJump) {
            this.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * 不显示倒计时
     */
    private void loadSplash() {
        QbManager.loadSplash("1420677163169890338", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, this, mSplashContainer, new QbManager.SplashLoadListener() {
            @Override
            public void onFail(String error) {
                next();
            }

            @Override
            public void onDismiss() {
                next();
            }
        });
    }


    /**
     * 倒计时在留白区域
     */
    private void loadSplash_plus() {
        QbManager.loadSplash_plus("1420677163169890338", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, this, mSplashContainer, new QbManager.SplashLoadListener() {
            @Override
            public void onFail(String error) {
                // The container is emptied before leaving so no ad view stays attached to it.
                mSplashContainer.removeAllViews();
                next();
            }

            @Override
            public void onDismiss() {
                mSplashContainer.removeAllViews();
                next();
            }
        });
    }


    /**
     * 自定义倒计时控件，当前未使用
     */
    private void loadSplashTick() {
        tv_tick = (TextView) findViewById(R.id.splash_tv_tick);
        tv_tick.setVisibility(View.VISIBLE);
        tv_tick.setText("跳过5秒");
        // The 5000 ms passed here matches the five-second label set just above.
        QbManager.loadSplash("1330512946933022784", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, this, mSplashContainer, tv_tick, 5000, new QbManager.SplashLoadListener() {
            @Override
            public void onFail(String error) {
                next();
            }

            @Override
            public void onDismiss() {
                next();
            }

            @Override
            public void onTick(long tick) {
                Log.d("SplashActivity", tick + "");
                // Rounds to the nearest second: 4400 ms gives 4 and 4600 ms gives 5.
                int s = Math.round(tick / 1000f);
                tv_tick.setText("跳过" + s + "秒");
            }
        });
    }

}

/*
 * Opens straight into one draw feed ad, sized to the full screen height in dp and placed in the
 * draw_feed_container frame. The page exists only for that ad: closing the ad finishes the
 * activity. A failed load only shows a toast and leaves the page open with an empty container.
 */
package com.ixdaro.shepherdboy.ad.qb.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.mirinor.mob.QbManager;

/**
 * Shows a full-screen draw (vertical video) feed ad as soon as the page opens.
 */
public class DrawFeedActivity extends AppCompatActivity {

    /**
     * Host view for the ad. It is assigned in onCreate before loadDrawFeed runs, because the load
     * call receives it.
     */
    private FrameLayout mDrawFeedContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_draw_feed);
        mDrawFeedContainer = findViewById(R.id.draw_feed_container);
        // Must come after findViewById, or the load would receive a null container.
        loadDrawFeed();
    }

    private void loadDrawFeed() {
        // The ad is as high as the screen, in dp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixels divided by density gives dp. For example, 2340 px at density 3.0 gives 780, and
        // the cast drops any fraction.
        int height = (int) (metrics.heightPixels / metrics.density);
        QbManager.loadDrawFeed("YOUR_DRAW_FEED_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, height, this, mDrawFeedContainer, new QbManager.IDrawFeedLoadListener() {
            @Override
            public void onFail(String error) {
                // The page stays open on failure. The user leaves with Back.
                Toast.makeText(DrawFeedActivity.this, "广告加载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExposure() {
            }

            @Override
            public void onClose() {
                Toast.makeText(DrawFeedActivity.this, "广告已关闭", Toast.LENGTH_SHORT).show();
                // Closing the ad also ends the page, since it shows nothing else.
                finish();
            }
        });
    }
}

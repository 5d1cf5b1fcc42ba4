/*
 * Loads one feed ad into feed_container when the page is created. Feed ads are released when the
 * page is destroyed. Closing the ad empties the container and shows a toast, and a failed load
 * only shows a toast. In both cases the page stays open.
 */
package com.ixdaro.shepherdboy.ad.qb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.mirinor.mob.QbManager;

/**
 * Reading page with a feed ad, loaded as soon as the page opens. Also the "read" task's page.
 */
public class FeedActivity extends AppCompatActivity {

    private FrameLayout mFeedContainer;

    /**
     * Launches the page with a bare intent. onCreate reads no extras, so nothing else needs to be
     * passed.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, FeedActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_feed);
        mFeedContainer = findViewById(R.id.feed_container);
        loadFeed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the ads loaded by loadFeed go away with the page.
        QbManager.destroyFeedAll();
    }

    private void loadFeed() {
        // Width 0 takes the library's default width, height 0 lets the ad take the height it needs.
        QbManager.loadFeed("YOUR_FEED_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, 0, 0, this, mFeedContainer, new QbManager.IFeedLoadListener() {
            @Override
            public void onFail(String error) {
                Toast.makeText(FeedActivity.this, "广告加载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExposure() {
            }

            @Override
            public void onClose() {
                // Removes the closed ad's views from the container while the page itself stays
                // open. No reload is started.
                mFeedContainer.removeAllViews();
                Toast.makeText(FeedActivity.this, "广告已关闭", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

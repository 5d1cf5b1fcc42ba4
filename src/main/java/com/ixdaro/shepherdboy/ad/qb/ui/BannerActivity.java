/*
 * Opens a page with a banner container and, from onCreate, asks QbManager to load a banner into
 * it, passing the values held in ChannelNumManage. A failure shows a toast with the error. Closing
 * empties the container and shows a toast. onDestroy calls QbManager.destroyBannerAll.
 */
package com.ixdaro.shepherdboy.ad.qb.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.mirinor.mob.QbManager;

/**
 * Shows a banner ad at the top of the page as soon as it opens.
 */
public class BannerActivity extends AppCompatActivity {

    private FrameLayout mBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_banner);
        // Must be found before loadBanner runs, since the container is handed to QbManager there.
        mBannerContainer = findViewById(R.id.banner_container);
        loadBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy.
        QbManager.destroyBannerAll();
    }

    private void loadBanner() {
        // A width of 0 lets the library use its default width.
        QbManager.loadBanner("YOUR_BANNER_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, 0, this, mBannerContainer, new QbManager.IBannerLoadListener() {
            @Override
            public void onFail(String error) {
                // The error string is shown to the user as QbManager reports it.
                Toast.makeText(BannerActivity.this, "广告加载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExposure() {
            }

            @Override
            public void onClose() {
                // Removing the container's views leaves no empty ad space after the close.
                mBannerContainer.removeAllViews();
                Toast.makeText(BannerActivity.this, "广告已关闭", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

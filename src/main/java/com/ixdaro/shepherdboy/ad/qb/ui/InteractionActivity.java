/*
 * Loads an interstitial ad on demand from a single button, and releases interstitial ads when the
 * page is destroyed. The button's clickable flag guards against overlapping loads. onClick clears
 * it before the load, and only the listener's onFail and onClose set it back. onExposure is empty
 * and leaves the flag off while the ad is on screen.
 */
package com.ixdaro.shepherdboy.ad.qb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.mirinor.mob.QbManager;

/**
 * Shows an interstitial ad over the page on each tap of the button. The button stays unclickable until the ad
 * closes or fails.
 */
public class InteractionActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_interaction);
        btnLoad = findViewById(R.id.btn_interaction_load);
        btnLoad.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QbManager.destroyInteractionAll();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_interaction_load) {
            // Cleared before the load so a second tap cannot start another interstitial. The
            // button stays unclickable until onFail or onClose arrives.
            btnLoad.setClickable(false);
            // Runs after the flag is cleared, so even a failure reported at once re-enables the
            // button.
            loadInteraction();
        }
    }

    private void loadInteraction() {
        // A width of 0 lets the library use its default width.
        QbManager.loadInteraction("YOUR_INTERACTION_POS_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, 0, this, new QbManager.IInteractionLoadListener() {
            @Override
            public void onFail(String error) {
                // Re-enabled so the user can retry straight after the error toast.
                btnLoad.setClickable(true);
                Toast.makeText(InteractionActivity.this, "广告加载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExposure() {
            }

            @Override
            public void onClose() {
                // Re-enabled so another interstitial can be loaded after this one closes.
                btnLoad.setClickable(true);
                Toast.makeText(InteractionActivity.this, "广告已关闭", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

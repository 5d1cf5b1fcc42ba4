/*
 * Demo menu screen. On creation it shows a DialogUtils dialog, and a click on that dialog's button
 * dismisses it and runs RequestPermission's permission check. Every menu button uses this activity
 * as its click listener, and onClick maps the clicked view ID to an explicit intent for one demo
 * screen. These include channel settings, the ad format demos, the H5 web page, the video fragment
 * screen and HomeActivity. Each screen opens on top of this menu with no extras.
 */
package com.ixdaro.shepherdboy.ad.qb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ui.BannerActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.DrawFeedActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.FeedActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.InteractionActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.NativeActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.QBVideoFragmentActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.RewardVideoActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.SplashActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.h5.WebActivity;
import com.mirinor.mob.utils.DialogUtils;
import com.mirinor.mob.utils.RequestPermission;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so the dialog's own click listener, built before show returns, can dismiss
     * it. Any click happens after this assignment.
     */
    private Dialog dialog;

    /**
     * Static launcher that opens the menu with an explicit intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_main);
        initView();

        // Only this button leads to the permission request, so the user sees the dialog before any
        // system prompt.
        dialog = DialogUtils.show(this, "趣变SDK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPermissionIfNecessary();
            }
        });
    }

    private void requestPermissionIfNecessary() {
        RequestPermission.RequestPermissionIfNecessary(this);
    }

    /**
     * Each button is routed to onClick. An ID added to the layout but not bound here gets no
     * listener.
     */
    private void initView() {
        findViewById(R.id.a_main_ChannelNumManage_btn).setOnClickListener(this);
        findViewById(R.id.a_main_Splash_btn).setOnClickListener(this);
        findViewById(R.id.a_main_Interaction_btn).setOnClickListener(this);
        findViewById(R.id.a_main_Banner_btn).setOnClickListener(this);
        findViewById(R.id.a_main_Feed_btn).setOnClickListener(this);
        findViewById(R.id.a_main_RewardVideo_btn).setOnClickListener(this);
        findViewById(R.id.a_main_DrawFeed_btn).setOnClickListener(this);
        findViewById(R.id.a_main_Native_btn).setOnClickListener(this);
        findViewById(R.id.a_main_GameH5_btn).setOnClickListener(this);
        findViewById(R.id.a_main_Video_btn).setOnClickListener(this);
        findViewById(R.id.a_main_pro_btn).setOnClickListener(this);
    }

    /**
     * IDs with no match fall through with no action. The Splash and Interaction IDs also exist in
     * HomeActivity's layout, but here they open separate demo screens.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.a_main_ChannelNumManage_btn) {
            startActivity(new Intent(this, ChannelNumManageActivity.class));
        } else if (viewID == R.id.a_main_Splash_btn) {
            startActivity(new Intent(this, SplashActivity.class));
        } else if (viewID == R.id.a_main_Interaction_btn) {
            startActivity(new Intent(this, InteractionActivity.class));
        } else if (viewID == R.id.a_main_Banner_btn) {
            startActivity(new Intent(this, BannerActivity.class));
        } else if (viewID == R.id.a_main_Feed_btn) {
            startActivity(new Intent(this, FeedActivity.class));
        } else if (viewID == R.id.a_main_RewardVideo_btn) {
            startActivity(new Intent(this, RewardVideoActivity.class));
        } else if (viewID == R.id.a_main_DrawFeed_btn) {
            startActivity(new Intent(this, DrawFeedActivity.class));
        } else if (viewID == R.id.a_main_Native_btn) {
            startActivity(new Intent(this, NativeActivity.class));
        } else if (viewID == R.id.a_main_GameH5_btn) {
            startActivity(new Intent(this, WebActivity.class));
        } else if (viewID == R.id.a_main_Video_btn) {
            startActivity(new Intent(this, QBVideoFragmentActivity.class));
        } else if (viewID == R.id.a_main_pro_btn) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }
}

/*
 * Web game screen that takes the game id from its launch intent, returns fixed user, channel and
 * ad identifiers to the base web activity, and leaves the app id and secret to the base class.
 */
package com.ixdaro.shepherdboy.ad.qb.ui.h5;

import android.os.Bundle;
import android.view.Window;

import com.mirinor.mob.h5.BaseWebActivity;

public class GameH5Activity extends BaseWebActivity {
    private String gameAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so getGameAppId already returns the launch value if the base
        // class asks for it during creation; without the extra it returns null.
        gameAppId = getIntent().getStringExtra("gameAppId");
        // A window feature has to be requested before any content is set, which is why this call
        // also comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getGameAppId() {
        return gameAppId;
    }

    @Override
    public String getAppSecret() {
        return super.getAppSecret();
    }

    @Override
    public String getAppId() {
        return super.getAppId();
    }

    /**
     * @return H5游戏上的appUserId
     */
    @Override
    public String getAppUserId() {
        return "qb";
    }

    /**
     * @return 在平台申请的channelId
     */
    @Override
    public String getChannelId() {
        return "15";
    }

    /**
     * @return 平台开通的激励视频广告id
     */
    @Override
    public String getCodeId() {
        return "1330515047692124225";
    }
}

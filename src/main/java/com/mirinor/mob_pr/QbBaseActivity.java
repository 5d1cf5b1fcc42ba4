package com.mirinor.mob_pr;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of screens that show ads through QbPrManager: the events of every ad type arrive here, tagged with
 * their PosType.
 */
public abstract class QbBaseActivity extends AppCompatActivity {

    public abstract void onRewardVerify(PosType posType);

    public abstract void onFail(PosType posType, String errorMsg);

    public abstract void onRewardVideoCached(PosType posType);

    /** adId is the order number for reward videos and the position id otherwise. */
    public abstract void onExposure(PosType posType, String adId);

    public abstract void onClicked(PosType posType);

    public abstract void onVideoReady(PosType posType);

    public abstract void onVideoComplete(PosType posType);

    public abstract void onDismiss(PosType posType);
}

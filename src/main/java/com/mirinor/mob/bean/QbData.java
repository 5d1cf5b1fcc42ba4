package com.mirinor.mob.bean;

/**
 * A loaded reward video, handed to the app by onRewardVideoCached and back to QbManager.playRewardVideo. It
 * holds the network's own ad object, whose listener was set at load time.
 */
public class QbData {
    private final Object ad;

    public QbData(Object ad) {
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }
}

/*
 * A mutable bean with one getter and one setter per field and no checks of its own, so any field
 * never set stays null, 0 or false. Its splash fields match the parameters of
 * SplashLoader.loadGdt. The reward fields hold what a rewarded load sends, and there are seven
 * listener fields, one for each AdType entry. A setter keeps the reference it is given, so the
 * caller's objects are the ones read back.
 */
package com.mirinor.qb_lib.a;

import android.view.View;
import android.view.ViewGroup;

import com.mirinor.mob.QbManager;

/** The parameters of one ad load, handed from the load method to the loader of each position tried. */
public class AdLoadConfig {
    /**
     * Matches SplashLoader's container parameter, the ViewGroup the network's ad view is added to.
     */
    private ViewGroup container;
    /**
     * The skip button view of a GDT splash; may stay null, since loadGdt takes it only when given.
     */
    private View skipContainer;
    /**
     * Matches loadGdt's fetchDelay, which goes straight to the SplashAD constructor; 0 when never
     * set.
     */
    private int fetchDelay;
    /**
     * Splash and rewarded video have separate deep-link flags, so setting one leaves the other
     * false.
     */
    private boolean splashSupportDeepLink;
    /**
     * width and height carry no unit here and are 0 until set.
     */
    private int width;
    private int height;
    private boolean rewardSupportDeepLink;
    /**
     * userId, mediaExtra and mediaExtraKey are the data a rewarded load carries when the
     * position's callbackSwitch is on, as AdPosition describes.
     */
    private String userId;
    private QbManager.Orientation orientation;
    private String rewardName;
    /**
     * Defaults to 0, like every int field here.
     */
    private int rewardAmount;
    private String mediaExtra;
    private String mediaExtraKey;
    /**
     * How many native ads to ask for; 0 when unset.
     */
    private int nativeCount;
    /**
     * Every listener defaults to null; nothing here checks that the listener matching the load's
     * ad type was set.
     */
    private QbManager.ISplashLoadListener splashListener;
    private QbManager.IInteractionLoadListener interactionListener;
    private QbManager.IBannerLoadListener bannerListener;
    private QbManager.IFeedLoadListener feedListener;
    private QbManager.IRewardVideoLoadListener rewardVideoListener;
    private QbManager.IDrawFeedLoadListener drawFeedListener;
    private QbManager.INativeLoadListener nativeListener;

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public View getSkipContainer() {
        return skipContainer;
    }

    public void setSkipContainer(View skipContainer) {
        this.skipContainer = skipContainer;
    }

    public int getFetchDelay() {
        return fetchDelay;
    }

    public void setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
    }

    public boolean isSplashSupportDeepLink() {
        return splashSupportDeepLink;
    }

    public void setSplashSupportDeepLink(boolean splashSupportDeepLink) {
        this.splashSupportDeepLink = splashSupportDeepLink;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isRewardSupportDeepLink() {
        return rewardSupportDeepLink;
    }

    public void setRewardSupportDeepLink(boolean rewardSupportDeepLink) {
        this.rewardSupportDeepLink = rewardSupportDeepLink;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public QbManager.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(QbManager.Orientation orientation) {
        this.orientation = orientation;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public String getMediaExtraKey() {
        return mediaExtraKey;
    }

    public void setMediaExtraKey(String mediaExtraKey) {
        this.mediaExtraKey = mediaExtraKey;
    }

    public int getNativeCount() {
        return nativeCount;
    }

    public void setNativeCount(int nativeCount) {
        this.nativeCount = nativeCount;
    }

    public QbManager.ISplashLoadListener getSplashListener() {
        return splashListener;
    }

    /**
     * The listener whose onDismiss, onTick and onFail SplashLoader calls during a splash load.
     */
    public void setSplashListener(QbManager.ISplashLoadListener splashListener) {
        this.splashListener = splashListener;
    }

    public QbManager.IInteractionLoadListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(QbManager.IInteractionLoadListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public QbManager.IBannerLoadListener getBannerListener() {
        return bannerListener;
    }

    public void setBannerListener(QbManager.IBannerLoadListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public QbManager.IFeedLoadListener getFeedListener() {
        return feedListener;
    }

    public void setFeedListener(QbManager.IFeedLoadListener feedListener) {
        this.feedListener = feedListener;
    }

    public QbManager.IRewardVideoLoadListener getRewardVideoListener() {
        return rewardVideoListener;
    }

    public void setRewardVideoListener(QbManager.IRewardVideoLoadListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    public QbManager.IDrawFeedLoadListener getDrawFeedListener() {
        return drawFeedListener;
    }

    public void setDrawFeedListener(QbManager.IDrawFeedLoadListener drawFeedListener) {
        this.drawFeedListener = drawFeedListener;
    }

    public QbManager.INativeLoadListener getNativeListener() {
        return nativeListener;
    }

    /**
     * Replaces any listener set before; the last call wins.
     */
    public void setNativeListener(QbManager.INativeLoadListener nativeListener) {
        this.nativeListener = nativeListener;
    }
}

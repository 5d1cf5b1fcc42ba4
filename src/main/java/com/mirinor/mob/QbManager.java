package com.mirinor.mob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.QbManagerHolder;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * The ad library's front: every call hands on to QbManagerHolder. Each load asks the ad position server for
 * the networks configured for posId and tries them in turn; the listener hears the outcome on the main thread.
 */
public class QbManager {

    public enum Orientation {
        VIDEO_HORIZONTAL, VIDEO_VERTICAL
    }

    /**
     * true limits direct downloads to the fixed network types; false lifts the limit and turns debug on.
     * Read at init.
     */
    public static void setDirectDownload(boolean b) {
        QbManagerHolder.setDirectDownloadNetworkLimited(b);
    }

    public static void init(Context context, String appId) {
        QbManagerHolder.initSdk(context, appId);
    }

    public static void loadSplash(String posId, String channelNum, String channelVersion, Activity activity, ViewGroup container, SplashLoadListener listener) {
        QbManagerHolder.loadSplashAd(posId, channelNum, channelVersion, activity, container, listener);
    }

    /**
     * skipView takes over the skip button (its taps skip the ad) and listener.onTick reports the countdown.
     */
    public static void loadSplash(String posId, String channelNum, String channelVersion, Activity activity, ViewGroup container, View skipView, int fetchDelay, SplashLoadListener listener) {
        QbManagerHolder.loadSplashAd(posId, channelNum, channelVersion, activity, container, skipView, fetchDelay, false, listener);
    }

    /**
     * The network shows its own countdown, and deep-link ads are allowed.
     */
    public static void loadSplash_plus(String posId, String channelNum, String channelVersion, Activity activity, ViewGroup container, SplashLoadListener listener) {
        QbManagerHolder.preloadSplashAd(posId, channelNum, channelVersion, activity, container, listener);
    }

    public static void loadInteraction(String posId, String channelNum, String channelVersion, int width, Activity activity, IInteractionLoadListener listener) {
        QbManagerHolder.loadInteractionAd(posId, channelNum, channelVersion, width, activity, listener);
    }

    public static void loadBanner(String posId, String channelNum, String channelVersion, int width, Activity activity, ViewGroup container, IBannerLoadListener listener) {
        QbManagerHolder.loadBannerAd(posId, channelNum, channelVersion, width, activity, container, listener);
    }

    public static void loadFeed(String posId, String channelNum, String channelVersion, int width, int height, Activity activity, ViewGroup container, IFeedLoadListener listener) {
        QbManagerHolder.loadFeedAd(posId, channelNum, channelVersion, width, height, activity, container, listener);
    }

    public static void loadDrawFeed(String posId, String channelNum, String channelVersion, int height, Activity activity, ViewGroup container, IDrawFeedLoadListener listener) {
        QbManagerHolder.loadDrawFeedAd(posId, channelNum, channelVersion, height, activity, container, listener);
    }

    /**
     * Loads only; listener.onRewardVideoCached hands over the QbData that playRewardVideo shows.
     */
    public static void loadRewardVideo(String posId, String channelNum, String channelVersion, String userId, String mediaExtra, Orientation orientation, Activity activity, RewardVideoLoadListener listener) {
        QbManagerHolder.loadRewardVideoAd(true, posId, channelNum, channelVersion, mediaExtra, userId, orientation, activity, listener);
    }

    /**
     * Loads and plays as soon as the video is cached.
     */
    public static void loadPlayRewardVideo(String posId, String channelNum, String channelVersion, String userId, String mediaExtra, Orientation orientation, final Activity activity, final RewardVideoLoadListener listener) {
        QbManagerHolder.loadRewardVideoAd(true, posId, channelNum, channelVersion, mediaExtra, userId, orientation, activity, new RewardVideoLoadListener() {
            @Override
            public void onRewardVideoCached(QbData qbData) {
                listener.onRewardVideoCached(qbData);
                QbManagerHolder.showRewardVideo(activity, qbData);
            }

            @Override
            public void onExposure(String orderNo) {
                listener.onExposure(orderNo);
            }

            @Override
            public void onRewardVerify() {
                listener.onRewardVerify();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
            }
        });
    }

    public static void playRewardVideo(Activity activity, QbData qbData) {
        QbManagerHolder.showRewardVideo(activity, qbData);
    }

    public static void loadNative(String posId, String channelNum, String channelVersion, int count, Activity activity, NativeLoadListener listener) {
        QbManagerHolder.loadNativeAd(posId, channelNum, channelVersion, count, activity, listener);
    }

    /**
     * Binds an ad from loadNative to the views the app drew it in: clicks on downloadLayout count as ad clicks,
     * a mediaView (video ads) plays the video, and removeSelf destroys the ad shown before it.
     */
    public static void showNative(Activity activity, NativeUnifiedADData ad, NativeShowRequest request, NativeAdContainer container, View downloadLayout, MediaView mediaView, boolean removeSelf, NativeShowListener listener) {
        QbManagerHolder.showNativeAd(activity, ad, request, container, downloadLayout, mediaView, removeSelf, listener);
    }

    public static void destroyInteractionAll() {
        QbManagerHolder.destroyInteractionAd();
    }

    public static void destroyBannerAll() {
        QbManagerHolder.destroyBannerAd();
    }

    public static void destroyFeedAll() {
        QbManagerHolder.destroyFeedAd();
    }

    public static void destroyRewardVideoAll() {
        QbManagerHolder.destroyRewardVideoAd();
    }

    public static void destroyNativeAll() {
        QbManagerHolder.destroyNativeAd();
    }

    public interface ISplashLoadListener {
        void onFail(String error);

        void onDismiss();

        void onTick(long millisUntilFinished);
    }

    public interface IInteractionLoadListener {
        void onFail(String error);

        void onExposure();

        void onClose();
    }

    public interface IBannerLoadListener {
        void onFail(String error);

        void onExposure();

        void onClose();
    }

    public interface IFeedLoadListener {
        void onFail(String error);

        void onExposure();

        void onClose();
    }

    public interface IDrawFeedLoadListener {
        void onFail(String error);

        void onExposure();

        void onClose();
    }

    public interface IRewardVideoLoadListener {
        /** The video is ready to be played with playRewardVideo. */
        void onRewardVideoCached(QbData qbData);

        /** orderNo identifies this load for the server-side reward callback. */
        void onExposure(String orderNo);

        void onRewardVerify();

        void onClose();

        void onFail(String error);
    }

    public interface INativeLoadListener {
        void onLoad(List<NativeUnifiedADData> dataList, NativeShowRequest request);

        void onFail(String msg);
    }

    public interface INativeShowListener {
        void onClicked();

        void onExposure();

        void onVideoLoaded(int videoDuration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public static abstract class SplashLoadListener implements ISplashLoadListener {
        /** Only networks with a countdown tick (with a skip view) call this. */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public static abstract class RewardVideoLoadListener implements IRewardVideoLoadListener {
    }

    public static abstract class NativeLoadListener implements INativeLoadListener {
    }

    public static class NativeShowListener implements INativeShowListener {
        @Override
        public void onClicked() {
        }

        @Override
        public void onExposure() {
        }

        @Override
        public void onVideoLoaded(int videoDuration) {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoCompleted() {
        }
    }
}

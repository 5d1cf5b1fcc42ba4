// Stand-in for the Kuaishou ad SDK's KsLoadManager: loads ads. With the SDK initialised and a valid position id,
// every load is filled with placeholder ads (there is no ad network to ask); the answer comes on the main thread.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real SDK, which requests ads from its server and can answer with an error, every load
 * here succeeds once AdViews.check passes. A count below 1 still yields one ad, and both check
 * failures are reported with the same code, 40003.
 */
public class KsLoadManager {

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        AdViews.MAIN.post(() -> {
            String error = AdViews.check(scene);
            if (error != null) {
                listener.onError(40003, error);
            } else {
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        AdViews.MAIN.post(() -> {
            String error = AdViews.check(scene);
            if (error != null) {
                listener.onError(40003, error);
                return;
            }
            List<KsInterstitialAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsInterstitialAd());
            }
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        AdViews.MAIN.post(() -> {
            String error = AdViews.check(scene);
            if (error != null) {
                listener.onError(40003, error);
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        AdViews.MAIN.post(() -> {
            String error = AdViews.check(scene);
            if (error != null) {
                listener.onError(40003, error);
                return;
            }
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsDrawAd());
            }
            listener.onDrawAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        AdViews.MAIN.post(() -> {
            String error = AdViews.check(scene);
            if (error != null) {
                listener.onError(40003, error);
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsRewardVideoAd());
            }
            listener.onRewardVideoAdLoad(ads);
        });
    }
}

/*
 * Loads reward videos from Pangle, GDT or Kuaishou without playing them. Each loaded ad is kept in
 * cachedAds and handed to the app wrapped in QbData, and show() later plays it once. Listeners
 * attached at load time turn each network's play events into the same calls: exposure and close
 * once per load, and reward verified. When the position's callback switch is on, the user id and
 * mediaExtra go to the network for its server-side reward check. Failures go through Loaders.fail
 * and its fallback chain.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.a.AdPosition;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reward videos: a loaded video reaches the app as QbData through onRewardVideoCached and plays with show().
 * The exposure carries the load's adToken as the order number for the server-side reward callback.
 */
class RewardVideoLoader {
    /**
     * These flags are shared by every reward video load; uncleared flags make once() drop the next
     * exposure and close.
     */
    static boolean[] loadStates = {false, false, false};
    /** Loaded ads not played yet; each plays once. */
    private static final List<Object> cachedAds = new ArrayList<>();

    static void loadCsj(boolean supportDeepLink, final AdPosition adPosition, final String spentTime, String mediaExtra, final String adToken,
                        final String positionId, final String codeId, QbManager.Orientation orientation, final Activity activity,
                        String rewardName, int rewardAmount, String userId, String mediaExtraKey,
                        final QbManager.IRewardVideoLoadListener listener, final QbManagerHolder.Fallback nextFallback) {
        // Any orientation other than VIDEO_HORIZONTAL, null included, maps to 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                // 1 vertical, 2 horizontal
                .setOrientation(orientation == QbManager.Orientation.VIDEO_HORIZONTAL ? 2 : 1);
        // With the switch on, mediaExtra is wrapped in a one-key JSON object: key "extra" and
        // value "abc" give {"extra":"abc"}. With it off, neither the user id nor the extra is
        // sent.
        if (adPosition.isCallbackSwitch()) {
            builder.setUserID(userId).setMediaExtra(JSON.toJSONString(Collections.singletonMap(mediaExtraKey, mediaExtra)));
        }
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, final String message) {
                Loaders.fail(activity, 1, positionId, adToken, codeId, message, nextFallback, () -> listener.onFail(message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The listener is attached before the ad is handed to the app, so a show() called
                // at once still has its events caught.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        exposure(listener, adToken);
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        // Only a verified reward reaches the app here; GDT and Kuaishou forward
                        // every reward callback without such a check.
                        if (verify) {
                            listener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        close(listener);
                    }
                });
                cached(ad, 1, codeId, spentTime, listener);
            }
        });
    }

    static void loadGdt(int renderMethod, boolean supportDeepLink, final int sdkId, AdPosition adPosition, final String spentTime, String mediaExtra,
                        final String adToken, final String positionId, final String codeId, QbManager.Orientation orientation,
                        final Activity activity, String userId, final QbManager.IRewardVideoLoadListener listener,
                        final QbManagerHolder.Fallback nextFallback) {
        Log.d("QbLoader", "rewardVideo sdk " + sdkId + ", render method " + renderMethod);
        // The listener is built inside the constructor call, so it reaches the ad through this
        // holder; ad[0] is assigned before loadAD below.
        final RewardVideoAD[] ad = new RewardVideoAD[1];
        ad[0] = new RewardVideoAD(activity, codeId, new RewardVideoAD.RewardVideoADListener() {
            @Override
            public void onADLoad() {
                cached(ad[0], sdkId, codeId, spentTime, listener);
            }

            @Override
            public void onADExpose() {
                exposure(listener, adToken);
            }

            @Override
            public void onReward() {
                listener.onRewardVerify();
            }

            @Override
            public void onADClose() {
                close(listener);
            }

            @Override
            public void onError(final AdError error) {
                Loaders.fail(activity, sdkId, positionId, adToken, codeId, error.getErrorMsg(), nextFallback, () -> listener.onFail(error.getErrorMsg()));
            }
        });
        // GDT receives mediaExtra as it is, not wrapped in JSON as for Pangle.
        if (adPosition.isCallbackSwitch()) {
            ad[0].setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setUserId(userId).setCustomData(mediaExtra).build());
        }
        ad[0].loadAD();
    }

    static void loadKs(boolean isBidding, boolean supportDeepLink, AdPosition adPosition, final String spentTime, String mediaExtra, final String adToken,
                       final String positionId, final String codeId, QbManager.Orientation orientation, final Activity activity, String userId,
                       final QbManager.IRewardVideoLoadListener listener, final QbManagerHolder.Fallback nextFallback) {
        // codeId must be numeric; otherwise the position is 0.
        KsScene scene = new KsScene.Builder(Loaders.ksPosId(codeId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, final String msg) {
                Loaders.fail(activity, 5, positionId, adToken, codeId, msg, nextFallback, () -> listener.onFail(msg));
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                // A success callback with no ads becomes a failure, so the fallback chain still
                // runs.
                if (ads == null || ads.isEmpty()) {
                    Loaders.fail(activity, 5, positionId, adToken, codeId, "no ad", nextFallback, () -> listener.onFail("no ad"));
                    return;
                }
                KsRewardVideoAd ad = ads.get(0);
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                        // For Kuaishou, exposure is counted at the start of playback.
                        exposure(listener, adToken);
                    }

                    @Override
                    public void onRewardVerify() {
                        listener.onRewardVerify();
                    }

                    @Override
                    public void onPageDismiss() {
                        close(listener);
                    }
                });
                cached(ad, 5, codeId, spentTime, listener);
            }
        });
    }

    /** Plays a video loaded and not yet played or destroyed; any other is ignored. */
    static void show(Activity activity, QbData qbData) {
        Object ad = qbData.getAd();
        // remove() both checks and consumes the ad: a second show() of the same QbData, or one
        // after destroy(), finds nothing and returns.
        if (!cachedAds.remove(ad)) {
            Log.d("QbLoader", "rewardVideo already played or destroyed");
            return;
        }
        // The ad's own class picks the show call, because cachedAds mixes all three networks; an
        // object of any other type is removed but not played.
        if (ad instanceof TTRewardVideoAd) {
            ((TTRewardVideoAd) ad).showRewardVideoAd(activity);
        } else if (ad instanceof RewardVideoAD) {
            ((RewardVideoAD) ad).showAD(activity);
        } else if (ad instanceof KsRewardVideoAd) {
            ((KsRewardVideoAd) ad).showRewardVideoAd(activity);
        }
    }

    /** Drops the loaded videos not played yet. */
    static void destroy() {
        // Only the list is emptied, so show() ignores those QbData afterwards.
        cachedAds.clear();
    }

    private static void cached(Object ad, int sdkId, String codeId, String spentTime, QbManager.IRewardVideoLoadListener listener) {
        Loaders.loaded(loadStates, "rewardVideo", sdkId, codeId, spentTime);
        // The ad is added before onRewardVideoCached, so a show() called from inside that callback
        // finds it.
        cachedAds.add(ad);
        listener.onRewardVideoCached(new QbData(ad));
    }

    /**
     * orderNo is the load's adToken; it reaches onExposure only on the first exposure since the
     * flags were reset.
     */
    private static void exposure(QbManager.IRewardVideoLoadListener listener, String orderNo) {
        if (Loaders.once(loadStates, Loaders.EXPOSED)) {
            listener.onExposure(orderNo);
        }
    }

    /**
     * onClose fires once per load, whichever network's close or dismiss callback comes first.
     */
    private static void close(QbManager.IRewardVideoLoadListener listener) {
        if (Loaders.once(loadStates, Loaders.CLOSED)) {
            listener.onClose();
        }
    }
}

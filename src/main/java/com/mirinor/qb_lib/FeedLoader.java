/*
 * Loads one feed ad from Pangle, GDT or Kuaishou and maps each network's callbacks onto the same
 * listener calls. A failed load goes through Loaders.fail, which moves to the next fallback or, on
 * the last position, calls onFail. On success the ad's view replaces what the container held. For
 * Pangle and GDT this happens only after the ad has rendered; for Kuaishou it happens at once.
 * Exposure and close reach the listener at most once per load through the shared loadStates flags.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.a.AdPosition;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** Feed (information stream) ads of width x height dp (height 0: as high as the ad needs), put into the container. */
class FeedLoader {
    /**
     * One array serves every feed load, indexed by Loaders.LOADED, EXPOSED and CLOSED; if it is
     * not cleared between loads, once() returns false and the next exposure and close are
     * swallowed.
     */
    static boolean[] loadStates = {false, false, false};
    /**
     * Latest Pangle ad and, below, latest GDT view, kept only so destroy() can release them.
     */
    private static TTNativeExpressAd csjAd;
    private static NativeExpressADView gdtView;

    static void loadCsj(AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId,
                        int width, int height, final Activity activity, final ViewGroup container, final QbManager.IFeedLoadListener listener,
                        final QbManagerHolder.Fallback nextFallback) {
        // Asks Pangle for one express ad at width x height; the callbacks run later, so this
        // method returns before any view is in the container.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width, height).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, final String message) {
                // Pangle always reports as sdk 1; listener.onFail runs only when nextFallback is
                // null.
                Loaders.fail(activity, 1, positionId, adToken, codeId, message, nextFallback, () -> listener.onFail(message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Loaders.loaded(loadStates, "feed", 1, codeId, spentTime);
                csjAd = ads.get(0);
                // The listener is set before render() below, so the render result and later show
                // and dismiss events reach it.
                csjAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first keeps a single ad in the container even when several
                        // loads render into it.
                        container.removeAllViews();
                        container.addView(view);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        exposure(listener);
                    }

                    @Override
                    public void onAdDismiss() {
                        close(listener);
                    }
                });
                csjAd.render();
            }
        });
    }

    static void loadGdt(final int sdkId, AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId,
                        int width, int height, final Activity activity, final ViewGroup container, final QbManager.IFeedLoadListener listener,
                        final QbManagerHolder.Fallback nextFallback) {
        // GDT sends load, render, exposure and close through this one listener; loadAD(1) asks for
        // a single ad.
        new NativeExpressAD(activity, width, height, codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(final AdError error) {
                Loaders.fail(activity, sdkId, positionId, adToken, codeId, error.getErrorMsg(), nextFallback, () -> listener.onFail(error.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                Loaders.loaded(loadStates, "feed", sdkId, codeId, spentTime);
                // Stored before render() so destroy() can release it even if rendering never
                // succeeds.
                gdtView = views.get(0);
                gdtView.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                exposure(listener);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                close(listener);
            }
        }).loadAD(1);
    }

    static void loadKs(AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId,
                       int width, int height, final Activity activity, final ViewGroup container, final QbManager.IFeedLoadListener listener,
                       final QbManagerHolder.Fallback nextFallback) {
        // Kuaishou needs a numeric position; a non-numeric codeId becomes 0.
        KsScene scene = new KsScene.Builder(Loaders.ksPosId(codeId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, final String msg) {
                Loaders.fail(activity, 5, positionId, adToken, codeId, msg, nextFallback, () -> listener.onFail(msg));
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                // Kuaishou can report success with no ads; this is treated as a failure so the
                // fallback chain still moves on.
                if (ads == null || ads.isEmpty()) {
                    Loaders.fail(activity, 5, positionId, adToken, codeId, "no ad", nextFallback, () -> listener.onFail("no ad"));
                    return;
                }
                Loaders.loaded(loadStates, "feed", 5, codeId, spentTime);
                KsFeedAd ad = ads.get(0);
                ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        exposure(listener);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // A tap on the dislike button counts as the close for Kuaishou.
                        close(listener);
                    }
                });
                // There is no render step here: the view is taken from the ad and shown at once.
                // It is not stored, so destroy() does not release it.
                container.removeAllViews();
                container.addView(ad.getFeedView(activity));
            }
        });
    }

    /**
     * Fields are nulled after destroy(), so a second call does nothing.
     */
    static void destroy() {
        if (csjAd != null) {
            csjAd.destroy();
            csjAd = null;
        }
        if (gdtView != null) {
            gdtView.destroy();
            gdtView = null;
        }
    }

    /**
     * Only the first exposure callback since the flags were reset reaches onExposure.
     */
    private static void exposure(QbManager.IFeedLoadListener listener) {
        if (Loaders.once(loadStates, Loaders.EXPOSED)) {
            listener.onExposure();
        }
    }

    /**
     * The same once-only rule applies to onClose, whichever callback (dismiss, close, dislike)
     * arrives first.
     */
    private static void close(QbManager.IFeedLoadListener listener) {
        if (Loaders.once(loadStates, Loaders.CLOSED)) {
            listener.onClose();
        }
    }
}

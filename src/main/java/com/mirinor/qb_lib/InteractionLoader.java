/*
 * Loads one interstitial from Pangle, GDT or Kuaishou and puts it on screen without a separate
 * show step from the app. Each network's callbacks are mapped onto the same listener. Failures go
 * through Loaders.fail and its fallback chain. Exposure and close are reported at most once per
 * load through the shared loadStates flags. Pangle shows after its express view renders; GDT and
 * Kuaishou show straight from the load callback.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.a.AdPosition;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** Interstitial ads, shown over the activity as soon as they are loaded. */
class InteractionLoader {
    /**
     * These flags are shared by every interstitial load; uncleared flags make once() drop the next
     * exposure and close.
     */
    static boolean[] loadStates = {false, false, false};
    /**
     * Latest Pangle and GDT interstitials, kept only for destroy(); Kuaishou ads are not stored.
     */
    private static TTNativeExpressAd csjAd;
    private static UnifiedInterstitialAD gdtAd;

    static void loadCsj(AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId, int width,
                        final Activity activity, final QbManager.IInteractionLoadListener listener, final QbManagerHolder.Fallback nextFallback) {
        // The width is given and the height is 0, so Pangle decides the height.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width, 0).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, final String message) {
                Loaders.fail(activity, 1, positionId, adToken, codeId, message, nextFallback, () -> listener.onFail(message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Loaders.loaded(loadStates, "interaction", 1, codeId, spentTime);
                // The final local lets the listener show this very ad, even if csjAd is later
                // replaced by another load.
                final TTNativeExpressAd ad = ads.get(0);
                csjAd = ad;
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The interstitial goes on screen only after render() below succeeds.
                        ad.showInteractionExpressAd(activity);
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
                ad.render();
            }
        });
    }

    /** isBidding (render method 2) is logged only: the price is settled by the network. */
    static void loadGdt(boolean isBidding, final int sdkId, AdPosition adPosition, final String spentTime, final String adToken, final String positionId,
                        final String codeId, final Activity activity, final QbManager.IInteractionLoadListener listener,
                        final QbManagerHolder.Fallback nextFallback) {
        Log.d("QbLoader", "interaction sdk " + sdkId + ", bidding " + isBidding);
        // The listener is built inside the constructor call, before the variable exists, so it
        // reaches the ad through this final one-element array.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = new UnifiedInterstitialAD(activity, codeId, new UnifiedInterstitialAD.UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Loaders.loaded(loadStates, "interaction", sdkId, codeId, spentTime);
                // ad[0] is assigned before loadAD below starts the load, so it is set when this
                // runs; the ad shows as soon as it is received.
                ad[0].show();
            }

            @Override
            public void onNoAD(final AdError error) {
                Loaders.fail(activity, sdkId, positionId, adToken, codeId, error.getErrorMsg(), nextFallback, () -> listener.onFail(error.getErrorMsg()));
            }

            @Override
            public void onADExposure() {
                exposure(listener);
            }

            @Override
            public void onADClosed() {
                close(listener);
            }
        });
        // Stored before loadAD so destroy() can reach it while the load is still pending.
        gdtAd = ad[0];
        ad[0].loadAD();
    }

    static void loadKs(boolean isBidding, AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId,
                       final Activity activity, final QbManager.IInteractionLoadListener listener, final QbManagerHolder.Fallback nextFallback) {
        // A non-numeric codeId gives position 0.
        KsScene scene = new KsScene.Builder(Loaders.ksPosId(codeId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, final String msg) {
                Loaders.fail(activity, 5, positionId, adToken, codeId, msg, nextFallback, () -> listener.onFail(msg));
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                // A success callback with no ads becomes a failure, so the fallback chain still
                // runs.
                if (ads == null || ads.isEmpty()) {
                    Loaders.fail(activity, 5, positionId, adToken, codeId, "no ad", nextFallback, () -> listener.onFail("no ad"));
                    return;
                }
                Loaders.loaded(loadStates, "interaction", 5, codeId, spentTime);
                KsInterstitialAd ad = ads.get(0);
                ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        exposure(listener);
                    }

                    @Override
                    public void onPageDismiss() {
                        close(listener);
                    }
                });
                // Shown right away; the ad is not kept, so destroy() cannot take it down.
                ad.showInterstitialAd(activity);
            }
        });
    }

    /** Takes a still open Pangle or GDT interstitial off screen. */
    static void destroy() {
        // Each field is nulled after its destroy(), so repeated calls do nothing.
        if (csjAd != null) {
            csjAd.destroy();
            csjAd = null;
        }
        if (gdtAd != null) {
            gdtAd.destroy();
            gdtAd = null;
        }
    }

    /**
     * onExposure fires only for the first exposure callback since the flags were last reset.
     */
    private static void exposure(QbManager.IInteractionLoadListener listener) {
        if (Loaders.once(loadStates, Loaders.EXPOSED)) {
            listener.onExposure();
        }
    }

    /**
     * onClose also fires once per load, whether Pangle dismiss, GDT close or Kuaishou page dismiss
     * arrives first.
     */
    private static void close(QbManager.IInteractionLoadListener listener) {
        if (Loaders.once(loadStates, Loaders.CLOSED)) {
            listener.onClose();
        }
    }
}

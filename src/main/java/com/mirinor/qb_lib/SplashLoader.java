/*
 * Loads a splash ad from one of three networks: Pangle through TTAdSdk, GDT through SplashAD and
 * Kuaishou through KsAdSDK, each with its own load method. Every method maps its network's
 * callbacks onto the same steps. A successful load goes to loaded, and the first exposure and the
 * end of the ad go through Loaders.once on loadStates. An error goes to Loaders.fail with the next
 * fallback and a deferred call to listener.onFail. loadStates is static, so the once checks see
 * events from whichever network is showing.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.a.AdPosition;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

/**
 * Splash ads: the ad goes into the container, and the app hears onDismiss once when it ends or is skipped. A
 * loaded ad adds true to QbManagerHolder.splashLoadFlags, which stops the holder's timeout.
 */
class SplashLoader {
    /**
     * Shared by all three networks and every splash load; it is only passed on to Loaders.loaded
     * and Loaders.once, and no method here writes to it directly.
     */
    static boolean[] loadStates = {false, false, false};

    /**
     * Pangle loader, reporting under sdk id 1 (TYPE_CJS); the ad view reaches container only when
     * the network calls onSplashAdLoad.
     */
    static void loadCsj(AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId,
                        final Activity activity, final ViewGroup container, final QbManager.ISplashLoadListener listener,
                        final QbManagerHolder.Fallback nextFallback) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, final String message) {
                // The app's onFail is wrapped in a lambda and handed to Loaders.fail with
                // nextFallback, so whether and when the app hears of the failure is up to
                // Loaders.fail.
                Loaders.fail(activity, 1, positionId, adToken, codeId, message, nextFallback, () -> listener.onFail(message));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // loaded runs before the view is added, so splashLoadFlags gets its entry as soon
                // as the ad arrives.
                loaded(1, codeId, spentTime);
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        Loaders.once(loadStates, Loaders.EXPOSED);
                    }

                    @Override
                    public void onAdSkip() {
                        dismiss(listener);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // A finished countdown and a skip both end in dismiss, which calls
                        // onDismiss only when the once check passes.
                        dismiss(listener);
                    }
                });
            }
        });
    }

    /** skipContainer, when given, is the skip button, and the countdown reaches the app through onTick. */
    static void loadGdt(final int sdkId, AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId,
                        final Activity activity, ViewGroup container, View skipContainer, int fetchDelay, boolean supportDeepLink,
                        final QbManager.ISplashLoadListener listener, final QbManagerHolder.Fallback nextFallback) {
        // sdkId is a parameter, not a constant, so this one method can report under either GDT id
        // in AdSdkType, 2 or 6; fetchDelay goes to the SplashAD constructor as given.
        SplashAD splashAD = new SplashAD(activity, skipContainer, codeId, new SplashAD.SplashADListener() {
            @Override
            public void onADPresent() {
                // GDT is counted as loaded in onADPresent, when the ad appears.
                loaded(sdkId, codeId, spentTime);
            }

            @Override
            public void onADExposure() {
                Loaders.once(loadStates, Loaders.EXPOSED);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // The remaining time in ms is forwarded to the app unchanged on every tick.
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onADDismissed() {
                dismiss(listener);
            }

            @Override
            public void onNoAD(final AdError error) {
                Loaders.fail(activity, sdkId, positionId, adToken, codeId, error.getErrorMsg(), nextFallback, () -> listener.onFail(error.getErrorMsg()));
            }
        }, fetchDelay);
        // Nothing is requested until this call, which fetches the ad and shows it in container in
        // one step.
        splashAD.fetchAndShowIn(container);
    }

    static void loadKs(boolean isBidding, AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId,
                       final Activity activity, final ViewGroup container, final QbManager.ISplashLoadListener listener,
                       final QbManagerHolder.Fallback nextFallback) {
        // KsScene takes a numeric position id, so codeId goes through Loaders.ksPosId first.
        KsScene scene = new KsScene.Builder(Loaders.ksPosId(codeId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, final String msg) {
                Loaders.fail(activity, 5, positionId, adToken, codeId, msg, nextFallback, () -> listener.onFail(msg));
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                loaded(5, codeId, spentTime);
                // Here the interaction listener is given when the view is built, whereas Pangle
                // sets it after the view is added.
                container.addView(ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdShowStart() {
                        Loaders.once(loadStates, Loaders.EXPOSED);
                    }

                    @Override
                    public void onSkippedAd() {
                        dismiss(listener);
                    }

                    @Override
                    public void onAdShowEnd() {
                        dismiss(listener);
                    }
                }));
            }
        });
    }

    private static void loaded(int sdkId, String codeId, String spentTime) {
        Loaders.loaded(loadStates, "splash", sdkId, codeId, spentTime);
        QbManagerHolder.splashLoadFlags.add(true);
    }

    private static void dismiss(QbManager.ISplashLoadListener listener) {
        // onDismiss runs only when Loaders.once returns true for CLOSED, so a skip followed by the
        // end of the ad does not dismiss twice.
        if (Loaders.once(loadStates, Loaders.CLOSED)) {
            listener.onDismiss();
        }
    }
}

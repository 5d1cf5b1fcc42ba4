/*
 * Loads one banner from one of two ad networks and reports to a QbManager.IBannerLoadListener.
 * loadCsj asks TTAdSdk for an express banner and puts its view into the container once it has
 * rendered. loadGdt puts a UnifiedBannerView into the container at once and loads into it.
 * Failures go through Loaders.fail together with the next fallback, and successes through
 * Loaders.loaded. The latest ads are kept in static fields for destroy, and exposure and close
 * both pass through the shared loadStates flags.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.a.AdPosition;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** Banner ads, put into the container in place of what it held. */
class BannerLoader {
    /**
     * Three flags shared by every banner load of either network and handed to Loaders.loaded and
     * Loaders.once, which read and set them; the EXPOSED and CLOSED slots gate the listener calls.
     */
    static boolean[] loadStates = {false, false, false};
    private static TTNativeExpressAd csjAd;
    private static UnifiedBannerView gdtBanner;

    static void loadCsj(AdPosition adPosition, final String spentTime, final String adToken, final String positionId, final String codeId, int width,
                        final Activity activity, final ViewGroup container, final QbManager.IBannerLoadListener listener,
                        final QbManagerHolder.Fallback nextFallback) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width, 0).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, final String message) {
                Loaders.fail(activity, 1, positionId, adToken, codeId, message, nextFallback, () -> listener.onFail(message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Loaders.loaded(loadStates, "banner", 1, codeId, spentTime);
                csjAd = ads.get(0);
                // The interaction listener is set before render() so the render result and later
                // show and dismiss events are heard.
                csjAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first makes the rendered banner replace whatever the container
                        // held.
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
                        final Activity activity, final ViewGroup container, final QbManager.IBannerLoadListener listener,
                        final QbManagerHolder.Fallback nextFallback) {
        final UnifiedBannerView banner = new UnifiedBannerView(activity, codeId, new UnifiedBannerView.UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                Loaders.loaded(loadStates, "banner", sdkId, codeId, spentTime);
            }

            @Override
            public void onNoAD(final AdError error) {
                // Clearing the container drops the banner view that was added before loading, so a
                // failed slot leaves nothing behind for the fallback.
                container.removeAllViews();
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
        // Only the latest banner of each network is kept, and destroy() releases just those.
        gdtBanner = banner;
        container.removeAllViews();
        container.addView(banner);
        banner.loadAD();
    }

    static void destroy() {
        // Nulling each field after destroying it makes a repeated destroy() skip it.
        if (csjAd != null) {
            csjAd.destroy();
            csjAd = null;
        }
        if (gdtBanner != null) {
            gdtBanner.destroy();
            gdtBanner = null;
        }
    }

    private static void exposure(QbManager.IBannerLoadListener listener) {
        // listener.onExposure runs only when Loaders.once returns true for the EXPOSED slot, and
        // close works the same way with the CLOSED slot.
        if (Loaders.once(loadStates, Loaders.EXPOSED)) {
            listener.onExposure();
        }
    }

    private static void close(QbManager.IBannerLoadListener listener) {
        if (Loaders.once(loadStates, Loaders.CLOSED)) {
            listener.onClose();
        }
    }
}

/*
 * Loads GDT native ads for the app to draw, then binds a chosen ad to the app's views and forwards
 * its events. loadGdt hands the whole batch to the listener with a NativeShowRequest carrying the
 * position and token, and records every ad for destroy(). show() wires one ad to a container and
 * optional click and media views, and can free the ad shown before it. Unlike the other loaders,
 * exposure here is forwarded on every callback, not once per load.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.NativeShowRequest;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Native (self-rendered) ads: the app draws the loaded ads itself and binds them with show(). GDT only. */
class NativeLoader {
    /**
     * Only LOADED is set here; show() forwards events without checking these flags.
     */
    static boolean[] loadStates = {false, false, false};
    /** Every ad loaded and not destroyed, for destroy(). */
    private static final List<NativeUnifiedADData> loadedAds = new ArrayList<>();
    /**
     * The ad most recently passed to show(), which removeSelf frees on the next call.
     */
    private static NativeUnifiedADData lastShown;

    static void loadGdt(final int sdkId, final String spentTime, final String adToken, final String positionId, final String codeId, int count,
                        final Activity activity, final QbManager.INativeLoadListener listener, final QbManagerHolder.Fallback nextFallback) {
        // loadData(count) requests count ads in one batch; the listener receives them all
        // together.
        new NativeUnifiedAD(activity, codeId, new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                Loaders.loaded(loadStates, "native", sdkId, codeId, spentTime);
                // Loads accumulate here until destroy(), so ads the app never shows are still
                // freed.
                loadedAds.addAll(ads);
                listener.onLoad(ads, new NativeShowRequest(positionId, adToken));
            }

            @Override
            public void onNoAD(final AdError error) {
                Loaders.fail(activity, sdkId, positionId, adToken, codeId, error.getErrorMsg(), nextFallback, () -> listener.onFail(error.getErrorMsg()));
            }
        }).loadData(count);
    }

    /**
     * Binds the ad to its container: clicks on view count as ad clicks, mediaView (if any) plays the video, and
     * with removeSelf the ad shown before is destroyed.
     */
    static void show(Activity activity, NativeUnifiedADData nad, final NativeShowRequest request, NativeAdContainer container, View view,
                     MediaView mediaView, boolean removeSelf, final QbManager.INativeShowListener listener) {
        // Showing the same ad again does not destroy it. Without removeSelf, earlier ads stay
        // alive until destroy().
        if (removeSelf && lastShown != null && lastShown != nad) {
            lastShown.destroy();
            loadedAds.remove(lastShown);
        }
        lastShown = nad;
        nad.setNativeAdEventListener(new NativeUnifiedADData.NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d("QbLoader", "native exposure: position " + request.getPositionId() + ", token " + request.getAdToken());
                listener.onExposure();
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
            }
        });
        // When view is null the list stays empty, and no click view is registered.
        List<View> clickViews = new ArrayList<>();
        if (view != null) {
            clickViews.add(view);
        }
        nad.bindAdToView(activity, container, clickViews);
        if (mediaView != null) {
            nad.bindMediaView(mediaView, new NativeUnifiedADData.NativeADMediaListener() {
                @Override
                public void onVideoLoaded(int videoDuration) {
                    listener.onVideoLoaded(videoDuration);
                }

                @Override
                public void onVideoStart() {
                    listener.onVideoStart();
                }

                @Override
                public void onVideoResume() {
                    listener.onVideoResume();
                }

                @Override
                public void onVideoCompleted() {
                    listener.onVideoCompleted();
                }
            });
        }
    }

    static void destroy() {
        // Frees every ad from every load, shown or not, then forgets them and lastShown.
        for (NativeUnifiedADData ad : loadedAds) {
            ad.destroy();
        }
        loadedAds.clear();
        lastShown = null;
    }
}

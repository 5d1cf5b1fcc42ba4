// Stand-in for the Pangle (CSJ) ad SDK's TTAdNative: loads ads. With the SDK initialised and a code id, every
// load is filled with placeholder ads (there is no ad network to ask); the answer comes on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        // Answers on the main thread without fetching anything, failing with code 40000 only when
        // TTAdSdk has no app id or the slot no code id; the real SDK can also fail for lack of
        // fill.
        AdViews.MAIN.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(40000, error);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        AdViews.MAIN.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(40000, error);
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            }
        });
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        AdViews.MAIN.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(40000, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Always adCount placeholders, at least one; the real SDK may return fewer.
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot.width, slot.height));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private static String check(AdSlot slot) {
        if (TTAdSdk.config == null || TextUtils.isEmpty(TTAdSdk.config.appId)) {
            return "SDK未初始化";
        }
        if (TextUtils.isEmpty(slot.codeId)) {
            return "代码位为空";
        }
        return null;
    }
}

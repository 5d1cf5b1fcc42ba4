// Stand-in for the Tencent GDT ad SDK's NativeUnifiedAD: loads native (self-rendered) ads. Each is a
// placeholder with one image and texts ("广告" and the position id) and no image URL; bound to a MediaView it
// plays a 5-second placeholder video.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * loadData posts to the main thread, runs AdViews.check (SDK initialized, position id not empty)
 * and, if that passes, hands the listener Math.max(1, count) placeholder ads, so a count of 0
 * still yields one. Unlike the real SDK, it makes no network request and ignores the Context. Each
 * ad reports video loaded and started right after bindMediaView, and completion VIDEO_MS later.
 */
public class NativeUnifiedAD {
    private static final int VIDEO_MS = 5000;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError error);
    }

    public void loadData(final int count) {
        AdViews.MAIN.post(() -> {
            AdError error = AdViews.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new Data());
            }
            listener.onADLoaded(ads);
        });
    }

    private class Data implements NativeUnifiedADData {
        private NativeADEventListener eventListener;
        private NativeADMediaListener mediaListener;
        private View video;

        @Override
        public String getTitle() {
            return "广告";
        }

        @Override
        public String getDesc() {
            return "广告位 " + posId;
        }

        @Override
        public int getAdPatternType() {
            return 4;
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public String getImgUrl() {
            return "";
        }

        @Override
        public List<String> getImgList() {
            return Collections.emptyList();
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            AdViews.onShown(container, () -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void bindMediaView(MediaView mediaView, NativeADMediaListener listener) {
            mediaListener = listener;
            mediaView.removeAllViews();
            video = AdViews.placeholder(mediaView.getContext(), "视频广告", 0, 0);
            mediaView.addView(video);
            AdViews.MAIN.post(() -> {
                listener.onVideoLoaded(VIDEO_MS);
                listener.onVideoStart();
                AdViews.MAIN.postDelayed(() -> {
                    if (mediaListener != null) {
                        mediaListener.onVideoCompleted();
                    }
                }, VIDEO_MS);
            });
        }

        @Override
        public void resume() {
            if (mediaListener != null) {
                mediaListener.onVideoResume();
            }
        }

        @Override
        public void destroy() {
            eventListener = null;
            mediaListener = null;
            if (video != null && video.getParent() != null) {
                ((ViewGroup) video.getParent()).removeView(video);
            }
        }
    }
}

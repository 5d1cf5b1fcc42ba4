// Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData: one native (self-rendered) ad. The app draws its
// texts and images itself and then binds it to its container for exposure and click events.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    /** 1 two images and texts, 2 video, 3 three images, 4 one image and texts. */
    int getAdPatternType();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    /** Exposure is reported once the container is on screen; a tap on a click view reports a click. */
    void bindAdToView(Context context, NativeAdContainer container, List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindMediaView(MediaView mediaView, NativeADMediaListener listener);

    void resume();

    void destroy();

    interface NativeADEventListener {
        void onADExposed();

        void onADClicked();
    }

    interface NativeADMediaListener {
        void onVideoLoaded(int videoDuration);

        void onVideoStart();

        void onVideoResume();

        void onVideoCompleted();
    }
}

/*
 * Builds share requests with the Umeng share SDK for three kinds of content: a bitmap image, a web
 * page card and a mini-program card. Each request goes to the platform that getUMShareMedia picks
 * from the app's ShareMedia value. Each request also gets a new UMShareListenerWrapper, which
 * turns the SDK's result, error and cancel callbacks into toasts on the starting activity. shareH5
 * and shareMini read url, title, describe and image from a ShareBean, and shareMini also reads
 * page.
 */
package com.ixdaro.shepherdboy.module.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ixdaro.baselibrary.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享工具类
 *
 */
public final class ShareUtils {

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private ShareUtils() { }

    public static void shareImage(Activity activity, ShareMedia shareMedia, Bitmap bitmap) {
        UMImage image = new UMImage(activity, bitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(activity)
                .setPlatform(getUMShareMedia(shareMedia))
                .withText("haha")
                .withMedia(image)
                .setCallback(new UMShareListenerWrapper(activity))
                .share();
    }

    public static void shareH5(Activity activity, ShareMedia shareMedia, ShareBean bean) {
        // A null bean means there is nothing to share, so the call ends with no request, no
        // callback and no toast.
        if (bean == null) return;
        UMWeb web = new UMWeb(bean.url);
        web.setTitle(bean.title);//标题
        web.setDescription(bean.describe);//描述
        web.setThumb(new UMImage(activity, bean.image));  //缩略图
        new ShareAction(activity)
                .setPlatform(getUMShareMedia(shareMedia))
                .withMedia(web)
                .setCallback(new UMShareListenerWrapper(activity))
                .share();
    }

    public static void shareMini(Activity activity, ShareMedia shareMedia, ShareBean bean) {
        if (bean == null) return;
        // bean.url goes to the UMMin constructor, while bean.page is set separately below as the
        // path inside the mini program.
        UMMin umMin = new UMMin(bean.url);
        umMin.setThumb(new UMImage(activity, bean.image));
        umMin.setTitle(bean.title);
        umMin.setDescription(bean.describe);
        umMin.setPath(bean.page);
        // 对应小程序产品的原始ID
        umMin.setUserName("MINI_PROGRAM_ORIGINAL_ID");
        new ShareAction(activity)
                .setPlatform(getUMShareMedia(shareMedia))
                .withMedia(umMin)
                .setCallback(new UMShareListenerWrapper(activity))
                .share();
    }

    /**
     * Only WEIXIN and WEIXIN_CIRCLE are mapped; any other ShareMedia constant falls through to the
     * initial value SHARE_MEDIA.WEIXIN. A null shareMedia throws NullPointerException at the
     * switch.
     */
    private static SHARE_MEDIA getUMShareMedia(ShareMedia shareMedia) {
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        switch (shareMedia) {
            case WEIXIN:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default: break;
        }
        return media;
    }

    /**
     * Keeps the starting Context only to show toasts; onStart does nothing, so the user sees
     * feedback only on success, error or cancel.
     */
    private static class UMShareListenerWrapper implements UMShareListener {
        private Context mContext;
        public UMShareListenerWrapper(Context context) {
            mContext = context;
        }
        @Override
        public void onStart(SHARE_MEDIA share_media) { }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show(mContext, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show(mContext, "分享失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show(mContext, "取消分享");
        }
    }

}

// Stand-in for Umeng share (com.umeng.socialize): an image to share, from a bitmap or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    /** How a large image is made small enough for the platform. */
    public CompressStyle compressStyle;
    private final Bitmap mBitmap;
    private final String mUrl;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mBitmap = null;
        mUrl = url;
    }

    @Override
    public String toString() {
        return mUrl != null ? "UMImage(" + mUrl + ")"
                : "UMImage(" + mBitmap.getWidth() + "x" + mBitmap.getHeight() + ", " + compressStyle + ")";
    }
}

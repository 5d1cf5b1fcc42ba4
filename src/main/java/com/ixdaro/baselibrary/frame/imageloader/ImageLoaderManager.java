/*
 * Wraps Glide behind one eagerly built singleton, and each method starts a request tied to the
 * given context. Rounded and plain circle shapes use Glide's own transformations. The bordered
 * circle uses the private CircleBorder. Background loads use a CustomViewTarget, so the drawable
 * goes to setBackground instead of an ImageView and goes back to the placeholder when Glide clears
 * the request. loadImageAsGif is static, unlike the other loaders, so it is called without
 * getInstance.
 */
package com.ixdaro.baselibrary.frame.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Image loading (Glide). Sizes passed in are pixels.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager sInstance = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }

    /** model: a url String or a File. */
    public void loadImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    /** Centre-cropped, with the corners of cornerType rounded by radius; margin is not used (always 0). */
    public void loadRoundRectImage(Context context, String url, ImageView imageView, int radius, int margin,
                                   CornerType cornerType) {
        float r = radius;
        GranularRoundedCorners corners;
        // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left radii.
        // TOP fills the first two and LEFT the first and last. ALL goes to default, and a null
        // cornerType throws NullPointerException at this switch.
        switch (cornerType) {
            case TOP:
                corners = new GranularRoundedCorners(r, r, 0, 0);
                break;
            case LEFT:
                corners = new GranularRoundedCorners(r, 0, 0, r);
                break;
            default:
                corners = new GranularRoundedCorners(r, r, r, r);
                break;
        }
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view. In the other order, cropping would cut off the rounded corners.
        Glide.with(context).load(url).transform(new CenterCrop(), corners).into(imageView);
    }

    public void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }

    public void loadCircleWithBorderImage(Context context, String url, ImageView imageView, int borderWidth,
                                          int borderColor) {
        Glide.with(context).load(url).transform(new CircleBorder(borderWidth, borderColor)).into(imageView);
    }

    /** The image becomes target's background. */
    public void loadImageForBg(Context context, String url, View target) {
        // CustomViewTarget waits for target to be measured and sizes the request from it, then
        // hands the drawable to the callbacks below.
        Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(target) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            // A failed load leaves the current background as it was.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Glide calls this when it clears the request or frees the bitmap, so the drawable
                // must leave the view before a freed bitmap could be drawn.
                getView().setBackground(placeholder);
            }
        });
    }

    /** The gif becomes target's background and plays. */
    public void loadImageAsGifForBg(Context context, String url, View target) {
        Glide.with(context).asGif().load(url).into(new CustomViewTarget<View, GifDrawable>(target) {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                getView().setBackground(resource);
                // With a custom target Glide does not start the animation, so without start() the
                // background would show a still frame.
                resource.start();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                getView().setBackground(placeholder);
            }
        });
    }

    public static void loadImageAsGif(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /** Circle crop with a ring of borderWidth px in borderColor. */
    private static class CircleBorder extends BitmapTransformation {
        /**
         * Part of the cache key, so bordered circles are cached apart from other transformations.
         */
        private static final String ID = "com.ixdaro.baselibrary.frame.imageloader.CircleBorder";
        private final int mBorderWidth;
        private final int mBorderColor;

        CircleBorder(int borderWidth, int borderColor) {
            mBorderWidth = borderWidth;
            mBorderColor = borderColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Side of the largest centred square; a 300x200 bitmap gives 200.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // Glide's pool get returns a cleared bitmap, so everything outside the drawn circle
            // stays transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Shifts the source so its centre lands on the square's centre. For 300x200 the canvas
            // moves 50 px left, and the circle at (150,100) lands at (100,100) of the 200 px
            // result.
            canvas.translate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
            paint.setShader(shader);
            float radius = size / 2f;
            float cx = toTransform.getWidth() / 2f;
            float cy = toTransform.getHeight() / 2f;
            canvas.drawCircle(cx, cy, radius, paint);
            if (mBorderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setColor(mBorderColor);
                border.setStrokeWidth(mBorderWidth);
                // A stroke lies half inside and half outside its path. Stroking at radius minus
                // half the width keeps the ring inside the bitmap: width 4 on radius 100 strokes
                // at 98 and spans 96 to 100.
                canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, border);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            // equals, hashCode and updateDiskCacheKey all depend on both width and colour, so
            // different borders get separate cache entries and equal ones share one.
            return o instanceof CircleBorder && ((CircleBorder) o).mBorderWidth == mBorderWidth
                    && ((CircleBorder) o).mBorderColor == mBorderColor;
        }

        @Override
        public int hashCode() {
            return (ID + mBorderWidth + "_" + mBorderColor).hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + mBorderWidth + "_" + mBorderColor).getBytes(Charset.forName("UTF-8")));
        }
    }
}

/*
 * Adapts PictureSelector's ImageEngine to Glide, with one shared instance returned by
 * createGlideEngine. Each method starts a Glide request bound to the given context and loads the
 * url into the view. Folder covers and grid cells are decoded at fixed pixel sizes and
 * centre-cropped. Gifs are decoded as animated drawables.
 */
package com.ixdaro.baselibrary.frame.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading through Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * The engine holds no state, so one eagerly created instance serves every caller.
     */
    private static final GlideEngine sInstance = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        return sInstance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Preview of one picture; the long-image view is not used, the picture goes to imageView. */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap shows only the first frame of a gif, and 180x180 px decoding keeps folder
        // covers small.
        Glide.with(context).asBitmap().load(url).override(180, 180).transform(new CenterCrop()).into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Decoded at 200x200 px, then centre-cropped to fill the square grid cell.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}

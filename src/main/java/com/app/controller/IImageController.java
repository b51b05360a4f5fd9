package com.app.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading and display; several methods expose the Universal Image Loader types directly.
 */
public interface IImageController {

    /**
     * 显示图片
     *
     * @param iv
     * @param imgUrl
     */
    public void loadBitmap(String imgUrl, ImageView iv, boolean isResize);

    /**
     * Returns a Bitmap directly, unlike the overloads that fill an ImageView or deliver through a
     * callback.
     */
    public Bitmap loadBitmap(String imgUrl);

    /**
     * Delivers the bitmap through the callback instead of returning it.
     */
    public void loadBitmap(String imgUrl, RequestDataCallback<Bitmap> callback);

    /**
     * uil模糊图片
     *
     * @param context
     * @param image
     * @param mRadius
     * @return
     */
    public Bitmap blur(Context context, Bitmap image, int mRadius);

    /**
     * Exposes the underlying Universal Image Loader instance, so callers can use it around this
     * interface.
     */
    public ImageLoader ImageLoader();

    /**
     * 圆角显示
     *
     * @param imageUrl
     * @param imageView
     * @param roundPixels
     *            圆角像素
     * @param callback
     */
    public void displayImageRound(String imageUrl, ImageView imageView,
                                  int roundPixels, RequestDataCallback<Boolean> callback);

    /**
     * Shortest form of displayImage, with no callback and no rounding.
     */
    public void displayImage(String imageUrl, ImageView imageView,
                             boolean cacheInMemory);

    /**
     * Same as the shorter form, plus a callback that receives a Boolean.
     */
    public void displayImage(String imageUrl, ImageView imageView,
                             boolean cacheInMemory, RequestDataCallback<Boolean> callback);

    /**
     * @param imageUrl
     * @param imageView
     * @param cacheInMemory
     *            默认true
     * @param callback
     * @param isRound
     *            是否圆角
     * @param roundPixels
     *            圆角大小
     */
    public void displayImage(String imageUrl, ImageView imageView,
                             boolean cacheInMemory, RequestDataCallback<Boolean> callback,
                             boolean isRound, int roundPixels, Context c);
}

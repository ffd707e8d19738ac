package com.quatelin.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows an image from a local cache file in an ImageView, downloading it from url into that file
 * first when it is not there. The default image is shown until the bitmap arrives. One loader
 * serves one ImageView at a time.
 */
public class ImageLoader {

    /**
     * Told when a displayImage call has ended. Both methods do nothing unless overridden.
     */
    public interface OnImageLoadListener {
        default void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        }

        default void onImageLoadFailed(ImageView imageView) {
        }
    }

    private final ImageDownloader downloader;
    private Drawable defaultImage;
    private ImageView imageView;
    private boolean released = false;

    public ImageLoader(Context context) {
        this.downloader = new ImageDownloader(context);
    }

    public void setDefaultImage(Drawable drawable) {
        this.defaultImage = drawable;
    }

    public void setDefaultDrawable(Drawable drawable) {
        setDefaultImage(drawable);
    }

    public void displayImage(ImageView imageView, String url, String path, OnImageLoadListener listener) {
        displayImage(imageView, url, path, 0, 0, listener);
    }

    /**
     * @param width  wanted width in px (0 or less: full size)
     * @param height wanted height in px (0 or less: by width only)
     */
    public void displayImage(final ImageView imageView, String url, String path, int width, int height,
                             final OnImageLoadListener listener) {
        if (null == imageView) {
            return;
        }
        downloader.cancel();
        released = false;
        this.imageView = imageView;
        if (null != defaultImage) {
            imageView.setImageDrawable(defaultImage);
        }
        downloader.load(url, path, width, height, new ImageDownloader.LoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if (released || ImageLoader.this.imageView != imageView) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                if (null != listener) {
                    listener.onImageLoaded(imageView, bitmap);
                }
                onLoadFinished();
            }

            @Override
            public void onLoadFail() {
                if (released || ImageLoader.this.imageView != imageView) {
                    return;
                }
                if (null != listener) {
                    listener.onImageLoadFailed(imageView);
                }
                onLoadFinished();
            }
        });
    }

    /**
     * Runs on the main thread after each displayImage has ended, loaded or not.
     */
    protected void onLoadFinished() {
    }

    /**
     * Stops the running load; the ImageView keeps what it shows.
     */
    public void cancel() {
        downloader.cancel();
    }

    public void stop() {
        cancel();
    }

    /**
     * Stops the running load and puts the default image back.
     */
    public void reset() {
        cancel();
        if (null != imageView && null != defaultImage) {
            imageView.setImageDrawable(defaultImage);
        }
    }

    /**
     * Stops the running load and lets go of the ImageView.
     */
    public void release() {
        cancel();
        released = true;
        imageView = null;
    }
}

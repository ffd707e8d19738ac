/*
 * Shows a local image file in an ImageView and then refreshes it from a URL. load first decodes
 * the file at path on the calling thread and shows it, or shows the placeholder, then has
 * CacheUtil download the URL into that same path. When the download reports success, the file is
 * decoded again and passed to the Handler, which sets it on the view through
 * ImageUtil.processBitmap. One loader serves one view at a time, and each load or cancel drops the
 * earlier download and any bitmap not yet delivered.
 */
package com.quatelin.dating.livechat.privatephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.framework.util.ImageUtil;
import com.quatelin.tool.CacheUtil;
import com.quatelin.tool.ImageDownloader;

import java.io.File;

public class ImageLoader {
    private CacheUtil loader;

    private Context context = null;
    private ImageView imageView;
    private Handler handler = null;
    private Drawable placeholder = null;

    private final static int MSG_BITMAP = 1;
    private final static int MSG_ERROR = 2;

    public ImageLoader(Context context) {
        this.context = context;
        this.loader = new CacheUtil(this.context);

        // Bound to the Looper of the thread that constructs the loader. handleMessage acts only on
        // MSG_BITMAP; MSG_ERROR messages are received and dropped.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_BITMAP) {
                    Object obj = msg.obj;

                    if (obj instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) obj;

                        showBitmap(bitmap);
                    }
                }
            }
        };
    }

    private void showBitmap(Bitmap bitmap) {
        this.imageView.setImageBitmap(ImageUtil.processBitmap(bitmap));
    }

    public boolean load(final ImageView imageView, final String url,
                        final String path, ImageDownloader.LoadCallback callback) {
        // Cancelling first keeps a bitmap from an earlier download from landing on the view bound
        // by this call.
        cancel();

        if (null == path)
            return false;
        if (null == imageView)
            return false;

        this.imageView = imageView;
        final String _path = path;
        Bitmap tmp = null;

        File file = new File(_path);
        if (file.exists() && file.isFile()) {
            tmp = BitmapFactory.decodeFile(_path);
        }

        // Held in a final local so the download callback can tell whether a bitmap was already
        // shown.
        final Bitmap cached = tmp;

        if (cached != null) {
            showBitmap(tmp);
            // Only the cached branch forces the view visible; the placeholder branch leaves
            // visibility unchanged.
            imageView.setVisibility(View.VISIBLE);
        } else if (this.placeholder != null) {
            imageView.setImageDrawable(this.placeholder);
        }

        // Returns true only when a download was started. It returns false for a null path or view
        // and for a null or empty url, even when a cached bitmap was shown.
        if ((url != null)
                && (url.length() != 0)
                ) {
            loader.download(url, _path, new CacheUtil.DownloadCallback() {
                @Override
                public void onFailed(CacheUtil loader) {
                    // notify error
                    {
                        Message msg = Message.obtain();
                        msg.what = MSG_ERROR;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onProgress(CacheUtil loader, int length) {
                }

                @Override
                public void onSuccess(CacheUtil loader) {
                    // show is false only when the download succeeded and a cached bitmap was
                    // already shown. For example, success with cached present gives false and the
                    // view keeps the old bitmap; success with no cache gives true; a false
                    // loader.success also gives true and decodes whatever is at path.
                    boolean show = !loader.success;

                    if ((loader.success) && (cached == null)) {
                        show = true;
                    }

                    // notify bitmap
                    if (show) {
                        final Bitmap bm = BitmapFactory.decodeFile(_path);

                        // A file that fails to decode posts nothing, so the view keeps its current
                        // image.
                        if (bm != null) {

                            Message msg = Message.obtain();
                            msg.what = MSG_BITMAP;
                            msg.obj = bm;
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
            return true;
        }

        return false;
    }

    public void setPlaceholder(Drawable drawable) {
        this.placeholder = drawable;
    }

    public void cancel() {
        this.loader.cancel();
        // Pending messages are removed so a bitmap queued before cancel is never shown.
        this.handler.removeMessages(MSG_BITMAP);
        this.handler.removeMessages(MSG_ERROR);
    }

}

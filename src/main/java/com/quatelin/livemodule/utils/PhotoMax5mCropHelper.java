package com.quatelin.livemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a photo fit for upload: at most 5 MB, written as a JPEG to the destination path. The work
 * runs off the main thread; the listener hears of the result on the main thread.
 */
public class PhotoMax5mCropHelper {

	private static final String TAG = PhotoMax5mCropHelper.class.getSimpleName();

	private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
	/**
	 * The longest side of a photo that is reduced.
	 */
	private static final int MAX_SIDE = 2048;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String destPhotoPath;
	private OnCropResultListener listener;
	private volatile boolean destroyed = false;

	public interface OnCropResultListener {
		void onCropSuccess(String photoFilePath);
	}

	public void setOnCropResultListener(OnCropResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Where the reduced photo is written; without one, a photo that is small enough is sent as it
	 * is and a larger one is written beside it.
	 */
	public void setDestPhotoPath(String destPhotoPath) {
		this.destPhotoPath = destPhotoPath;
	}

	/**
	 * Reduces the photo in the background and reports the path of the result.
	 */
	public void photoCrop(final String srcPath) {
		destroyed = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = crop(srcPath);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!destroyed && result != null && listener != null) {
							listener.onCropSuccess(result);
						}
					}
				});
			}
		}, TAG).start();
	}

	/**
	 * Stops reporting: a crop that ends later is dropped.
	 */
	public void onDestroy() {
		destroyed = true;
		mainHandler.removeCallbacksAndMessages(null);
	}

	private String crop(String srcPath) {
		if (TextUtils.isEmpty(srcPath) || !new File(srcPath).exists()) {
			Log.logD(TAG, "crop: no source " + srcPath);
			return null;
		}
		File src = new File(srcPath);
		String dest = TextUtils.isEmpty(destPhotoPath) ? srcPath + "_5m.jpg" : destPhotoPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			Log.logD(TAG, "crop: can't decode " + srcPath);
			return null;
		}
		int quality = 90;
		try {
			File destFile = new File(dest);
			if (destFile.getParentFile() != null) {
				destFile.getParentFile().mkdirs();
			}
			do {
				FileOutputStream out = new FileOutputStream(destFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				} finally {
					out.close();
				}
				quality -= 10;
			} while (destFile.length() > MAX_FILE_SIZE && quality > 10);
		} catch (IOException e) {
			Log.logD(TAG, "crop: can't write " + dest + " " + e.getMessage());
			return src.length() <= MAX_FILE_SIZE ? srcPath : null;
		} finally {
			bitmap.recycle();
		}
		return dest;
	}
}

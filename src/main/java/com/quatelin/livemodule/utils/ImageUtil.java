package com.quatelin.livemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Pictures of the Live screens: decoding files and dimming images.
 */
public class ImageUtil {

	private static final int COLOR_FILTER_DARK = Color.parseColor("#80000000");

	/**
	 * The picture of a file, read at the smallest power-of-two scale that still covers the
	 * asked size; null when the file can't be read.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Writes the width and height of the picture in the file into whSize; it stays as it was
	 * when the file can't be read.
	 */
	public static void getLocalPicSize(String filePath, int[] whSize) {
		if (whSize == null || whSize.length < 2 || !SystemUtils.fileExists(filePath)) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth > 0 && options.outHeight > 0) {
			whSize[0] = options.outWidth;
			whSize[1] = options.outHeight;
		}
	}

	/**
	 * Darkens the image with a half-black overlay, or takes the overlay off.
	 */
	public static void showImageColorFilter(boolean show, ImageView imageView) {
		showImageColorFilter(show, imageView, COLOR_FILTER_DARK);
	}

	/**
	 * Lays the colour over the image, or takes it off.
	 */
	public static void showImageColorFilter(boolean show, ImageView imageView, int color) {
		if (imageView == null) {
			return;
		}
		if (show) {
			imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		} else {
			imageView.clearColorFilter();
		}
	}
}

package com.quatelin.livemodule.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * Loads pictures into image views with Picasso.
 */
public class PicassoLoadUtil {

	/**
	 * The picture at the url, with the default picture while it loads and when it fails or
	 * there is no url.
	 */
	public static void loadUrl(ImageView imageView, String url, @DrawableRes int defaultResId) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			Picasso.get().cancelRequest(imageView);
			imageView.setImageResource(defaultResId);
			return;
		}
		Picasso.get().load(url)
				.placeholder(defaultResId)
				.error(defaultResId)
				.into(imageView);
	}

	/**
	 * As loadUrl, but always from the network or disk, not from the memory cache (for a picture
	 * that was just changed).
	 */
	public static void loadUrlNoMCache(ImageView imageView, String url, @DrawableRes int defaultResId) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			Picasso.get().cancelRequest(imageView);
			imageView.setImageResource(defaultResId);
			return;
		}
		Picasso.get().load(url)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.placeholder(defaultResId)
				.error(defaultResId)
				.into(imageView);
	}

	/**
	 * A drawable of the app, decoded off the main thread at the view's size.
	 */
	public static void loadRes(ImageView imageView, @DrawableRes int resId) {
		if (imageView == null || resId == 0) {
			return;
		}
		Picasso.get().load(resId).fit().centerCrop().into(imageView);
	}
}

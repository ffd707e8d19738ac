package com.quatelin.livemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

/**
 * Turns the custom tags of room and chat messages into pictures: the text inside
 * &lt;gift&gt;...&lt;/gift&gt; and &lt;anchorflag&gt;...&lt;/anchorflag&gt; is the local path of
 * a picture, shown at the gift size or at the broadcaster-flag size. Made by its Builder, which
 * keeps the sizes.
 */
public class CustomerHtmlTagHandler implements Html.TagHandler {

	public static final String TAG_GIFT = "gift";
	public static final String TAG_ANCHOR_FLAG = "anchorflag";

	private final Builder builder;
	private int tagStart = -1;

	private CustomerHtmlTagHandler(Builder builder) {
		this.builder = builder;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		boolean isGift = TAG_GIFT.equalsIgnoreCase(tag);
		if (!isGift && !TAG_ANCHOR_FLAG.equalsIgnoreCase(tag)) {
			return;
		}
		if (opening) {
			tagStart = output.length();
			return;
		}
		if (tagStart < 0 || tagStart > output.length()) {
			return;
		}
		String path = output.subSequence(tagStart, output.length()).toString().trim();
		int width = isGift ? builder.giftImgWidth : builder.anchorFlagImgWidth;
		int height = isGift ? builder.giftImgHeight : builder.anchorFlagImgHeight;
		Drawable drawable = loadDrawable(path, width, height);
		if (drawable != null) {
			output.setSpan(new ImageSpanJ(drawable, ImageSpanJ.ALIGN_CENTER), tagStart, output.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			output.delete(tagStart, output.length());
		}
		tagStart = -1;
	}

	private Drawable loadDrawable(String path, int width, int height) {
		if (builder.context == null || !SystemUtils.fileExists(path)) {
			return null;
		}
		Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(path, width, height);
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(builder.context.getResources(), bitmap);
		drawable.setBounds(0, 0, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
		return drawable;
	}

	public static class Builder {
		private Context context;
		private int giftImgWidth;
		private int giftImgHeight;
		private int anchorFlagImgWidth;
		private int anchorFlagImgHeight;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setGiftImgWidth(int giftImgWidth) {
			this.giftImgWidth = giftImgWidth;
			return this;
		}

		public Builder setGiftImgHeight(int giftImgHeight) {
			this.giftImgHeight = giftImgHeight;
			return this;
		}

		public Builder setAnchorFlagImgWidth(int anchorFlagImgWidth) {
			this.anchorFlagImgWidth = anchorFlagImgWidth;
			return this;
		}

		public Builder setAnchorFlagImgHeight(int anchorFlagImgHeight) {
			this.anchorFlagImgHeight = anchorFlagImgHeight;
			return this;
		}

		public Context getContext() {
			return context;
		}

		public CustomerHtmlTagHandler build() {
			return new CustomerHtmlTagHandler(this);
		}
	}
}

package com.quatelin.livemodule.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text. With the alignment ALIGN_CENTER (2) the image is centred on the
 * text's line, on every version of Android.
 */
public class ImageSpanJ extends ImageSpan {

	public static final int ALIGN_CENTER = 2;

	private final int alignment;

	public ImageSpanJ(Drawable drawable, int verticalAlignment) {
		super(drawable, verticalAlignment == ALIGN_CENTER ? ALIGN_BOTTOM : verticalAlignment);
		this.alignment = verticalAlignment;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		android.graphics.Rect rect = d.getBounds();
		if (alignment == ALIGN_CENTER && fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			int drHeight = rect.bottom - rect.top;
			int center = pfm.ascent + fontHeight / 2;
			fm.ascent = Math.min(pfm.ascent, center - drHeight / 2);
			fm.descent = Math.max(pfm.descent, center + drHeight / 2);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
			return rect.right;
		}
		return super.getSize(paint, text, start, end, fm);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		if (alignment != ALIGN_CENTER) {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			return;
		}
		Drawable d = getDrawable();
		canvas.save();
		int transY = (top + bottom - d.getBounds().bottom) / 2;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}

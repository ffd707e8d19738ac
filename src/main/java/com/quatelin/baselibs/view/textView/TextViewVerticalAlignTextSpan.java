package com.quatelin.baselibs.view.textView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its characters at another text size (sp) centred on the line's middle, instead of on
 * its baseline.
 */
public class TextViewVerticalAlignTextSpan extends ReplacementSpan {

    private final float textSizeSp;

    public TextViewVerticalAlignTextSpan(float textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    private TextPaint sizedPaint(Paint paint) {
        TextPaint p = new TextPaint(paint);
        p.setTextSize(textSizeSp * Resources.getSystem().getDisplayMetrics().scaledDensity);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) sizedPaint(paint).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint p = sizedPaint(paint);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        Paint.FontMetricsInt lineFm = paint.getFontMetricsInt();
        float lineCenter = y + (lineFm.descent + lineFm.ascent) / 2f;
        float baseline = lineCenter - (fm.descent + fm.ascent) / 2f;
        canvas.drawText(text, start, end, x, baseline, p);
    }
}

package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Stands in for OnHighlightDrewListener of NewbieGuide (com.app.hubert, not served by any
 * registry): lets the caller draw over a highlight (for example an outline) after the hole was
 * cut. Written from the callers.
 */
public interface OnHighlightDrewListener {

    void onHighlightDrew(Canvas canvas, RectF rectF);
}

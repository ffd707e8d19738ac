package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Stands in for HighLight of NewbieGuide (com.app.hubert, not served by any registry): a view of
 * the screen left visible through the guide's background, in a shape. Written from the callers.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    public HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public Shape getShape() {
        return shape;
    }

    /** Corner radius in pixels, for ROUND_RECTANGLE. */
    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /**
     * Where the view lies in the target view's coordinates, grown by the padding on each side, or
     * null when the view is not laid out.
     */
    public RectF getRectF(View target) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        float left = viewLocation[0] - targetLocation[0];
        float top = viewLocation[1] - targetLocation[1];
        RectF rect = new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
        if (shape == Shape.CIRCLE) {
            float radius = Math.max(rect.width(), rect.height()) / 2f;
            float cx = rect.centerX();
            float cy = rect.centerY();
            rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        }
        return rect;
    }
}

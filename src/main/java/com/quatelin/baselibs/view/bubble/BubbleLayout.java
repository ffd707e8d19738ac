package com.quatelin.baselibs.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame drawn as a speech bubble: a rounded rectangle with a triangle (the look) on one side
 * pointing at what the bubble is about. The look's side and its centre along that side are set
 * by BubbleDialog; width, length, corner radius, padding and colour by the caller (pixels).
 */
public class BubbleLayout extends FrameLayout {

    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Look look = Look.TOP;
    private int lookPosition = -1;
    private int lookWidth;
    private int lookLength;
    private int bubbleRadius;
    private int bubblePadding;
    private int bubbleColor = Color.WHITE;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        lookWidth = Util.dpToPx(context, 12);
        lookLength = Util.dpToPx(context, 8);
        bubbleRadius = Util.dpToPx(context, 6);
        bubblePadding = Util.dpToPx(context, 4);
        paint.setStyle(Paint.Style.FILL);
        updatePadding();
    }

    private void updatePadding() {
        int left = bubblePadding, top = bubblePadding, right = bubblePadding, bottom = bubblePadding;
        switch (look) {
            case LEFT:
                left += lookLength;
                break;
            case TOP:
                top += lookLength;
                break;
            case RIGHT:
                right += lookLength;
                break;
            case BOTTOM:
                bottom += lookLength;
                break;
        }
        setPadding(left, top, right, bottom);
    }

    public void setLook(Look look) {
        this.look = look;
        updatePadding();
        invalidate();
    }

    public Look getLook() {
        return look;
    }

    /**
     * The look's centre along its side, in pixels from the side's start; -1 centres it.
     */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        invalidate();
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        updatePadding();
        invalidate();
    }

    public int getLookLength() {
        return lookLength;
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
        invalidate();
    }

    public void setBubblePadding(int bubblePadding) {
        this.bubblePadding = bubblePadding;
        updatePadding();
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        RectF body = new RectF(0, 0, w, h);
        switch (look) {
            case LEFT:
                body.left += lookLength;
                break;
            case TOP:
                body.top += lookLength;
                break;
            case RIGHT:
                body.right -= lookLength;
                break;
            case BOTTOM:
                body.bottom -= lookLength;
                break;
        }
        path.reset();
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        float side = horizontal ? w : h;
        float min = bubbleRadius + lookWidth / 2f;
        float center = lookPosition < 0 ? side / 2f : Math.max(min, Math.min(side - min, lookPosition));
        Path arrow = new Path();
        switch (look) {
            case LEFT:
                arrow.moveTo(body.left, center - lookWidth / 2f);
                arrow.lineTo(0, center);
                arrow.lineTo(body.left, center + lookWidth / 2f);
                break;
            case TOP:
                arrow.moveTo(center - lookWidth / 2f, body.top);
                arrow.lineTo(center, 0);
                arrow.lineTo(center + lookWidth / 2f, body.top);
                break;
            case RIGHT:
                arrow.moveTo(body.right, center - lookWidth / 2f);
                arrow.lineTo(w, center);
                arrow.lineTo(body.right, center + lookWidth / 2f);
                break;
            case BOTTOM:
                arrow.moveTo(center - lookWidth / 2f, body.bottom);
                arrow.lineTo(center, h);
                arrow.lineTo(center + lookWidth / 2f, body.bottom);
                break;
        }
        arrow.close();
        path.addPath(arrow);
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}

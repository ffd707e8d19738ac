package com.quatelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Material style indeterminate progress: an arc that turns and grows and shrinks while the view
 * is visible. setBarColor sets the arc's colour; spin restarts the turning.
 */
public class MaterialProgressBar extends View {

	private static final long TURN_MILLIS = 1200;
	private static final float MIN_SWEEP = 20f;
	private static final float MAX_SWEEP = 270f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private long startTime = SystemClock.uptimeMillis();
	private boolean spinning = true;

	public MaterialProgressBar(Context context) {
		this(context, null);
	}

	public MaterialProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		barPaint.setColor(Color.parseColor("#5588FF"));
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		invalidate();
	}

	public void setBarWidth(float px) {
		barPaint.setStrokeWidth(px);
		invalidate();
	}

	public void spin() {
		spinning = true;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	public boolean isSpinning() {
		return spinning;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultSize = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!spinning) {
			return;
		}
		float inset = barPaint.getStrokeWidth() / 2 + 1;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

		long elapsed = SystemClock.uptimeMillis() - startTime;
		float turn = (elapsed % TURN_MILLIS) / (float) TURN_MILLIS;
		float cycle = (elapsed % (TURN_MILLIS * 2)) / (float) (TURN_MILLIS * 2);
		// The sweep grows during the first half of a cycle and shrinks during the second.
		float phase = cycle < 0.5f ? cycle * 2 : (1 - cycle) * 2;
		float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * phase;
		canvas.drawArc(arcBounds, turn * 360f - 90f, sweep, false, barPaint);
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			invalidate();
		}
	}
}

package com.quatelin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for a photo preview: the image fits the view, can be pinched between 1x and 4x,
 * dragged while zoomed, and double-tapped to zoom in or back. Reset puts it back to fit.
 */
public class TouchImageView extends AppCompatImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private float userScale = 1f;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (userScale > MIN_SCALE) {
					userMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (userScale > MIN_SCALE) {
					Reset();
				} else {
					zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/**
	 * Back to the image fitted in the view, not zoomed.
	 */
	public void Reset() {
		userMatrix.reset();
		userScale = 1f;
		updateBaseMatrix();
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (null == userMatrix) {
			// Called from the parent constructor; onSizeChanged fits the image later.
			return;
		}
		userMatrix.reset();
		userScale = 1f;
		updateBaseMatrix();
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
		applyMatrix();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != getParent() && userScale > MIN_SCALE) {
			// Zoomed: the drag belongs to the image, not to a pager around it.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, userScale * factor));
		float applied = target / userScale;
		userScale = target;
		userMatrix.postScale(applied, applied, focusX, focusY);
		applyMatrix();
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (null == drawable || viewWidth == 0 || viewHeight == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
	}

	/**
	 * Keeps the zoomed image covering the view where it is larger than the view, centred where
	 * it is smaller, then shows it.
	 */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		Drawable drawable = getDrawable();
		if (null != drawable && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0;
			float dy = 0;
			if (rect.width() <= getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			userMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}
}

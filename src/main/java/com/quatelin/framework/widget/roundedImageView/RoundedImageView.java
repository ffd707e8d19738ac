package com.quatelin.framework.widget.roundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose image is cut to a rectangle with rounded corners; setCornerRadius takes dp.
 */
public class RoundedImageView extends AppCompatImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private float cornerRadiusPx = 0;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * @param radiusDp corner radius in dp
	 */
	public void setCornerRadius(float radiusDp) {
		cornerRadiusPx = radiusDp * getResources().getDisplayMetrics().density;
		updatePath(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updatePath(w, h);
	}

	private void updatePath(int w, int h) {
		clipPath.reset();
		bounds.set(0, 0, w, h);
		clipPath.addRoundRect(bounds, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadiusPx <= 0) {
			super.onDraw(canvas);
			return;
		}
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}

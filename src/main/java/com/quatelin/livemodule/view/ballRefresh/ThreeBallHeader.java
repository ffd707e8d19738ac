package com.quatelin.livemodule.view.ballRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quatelin.livemodule.view.ThreeBallLoading;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The pull-to-refresh header of the Live screens: the three balls, which grow in as the content
 * is pulled and jump while it refreshes.
 */
public class ThreeBallHeader extends FrameLayout implements RefreshHeader {

	private final ThreeBallLoading balls;

	public ThreeBallHeader(Context context) {
		this(context, null);
	}

	public ThreeBallHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		balls = new ThreeBallLoading(context);
		balls.setVisibility(View.INVISIBLE);
		addView(balls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@NonNull
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
		float scale = Math.min(1f, Math.max(0f, percent));
		balls.setScaleX(scale);
		balls.setScaleY(scale);
		balls.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
		balls.setScaleX(1f);
		balls.setScaleY(1f);
		balls.setVisibility(View.VISIBLE);
	}

	@Override
	public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
		balls.setVisibility(View.INVISIBLE);
		return 0;
	}
}

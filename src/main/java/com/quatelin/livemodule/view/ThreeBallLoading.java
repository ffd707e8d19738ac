package com.quatelin.livemodule.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Three balls that jump one after the other while something loads. They jump while the view is
 * shown and stop while it is hidden.
 */
public class ThreeBallLoading extends LinearLayout {

	private static final int BALL_COUNT = 3;
	private static final long DURATION = 400;

	private final List<ObjectAnimator> animators = new ArrayList<>();

	public ThreeBallLoading(Context context) {
		this(context, null);
	}

	public ThreeBallLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (8 * density);
		int margin = (int) (3 * density);
		int[] colors = {Color.parseColor("#FF5DAF"), Color.parseColor("#FFA24B"), Color.parseColor("#4BC6FF")};
		for (int i = 0; i < BALL_COUNT; i++) {
			View ball = new View(context);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(colors[i]);
			ball.setBackground(drawable);
			LayoutParams lp = new LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = margin;
			addView(ball, lp);
			ObjectAnimator animator = ObjectAnimator.ofFloat(ball, "translationY", 0, -size, 0);
			animator.setDuration(DURATION);
			animator.setStartDelay(i * DURATION / BALL_COUNT);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animators.add(animator);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateAnimation();
	}

	private void updateAnimation() {
		if (animators.isEmpty()) {
			return;
		}
		if (isShown()) {
			for (ObjectAnimator animator : animators) {
				if (!animator.isStarted()) {
					animator.start();
				}
			}
		} else {
			stopAnimation();
		}
	}

	private void stopAnimation() {
		for (ObjectAnimator animator : animators) {
			animator.cancel();
		}
	}
}

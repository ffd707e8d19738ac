package com.quatelin.livemodule.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Flies a picture of the item from the view that was tapped to the cart along a curve.
 * Built with its Builder, then started with startAnim.
 */
public class ShoppingCarAnimUtil {

	private static final long DURATION = 800;

	private Activity activity;
	private View startView;
	private View endView;
	private String imageUrl;
	private int animWidth;
	private int animHeight;
	private AnimListener listener;

	public interface AnimListener {
		void setAnimBegin(ShoppingCarAnimUtil shoppingCarAnimUtil);

		void setAnimEnd(ShoppingCarAnimUtil shoppingCarAnimUtil);
	}

	private ShoppingCarAnimUtil(Builder builder) {
		this.activity = builder.activity;
		this.startView = builder.startView;
		this.endView = builder.endView;
		this.imageUrl = builder.imageUrl;
		this.animWidth = builder.animWidth;
		this.animHeight = builder.animHeight;
		this.listener = builder.listener;
	}

	public void startAnim() {
		if (activity == null || startView == null || endView == null) {
			if (listener != null) {
				listener.setAnimEnd(this);
			}
			return;
		}
		final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		final ImageView flyView = new ImageView(activity);
		flyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int width = animWidth > 0 ? animWidth : startView.getWidth();
		int height = animHeight > 0 ? animHeight : startView.getHeight();
		rootView.addView(flyView, new FrameLayout.LayoutParams(Math.max(width, 1), Math.max(height, 1)));
		if (!TextUtils.isEmpty(imageUrl)) {
			Picasso.get().load(imageUrl).into(flyView);
		}

		int[] rootLoc = new int[2];
		int[] startLoc = new int[2];
		int[] endLoc = new int[2];
		rootView.getLocationInWindow(rootLoc);
		startView.getLocationInWindow(startLoc);
		endView.getLocationInWindow(endLoc);
		float startX = startLoc[0] - rootLoc[0];
		float startY = startLoc[1] - rootLoc[1];
		float endX = endLoc[0] - rootLoc[0] + endView.getWidth() / 2f - width / 4f;
		float endY = endLoc[1] - rootLoc[1] + endView.getHeight() / 2f - height / 4f;

		Path path = new Path();
		path.moveTo(startX, startY);
		path.quadTo((startX + endX) / 2, Math.min(startY, endY) - height, endX, endY);
		final PathMeasure pathMeasure = new PathMeasure(path, false);
		final float[] pos = new float[2];

		ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				pathMeasure.getPosTan(value, pos, null);
				flyView.setTranslationX(pos[0]);
				flyView.setTranslationY(pos[1]);
				float scale = 1f - 0.5f * animation.getAnimatedFraction();
				flyView.setScaleX(scale);
				flyView.setScaleY(scale);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (listener != null) {
					listener.setAnimBegin(ShoppingCarAnimUtil.this);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				rootView.removeView(flyView);
				if (listener != null) {
					listener.setAnimEnd(ShoppingCarAnimUtil.this);
				}
			}
		});
		animator.start();
	}

	public static class Builder {
		private Activity activity;
		private View startView;
		private View endView;
		private String imageUrl;
		private int animWidth;
		private int animHeight;
		private AnimListener listener;

		public Builder with(Activity activity) {
			this.activity = activity;
			return this;
		}

		public Builder startView(View startView) {
			this.startView = startView;
			return this;
		}

		public Builder endView(View endView) {
			this.endView = endView;
			return this;
		}

		public Builder imageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder animWidth(int animWidth) {
			this.animWidth = animWidth;
			return this;
		}

		public Builder animHeight(int animHeight) {
			this.animHeight = animHeight;
			return this;
		}

		public Builder listener(AnimListener listener) {
			this.listener = listener;
			return this;
		}

		public ShoppingCarAnimUtil build() {
			return new ShoppingCarAnimUtil(this);
		}
	}
}

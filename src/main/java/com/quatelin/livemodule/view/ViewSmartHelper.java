package com.quatelin.livemodule.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when a view is shown or hidden (its own visibility or a parent's), so that what it
 * animates can stop while nobody sees it.
 */
public class ViewSmartHelper {

	public interface onVisibilityChangedListener {
		void onVisibilityChanged(boolean visible);
	}

	private final View view;
	private onVisibilityChangedListener listener;
	private Boolean lastVisible;

	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			checkVisibility();
		}
	};

	public ViewSmartHelper(View view) {
		this.view = view;
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
				checkVisibility();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
				notifyVisibility(false);
			}
		});
		if (view.isAttachedToWindow()) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
	}

	public void setOnVisibilityChangedListener(onVisibilityChangedListener listener) {
		this.listener = listener;
		checkVisibility();
	}

	private void checkVisibility() {
		notifyVisibility(view.isShown());
	}

	private void notifyVisibility(boolean visible) {
		if (lastVisible != null && lastVisible == visible) {
			return;
		}
		lastVisible = visible;
		if (listener != null) {
			listener.onVisibilityChanged(visible);
		}
	}
}

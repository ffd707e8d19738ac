package com.quatelin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be switched off; setCurrentItem still changes the
 * page.
 */
public class AbilitySwapablePageView extends ViewPager {

	private boolean swipeEnabled = true;

	public AbilitySwapablePageView(Context context) {
		super(context);
	}

	public AbilitySwapablePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.swipeEnabled = enabled;
	}

	public boolean isPagingEnabled() {
		return swipeEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipeEnabled && super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipeEnabled && super.onTouchEvent(ev);
	}
}

/*
 * A ViewPagerFixed that takes the height of its tallest child. onMeasure measures each child
 * against the parent's width spec and the child's own height, then passes the maximum on as an
 * exact height. With no children the height is 0.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerWrapContent extends ViewPagerFixed {

	public ViewPagerWrapContent(Context context) {
		super(context);
	}

	public ViewPagerWrapContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {			
			View child = getChildAt(i);
	        // getChildMeasureSpec merges the parent's height limit with the child's own layout
	        // height, so wrap_content children report their natural height.
	        child.measure(widthMeasureSpec, ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));		 	        
	        int h = child.getMeasuredHeight();
	        if (h > height) height = h;
	    }
	 
		// EXACTLY makes the superclass use this maximum and ignore the parent's original height
		// mode.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}

package com.quatelin.livemodule.view.wrap;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items of its adapter out in rows, starting a new row where the next item doesn't fit,
 * with the divider width between items and the divider height between rows.
 */
public class WrapListView extends ViewGroup {

	private WrapBaseAdapter adapter;
	private int dividerWidth = 0;
	private int dividerHeight = 0;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public WrapListView(Context context) {
		this(context, null);
	}

	public WrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		requestLayout();
	}

	public void setAdapter(WrapBaseAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillViews();
	}

	private void fillViews() {
		int count = adapter == null ? 0 : adapter.itemCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View view = adapter.itemView(i, old, this);
			if (view != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(view, i);
			}
		}
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (lineWidth > 0 && lineWidth + dividerWidth + w > maxWidth) {
				totalHeight += lineHeight + dividerHeight;
				usedWidth = Math.max(usedWidth, lineWidth);
				lineWidth = w;
				lineHeight = h;
			} else {
				lineWidth += (lineWidth > 0 ? dividerWidth : 0) + w;
				lineHeight = Math.max(lineHeight, h);
			}
		}
		totalHeight += lineHeight;
		usedWidth = Math.max(usedWidth, lineWidth);
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + dividerHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + dividerWidth;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}

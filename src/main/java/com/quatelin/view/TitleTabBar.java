package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs shown in the app bar's title place, each an icon with a title. The selected tab is drawn
 * fully opaque and underlined; a tap selects the tab and is reported to the listener.
 */
public class TitleTabBar extends LinearLayout {

	public interface TitleTabBarListener {
		void onTabSelected(int index);
	}

	private static final float UNSELECTED_ALPHA = 0.6f;

	private final float density = getResources().getDisplayMetrics().density;
	private TitleTabBarListener listener;
	private int selectedIndex = -1;

	public TitleTabBar(Context context) {
		this(context, null);
	}

	public TitleTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void SetListener(TitleTabBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds a tab; index is the value the listener gets for it and SelectTab takes.
	 */
	public void AddTab(final int index, String title, Drawable icon) {
		TextView tab = new TextView(getContext());
		tab.setTag(index);
		tab.setText(title);
		tab.setTextColor(Color.WHITE);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		tab.setCompoundDrawablePadding((int) (4 * density));
		int padding = (int) (12 * density);
		tab.setPadding(padding, 0, padding, 0);
		tab.setAlpha(UNSELECTED_ALPHA);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectTab(index);
				if (null != listener) {
					listener.onTabSelected(index);
				}
			}
		});
		addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void SelectTab(int index) {
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			boolean selected = Integer.valueOf(index).equals(tab.getTag());
			tab.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
			((TextView) tab).setPaintFlags(selected
					? ((TextView) tab).getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
					: ((TextView) tab).getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}

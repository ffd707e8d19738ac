package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatelin.view.MartinListView;

/**
 * The pull-to-refresh list of the Live list screens: the app's list, whose spinner the screen may
 * also show for a load it started itself.
 */
public class MartinBallListView extends MartinListView {

	public MartinBallListView(Context context) {
		super(context);
	}

	public MartinBallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SwipeRefreshLayout findRefreshLayout() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof SwipeRefreshLayout) {
				return (SwipeRefreshLayout) child;
			}
		}
		return null;
	}

	public void showRefreshing() {
		SwipeRefreshLayout refreshLayout = findRefreshLayout();
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

	public void hideRefreshing() {
		SwipeRefreshLayout refreshLayout = findRefreshLayout();
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	public void setBackgroundColorRes(@ColorRes int colorResId) {
		setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
	}
}

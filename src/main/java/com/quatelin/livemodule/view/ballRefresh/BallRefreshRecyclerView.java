package com.quatelin.livemodule.view.ballRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quatelin.livemodule.view.RefreshRecyclerView;

/**
 * The pull-to-refresh list of the Live screens, its spinner in the colours of the three balls.
 */
public class BallRefreshRecyclerView extends RefreshRecyclerView {

	public BallRefreshRecyclerView(Context context) {
		this(context, null);
	}

	public BallRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSwipeRefreshLayout().setColorSchemeColors(Color.parseColor("#FF5DAF"),
				Color.parseColor("#FFA24B"), Color.parseColor("#4BC6FF"));
	}
}

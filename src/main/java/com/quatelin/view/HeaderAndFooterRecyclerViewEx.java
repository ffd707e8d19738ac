package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

/**
 * HeaderAndFooterRecyclerView that tells a listener when a scroll reaches the top of the list
 * (onTopRefreshShow) or its end (onBottomMoreShow, e.g. to load the next page). Each is told once
 * per arrival, not again until the list has left that edge.
 */
public class HeaderAndFooterRecyclerViewEx extends HeaderAndFooterRecyclerView {

	public interface HFRefreshListener {
		void onTopRefreshShow();

		void onBottomMoreShow();
	}

	private HFRefreshListener refreshListener;
	private boolean atTop = true;
	private boolean atBottom = false;

	public HeaderAndFooterRecyclerViewEx(@NonNull Context context) {
		super(context);
		init();
	}

	public HeaderAndFooterRecyclerViewEx(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HeaderAndFooterRecyclerViewEx(@NonNull Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				checkEdges(dy);
			}
		});
	}

	public void setHFRefreshListner(HFRefreshListener listener) {
		this.refreshListener = listener;
	}

	private void checkEdges(int dy) {
		boolean top = !canScrollVertically(-1);
		boolean bottom = !canScrollVertically(1);
		if (top && !atTop && dy < 0 && null != refreshListener) {
			refreshListener.onTopRefreshShow();
		}
		if (bottom && !atBottom && dy > 0 && null != refreshListener) {
			refreshListener.onBottomMoreShow();
		}
		atTop = top;
		atBottom = bottom;
	}
}

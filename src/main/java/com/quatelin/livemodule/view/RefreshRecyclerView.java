package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

/**
 * A list that reloads when pulled down and loads the next page when scrolled to its end. The
 * listener is told of each; the caller ends either with onRefreshComplete once the data came.
 * The list may take headers and an empty view, shown while the adapter has no items.
 */
public class RefreshRecyclerView extends FrameLayout {

	public interface OnPullRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	/**
	 * The list inside: a list with headers and footers that shows its empty view while its
	 * adapter has no items.
	 */
	public static class EmptyRecyclerView extends HeaderAndFooterRecyclerView {

		private View emptyView;

		private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
			@Override
			public void onChanged() {
				checkEmpty();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				checkEmpty();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				checkEmpty();
			}
		};

		public EmptyRecyclerView(@NonNull Context context) {
			super(context);
		}

		@Override
		public void setAdapter(@Nullable Adapter adapter) {
			Adapter old = getInnerAdapter();
			if (old != null) {
				old.unregisterAdapterDataObserver(emptyObserver);
			}
			super.setAdapter(adapter);
			if (adapter != null) {
				adapter.registerAdapterDataObserver(emptyObserver);
			}
			checkEmpty();
		}

		public void setEmptyView(View emptyView) {
			if (this.emptyView != null && this.emptyView != emptyView) {
				this.emptyView.setVisibility(View.GONE);
			}
			this.emptyView = emptyView;
			checkEmpty();
		}

		public View getEmptyView() {
			return emptyView;
		}

		private void checkEmpty() {
			if (emptyView == null) {
				return;
			}
			Adapter inner = getInnerAdapter();
			boolean empty = inner == null || inner.getItemCount() == 0;
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}

	private final SwipeRefreshLayout swipeRefreshLayout;
	private final EmptyRecyclerView recyclerView;
	private OnPullRefreshListener listener;
	private boolean canPullUp = false;
	private boolean loadingMore = false;

	public RefreshRecyclerView(Context context) {
		this(context, null);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipeRefreshLayout = new SwipeRefreshLayout(context);
		recyclerView = new EmptyRecyclerView(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (listener != null) {
					listener.onPullDownToRefresh();
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
				if (dy <= 0 || !canPullUp || loadingMore || swipeRefreshLayout.isRefreshing() || listener == null) {
					return;
				}
				if (!view.canScrollVertically(1)) {
					loadingMore = true;
					listener.onPullUpToRefresh();
				}
			}
		});
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		this.listener = listener;
	}

	public void setCanPullDown(boolean canPullDown) {
		swipeRefreshLayout.setEnabled(canPullDown);
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	/**
	 * Shows the pull-down spinner, for a load that the screen started itself.
	 */
	public void showRefreshing() {
		swipeRefreshLayout.setRefreshing(true);
	}

	public void hideRefreshing() {
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Ends a running pull down or pull up.
	 */
	public void onRefreshComplete() {
		swipeRefreshLayout.setRefreshing(false);
		loadingMore = false;
	}

	public void refreshComplete() {
		onRefreshComplete();
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	public EmptyRecyclerView getRecyclerView() {
		return recyclerView;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}
}

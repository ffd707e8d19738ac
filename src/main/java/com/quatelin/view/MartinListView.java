package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * ListView with pull to refresh: pulling down at the top asks for a refresh, scrolling to the end
 * asks for more. Each is switched on by setCanPullDown / setCanPullUp, and the owner calls
 * onRefreshComplete when the data has come. An empty list shows the empty message.
 */
public class MartinListView extends FrameLayout {

	public interface OnPullRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private final float density = getResources().getDisplayMetrics().density;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private TextView emptyView;
	private View footerView;
	private OnPullRefreshListener listener;
	private boolean canPullUp = false;
	private boolean loadingMore = false;

	public MartinListView(Context context) {
		this(context, null);
	}

	public MartinListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	private void createView() {
		refreshLayout = new SwipeRefreshLayout(getContext());
		listView = new ListView(getContext());
		listView.setId(android.R.id.list);
		refreshLayout.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		emptyView = new TextView(getContext());
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(16);
		emptyView.setVisibility(View.GONE);
		int padding = (int) (24 * density);
		emptyView.setPadding(padding, padding, padding, padding);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		MaterialProgressBar progressBar = new MaterialProgressBar(getContext());
		FrameLayout footer = new FrameLayout(getContext());
		int size = (int) (32 * density);
		LayoutParams barParams = new LayoutParams(size, size, Gravity.CENTER);
		barParams.topMargin = barParams.bottomMargin = (int) (8 * density);
		footer.addView(progressBar, barParams);
		footerView = footer;

		refreshLayout.setEnabled(false);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (null != listener) {
					listener.onPullDownToRefresh();
				} else {
					refreshLayout.setRefreshing(false);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (canPullUp && !loadingMore && !refreshLayout.isRefreshing() && null != listener
						&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadingMore = true;
					listView.addFooterView(footerView, null, false);
					listener.onPullUpToRefresh();
				}
			}
		});
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		this.listener = listener;
	}

	public void setCanPullDown(boolean canPullDown) {
		refreshLayout.setEnabled(canPullDown);
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	/**
	 * Ends a running pull down or pull up.
	 */
	public void onRefreshComplete() {
		refreshLayout.setRefreshing(false);
		if (loadingMore) {
			loadingMore = false;
			listView.removeFooterView(footerView);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * The message is shown in place of the list while the adapter is empty.
	 */
	public void setEmptyMessage(String message) {
		emptyView.setText(message);
		listView.setEmptyView(emptyView);
	}

	public void setListViewBgColor(@ColorRes int colorResId) {
		listView.setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
	}
}

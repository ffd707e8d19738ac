package com.quatelin.livemodule.liveshow.sayhi;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.SayHiAllListItem;
import com.quatelin.livemodule.httprequest.item.SayHiBaseListItem;
import com.quatelin.livemodule.httprequest.item.SayHiResponseListItem;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.sayhi.view.SayHiListEmptyView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the say-hi list: the subclass asks for a page of items (requestList) and hands the
 * answer back as a UI message (what 1, an HttpResult of a list of items); this keeps the list,
 * pages through it when scrolled to its end, and shows the empty view when there is nothing.
 */
public abstract class SayHiBaseListFragment extends BaseRecyclerViewFragment {

	/**
	 * The UI message of a loaded page.
	 */
	protected static final int MSG_LIST_LOADED = 1;

	private final List<SayHiBaseListItem> items = new ArrayList<>();
	private SayHiListAdapter adapter;
	private int totalCount = 0;
	private boolean loadingMore = false;

	protected abstract SayHiListEmptyView.EmptyViewType getEmptyViewType();

	/**
	 * A page came and is shown.
	 */
	protected abstract void onListRefreshed();

	protected abstract void onItemClick(SayHiBaseListItem item, int position);

	/**
	 * Asks for a page from startIndex; isNeedClear when it starts the list again.
	 */
	protected abstract void requestList(boolean isNeedClear, int startIndex);

	protected abstract void openDetails(SayHiBaseListItem item);

	@Override
	protected void initView(View view) {
		super.initView(view);
		recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new SayHiListAdapter();
		recyclerView.getRecyclerView().setAdapter(adapter);
		recyclerView.setCanPullUp(true);

		SayHiListEmptyView emptyView = new SayHiListEmptyView(getContext());
		emptyView.setType(getEmptyViewType());
		emptyView.setOnGuideClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainFragmentActivity.launchWithTab(getActivity(), MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_DISCOVER);
			}
		});
		setEmptyRootView(emptyView);
	}

	@Override
	protected void initData() {
		super.initData();
		showContent();
		requestList(true, 0);
	}

	@Override
	public void reload() {
		requestList(true, 0);
	}

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		requestList(true, 0);
	}

	@Override
	public void onPullUpToRefresh() {
		super.onPullUpToRefresh();
		if (items.size() < totalCount) {
			loadingMore = true;
			requestList(false, items.size());
		} else {
			stopRefreshing();
		}
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		requestList(true, 0);
	}

	protected void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	protected int getTotalCount() {
		return totalCount;
	}

	/**
	 * The items of an answer as list items; none for null.
	 */
	protected static <T extends SayHiBaseListItem> List<SayHiBaseListItem> toBaseListItems(T[] array) {
		List<SayHiBaseListItem> list = new ArrayList<>();
		if (array != null) {
			for (T item : array) {
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what != MSG_LIST_LOADED) {
			return;
		}
		stopRefreshing();
		boolean isLoadMore = loadingMore;
		loadingMore = false;
		HttpResult result = (HttpResult) msg.obj;
		if (!result.isSuccess) {
			if (items.isEmpty()) {
				showErrorView();
			} else if (getActivity() != null) {
				ToastUtil.showToast(getActivity(), result.errMsg);
			}
			return;
		}
		List<SayHiBaseListItem> page = (List<SayHiBaseListItem>) result.data;
		if (!isLoadMore) {
			items.clear();
		}
		if (page != null) {
			items.addAll(page);
		}
		adapter.notifyDataSetChanged();
		recyclerView.setCanPullUp(items.size() < totalCount);
		if (items.isEmpty()) {
			showEmptyView();
		} else {
			hideEmptyState();
		}
		onListRefreshed();
	}

	/**
	 * The rows of the list: a say hi with its replies counted, or one reply.
	 */
	private class SayHiListAdapter extends RecyclerView.Adapter<SayHiListAdapter.ItemHolder> {

		class ItemHolder extends RecyclerView.ViewHolder {
			final ImageView icon;
			final TextView name;
			final TextView date;
			final TextView desc;
			final TextView total;
			final TextView unread;

			ItemHolder(View itemView) {
				super(itemView);
				icon = itemView.findViewById(R.id.iv_icon);
				name = itemView.findViewById(R.id.tv_name);
				date = itemView.findViewById(R.id.tv_date);
				desc = itemView.findViewById(R.id.tv_desc);
				total = itemView.findViewById(R.id.tv_num_total);
				unread = itemView.findViewById(R.id.tv_num_unread);
			}
		}

		@Override
		public int getItemViewType(int position) {
			return items.get(position).getDataType();
		}

		@NonNull
		@Override
		public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			int layout = viewType == SayHiBaseListItem.DATA_TYPE_RESPONSE ? R.layout.item_say_hi_response : R.layout.item_say_hi_all;
			final ItemHolder holder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = holder.getAdapterPosition();
					if (position != RecyclerView.NO_POSITION && !ButtonUtils.isFastDoubleClick(v.getId())) {
						onItemClick(items.get(position), position);
					}
				}
			});
			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
			SayHiBaseListItem item = items.get(position);
			if (item instanceof SayHiResponseListItem) {
				SayHiResponseListItem response = (SayHiResponseListItem) item;
				setText(holder.name, response.nickName);
				setText(holder.desc, response.content);
				setText(holder.date, DateUtil.getCurYearDateString(response.responseTime * 1000L));
				loadIcon(holder.icon, response.avatar);
			} else if (item instanceof SayHiAllListItem) {
				SayHiAllListItem all = (SayHiAllListItem) item;
				setText(holder.name, all.nickName);
				setText(holder.total, String.valueOf(all.responseNum));
				setText(holder.unread, all.unreadNum > 0 ? String.valueOf(all.unreadNum) : "");
				loadIcon(holder.icon, all.avatar);
			}
		}

		private void setText(TextView view, String text) {
			if (view != null) {
				view.setText(text == null ? "" : text);
			}
		}

		private void loadIcon(ImageView view, String url) {
			if (view != null) {
				PicassoLoadUtil.loadUrl(view, url, R.drawable.ic_default_photo_man);
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}
}

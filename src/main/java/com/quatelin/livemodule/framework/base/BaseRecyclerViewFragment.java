/*
 * Places a pull-to-refresh list layout inside the loading fragment's content frame. onCreateView
 * first builds the base shell, then inflates the list layout, which a subclass can change through
 * getLayoutResId. It installs that layout as content, registers this fragment as the list's pull
 * listener, and calls the initView hook; onActivityCreated later calls initData. Pulling down
 * clears the empty and error panels, and stopRefreshing ends both the list's and the empty panel's
 * refresh.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.RefreshRecyclerView;
import com.quatelin.livemodule.view.ballRefresh.BallRefreshRecyclerView;

@SuppressLint("InflateParams")
public class BaseRecyclerViewFragment extends BaseLoadingFragment implements RefreshRecyclerView.OnPullRefreshListener{

	/** PageSize */
	public static final int PAGE_SIZE = 50;
	protected BallRefreshRecyclerView recyclerView;
	/** 列表内容容器 */
	protected View listContainer;

	@Override
	public void reload() {
	}

	@Override
	public void showContent() {
		// The list's refreshing indicator is started before the error and empty panels are hidden.
		recyclerView.showRefreshing();
		super.showContent();
	}

	public void disablePullDown(){
		recyclerView.setCanPullDown(false);
	}

	public void setPullUpDisabled(boolean disabled) {
		recyclerView.setCanPullUp(!disabled);
	}

	protected int getLayoutResId() {
		return R.layout.fragment_live_base_pulltorefreshrecyclerview;
	}

	/**
	 * color is a color resource id, not a packed color value.
	 */
	public void setListContainerColor(int color) {
		if (listContainer != null) {
			listContainer.setBackgroundColor(getResources().getColor(color));
		}
	}

	/**
	 * 初始化下拉刷新view
	 */
	public void initPullRefresh(){
		recyclerView.setOnPullRefreshListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// TAG is set to the runtime subclass name before super runs.
		TAG = getClass().getSimpleName();
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	//---------------- Life Cycle--------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TAG = BaseRecyclerViewFragment.class.getSimpleName();
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Inflating against container without attaching keeps the XML layout params. Any layout
		// returned by getLayoutResId must contain refreshRecyclerView, because initPullRefresh
		// dereferences it right away.
		View listLayout = inflater.inflate(getLayoutResId(), container, false);
		recyclerView = (BallRefreshRecyclerView) listLayout.findViewById(R.id.refreshRecyclerView);
		listContainer = listLayout.findViewById(R.id.fl_baseListContainer);
		setContentView(listLayout);
		initPullRefresh();
		// This calls the protected hook declared here, not the base class's private initView, and
		// it passes the base shell view, not the list layout.
		initView(view);
		return view;
	}

	protected void initView(View view){

	}

	protected void initData() {

	}

	@Override
	public void onPullDownToRefresh() {
		hideEmptyState();
		hideErrorView();
	}

	@Override
	public void onPullUpToRefresh() {
		Log.d(TAG,"onPullUpToRefresh");
	}

	@Override
	public void stopRefreshing()
	{
		recyclerView.refreshComplete();
		super.stopRefreshing();
	}

}

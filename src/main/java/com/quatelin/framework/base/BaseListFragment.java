/*
 * Provides a base list screen that inflates a pull-to-refresh list layout and moves between
 * loading, error, empty and list states by toggling which containers are visible. onCreateView
 * inflates the layout, looks up the child views, starts the progress spinner, tints the float
 * button with the current site colour, registers this fragment as pull-refresh listener and only
 * then calls initView, so subclasses see every field already assigned. onActivityCreated later
 * calls initData. The pull-down, pull-up and retry hooks are empty here, so subclasses supply that
 * behaviour by overriding them. A PageBean sized by PAGE_SIZE is kept for paging.
 */
package com.quatelin.framework.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.ColorRes;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.view.ButtonFloat;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MartinListView;
import com.quatelin.view.MaterialProgressBar;

/**
 * InflateParams is suppressed because onCreateView inflates its layout with a null parent.
 */
@SuppressLint("InflateParams")
public class BaseListFragment extends BaseFragment implements MartinListView.OnPullRefreshListener {
	/**
	 * 初始UI状态：空闲
	 */
	protected static final int STATE_IDLE = 0;
	/**
	 * 初始UI状态：加载中
	 */
	protected static final int STATE_LOADING = 1;
	/**
	 * 初始化UI状态:无数据
	 */
	protected static final int STATE_EMPTY = 2;
	/**
	 * 初始化UI状态：错误
	 */
	protected static final int STATE_ERROR = 3;
	/**
	 * 初始化UI状态：内容
	 */
	protected static final int STATE_CONTENT = 4;

	/**
	 * Page size used to build the PageBean below, so each page holds 30 items.
	 */
	public static final int PAGE_SIZE = 30;

	//初始化界面
	private LinearLayout initContainer;
	//无数据显示的界面("特色布局")
	private LinearLayout emptyContainer;
	private MaterialProgressBar progressBar;
	private View errorView;
	private ButtonRaisedQN retryButton;
	//浮动按钮
	private ButtonFloat floatButton;
	//下拉刷新基类(上、下刷新)
	private MartinListView refreshListView;
	/**
	 * Wraps the list; it is hidden whenever the init container or the empty container is showing.
	 */
	private LinearLayout refreshRoot;
	/**
	 * Hidden at creation; it is protected so subclasses can fill it and make it visible.
	 */
	protected FrameLayout bottomLayout;

	protected boolean initialized = false;
	/**
	 * Created with the fragment, so it exists before any views do and outlives view recreation.
	 */
	private PageBean pageBean = new PageBean(PAGE_SIZE);

	/**
	 * These setters use views that are assigned in onCreateView, so calling them earlier fails on
	 * null fields.
	 */
	protected void setEmptyBackground(@ColorRes int resId){
		emptyContainer.setBackgroundResource(resId);
	}

	protected void setInitBackground(@ColorRes int resId){
		initContainer.setBackgroundResource(resId);
	}

	protected void setListBackground(@ColorRes int resId){
		refreshListView.setListViewBgColor(resId);
	}

	public void bindPullRefresh() {
		refreshListView.setOnPullRefreshListener(this);
	}

	/**
	 * Old children are removed first so that only the newly passed view is ever shown; progress
	 * and error views are not touched because their parent init container is hidden.
	 */
	public void showEmptyView(View emptyView) {
		refreshRoot.setVisibility(View.GONE);
		initContainer.setVisibility(View.GONE);
		emptyContainer.removeAllViews();
		emptyContainer.setVisibility(View.VISIBLE);
		emptyContainer.addView(emptyView);
	}

	/**
	 * The error view and progress bar share the init container, so the container is shown while
	 * the spinner is hidden.
	 */
	public void showErrorView() {
		initContainer.setVisibility(View.VISIBLE);
		refreshRoot.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		emptyContainer.setVisibility(View.GONE);
		// The retry button is wired to onClick only here, so before the first error state a tap on
		// it does not reach onRetry.
		retryButton.setOnClickListener(this);
	}

	public void showLoading() {
		initContainer.setVisibility(View.VISIBLE);
		refreshRoot.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		emptyContainer.setVisibility(View.GONE);
	}

	/**
	 * 禁用下拉刷新功能
	 */
	public void disablePullDown(){
		// Once disabled, nothing in this class turns pull-down back on.
		refreshListView.setCanPullDown(false);
	}

	public void setPullUpDisabled(boolean closePullUp){
		// The flag is inverted, so passing true disables pull-up loading and false enables it.
		refreshListView.setCanPullUp(!closePullUp);
	}

	@Override
	protected void initView(View rootView) {}

	@Override
	protected void initData() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView and initView have completed, so initData can use every view
		// field.
		initData();
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		// Only the retry button has a case; every other click goes solely to the superclass
		// handler.
		switch (v.getId()){
			case R.id.btnRetry:
				onRetry();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the layout parameters declared on the layout's root element are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_base_pulltorefreshlistview, null);
		this.refreshListView = (MartinListView) view.findViewById(R.id.refreshListview);
		refreshRoot = (LinearLayout) view.findViewById(R.id.ll_refreshView_root);
		bottomLayout = (FrameLayout)view.findViewById(R.id.refreshListview_bottom_layout);
		bottomLayout.setVisibility(View.GONE);

		initContainer = (LinearLayout) view.findViewById(R.id.llInitContainer);
		emptyContainer = (LinearLayout) view.findViewById(R.id.llEmpty);
		progressBar = (MaterialProgressBar) view.findViewById(R.id.pbLoading11);
		// The spinner is coloured and started once here, so showLoading only needs to change
		// visibility.
		progressBar.setBarColor(getResources().getColor(R.color.blue_color));
		progressBar.spin();
		errorView = view.findViewById(R.id.includeError);
		retryButton = (ButtonRaisedQN)view.findViewById(R.id.btnRetry);

		//浮动按钮
		floatButton = (ButtonFloat)view.findViewById(R.id.btnFloat);
		// The float button colour follows the site currently chosen in WebSiteConfigManager.
		floatButton.setButtonBackground(getResources().
				getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

		//pull to refresh
		this.bindPullRefresh();
		initView(view);

		return view;
	}

	@Override
	public void onPullDownToRefresh() {

	}

	@Override
	public void onPullUpToRefresh() {

	}

	public void onRetry() {

	}

	protected LinearLayout getEmptyContainer() {
		return emptyContainer;
	}

	protected PageBean getPageBean() {
		return pageBean;
	}

	/**
	 * 返回包括HeaderView/FooterView 在内的ListView
     */
	public ListView getListView(){
		// Returns the inner ListView, including its header and footer views.
		return refreshListView.getListView();
	}

	/**
	 * Unlike showList, this also removes the empty view's children, so a later showEmptyView
	 * starts from an empty container.
	 */
	public void showRefreshRoot(){
		refreshRoot.setVisibility(View.VISIBLE);
		initContainer.setVisibility(View.GONE);
		emptyContainer.removeAllViews();
		emptyContainer.setVisibility(View.GONE);
	}

	/**
	 * Hides the empty container but keeps its children.
	 */
	public void showList(){
		initContainer.setVisibility(View.GONE);
		refreshRoot.setVisibility(View.VISIBLE);
		emptyContainer.setVisibility(View.GONE);
	}

	public void finishRefresh(){
		// Must be called after a pull-down or pull-up hook finishes, so the list resets its
		// refresh indicator.
		refreshListView.onRefreshComplete();
	}

	public void setEmptyMessage(String empty){
		refreshListView.setEmptyMessage(empty);
	}

	public ButtonFloat getFloatButton() {
		return floatButton;
	}

}

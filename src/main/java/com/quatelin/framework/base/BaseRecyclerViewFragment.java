/*
 * Provides a base screen built on RefreshRecyclerView that switches between loading, error, empty
 * and content states by visibility. Views are looked up in initView from the root view passed in,
 * and listeners are bound at the end of that method. A separate SwipeRefreshLayout is shown only
 * with the empty page, so the user can still pull to refresh while the list is hidden. Both
 * refresh paths end in onPullDownToRefresh, and finishRefresh stops both indicators. The pull,
 * pull-up and retry hooks are empty here, so subclasses supply that behaviour by overriding them.
 */
package com.quatelin.framework.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.livemodule.view.RefreshRecyclerView;
import com.quatelin.view.ButtonFloat;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialProgressBar;

/**
 * InflateParams is suppressed for this class's layout inflation.
 */
@SuppressLint("InflateParams")
public class BaseRecyclerViewFragment extends BaseFragment implements RefreshRecyclerView.OnPullRefreshListener {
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

	public static final int PAGE_SIZE = 30;

	/**
	 * Exposed through getRootLayout so subclasses can add views over the whole screen.
	 */
	private  FrameLayout rootLayout;

	//初始化界面
	private LinearLayout initContainer;
	//无数据显示的界面("特色布局")
	protected LinearLayout emptyContainer;
	/**
	 * Shown only together with the empty container, so a pull there can trigger a refresh while
	 * the list is hidden.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	private MaterialProgressBar progressBar;
	private View errorView;
	private ButtonRaisedQN retryButton;
	//下拉刷新基类(上、下刷新)
	protected RefreshRecyclerView recyclerView;
	//浮动按钮
	private ButtonFloat floatButton;

	protected boolean initialized = false;
	private PageBean pageBean = new PageBean(PAGE_SIZE);

	/**
	 * =================view buttons relative methods =======================
     */
	private void bindListeners() {
		// Pull events on the list reach this fragment's onPullDownToRefresh and onPullUpToRefresh.
		recyclerView.setOnPullRefreshListener(this);

		// 空页时由SwipeRefreshLayout触发下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("Jagger", "BaseRecyclerViewFragment 空页下拉刷新");
				// The empty-page pull calls the same hook as a pull on the list, so subclasses
				// handle both in one place.
				onPullDownToRefresh();
			}
		});
	}

	/**
	 * Both indicators are stopped because either one may have started the refresh.
	 */
	public void finishRefresh() {
		recyclerView.onRefreshComplete();
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	protected int getLayoutResId() {
		// The views looked up in initView must exist in this layout.
		return R.layout.fragment_base_pulltorefresh_recycler_view;
	}

	protected void setRecyclerBackground(@ColorRes int resId){
		recyclerView.getRootView().setBackgroundResource(resId);
	}

	protected void setEmptyBackground(@ColorRes int resId){
		emptyContainer.setBackgroundResource(resId);
	}

	protected void setButtonTitle(String btnText){
		retryButton.setButtonTitle(btnText);
	}

	protected void setInitBackground(@ColorRes int resId){
		initContainer.setBackgroundResource(resId);
	}

	/**
	 * Old children are removed first so that only the new view is shown, and the swipe layout is
	 * made visible so the empty page can still be refreshed.
	 */
	public void showEmptyView(View emptyView) {
		recyclerView.setVisibility(View.GONE);
		initContainer.setVisibility(View.GONE);
		emptyContainer.removeAllViews();
		emptyContainer.setVisibility(android.view.View.VISIBLE);
		emptyContainer.addView(emptyView);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as the single-argument version, but adds the view with the given layout parameters.
	 */
	public void showEmptyView(View emptyView, LinearLayout.LayoutParams params) {
		recyclerView.setVisibility(View.GONE);
		initContainer.setVisibility(View.GONE);
		emptyContainer.removeAllViews();
		emptyContainer.setVisibility(android.view.View.VISIBLE);
		emptyContainer.addView(emptyView, params);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The swipe layout is hidden here, so the error page cannot be pulled to refresh and retry
	 * goes through the button only.
	 */
	public void showErrorView() {
		initContainer.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		emptyContainer.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.GONE);
		// The retry button is wired to onClick only here, so before the first error state a tap on
		// it does not reach onRetry.
		retryButton.setOnClickListener(this);
	}

	public void showLoading() {
		initContainer.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		emptyContainer.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.GONE);
	}
	@Override
	protected void initView(View rootView) {
		// The superclass runs first, then views are found in the given root.
		super.initView(rootView);
		rootLayout = (FrameLayout) rootView.findViewById(R.id.flRoot);
		recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.refreshListview);
		initContainer = (LinearLayout) rootView.findViewById(R.id.llInitContainer);
		emptyContainer = (LinearLayout) rootView.findViewById(R.id.llEmpty);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutEmpty);

		progressBar = (MaterialProgressBar) rootView.findViewById(R.id.pbLoading11);
		progressBar.setBarColor(getResources().getColor(R.color.blue_color));
		// The spinner is started once here, so showLoading only needs to change visibility.
		progressBar.spin();
		errorView = rootView.findViewById(R.id.includeError);
		retryButton = (ButtonRaisedQN)rootView.findViewById(R.id.btnRetry);
		floatButton = (ButtonFloat)rootView.findViewById(R.id.btnFloat);
		floatButton.setButtonBackground(getResources().
				getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		// Listeners are bound last because they use recyclerView and swipeRefreshLayout, which are
		// assigned above.
		bindListeners();
	}

	/**
	 * 禁用SwipeRefresh
	 */
	protected void disableSwipeRefresh(){
		// This affects only the empty page; pulling on the list is controlled by disablePullDown.
		swipeRefreshLayout.setEnabled(false);
	}

	/**
	 * 禁用下拉刷新功能
	 */
	public void disablePullDown(){
		recyclerView.setCanPullDown(false);
	}

	/**
	 * 禁用上拉刷功能(上拉加载更多)
     */
	public void setPullUpDisabled(boolean disabled){
		// Passing true disables loading more on pull-up, and false enables it.
		recyclerView.setCanPullUp(!disabled);
	}

	/**
	 * =================System override methods =======================
     */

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
	public void onPullDownToRefresh() {

	}

	@Override
	public void onPullUpToRefresh() {

	}

	protected void onRetry() {

	}

	/**
	 * =======================the defined methods================
	 */

	public ButtonFloat getFloatButton() {
		return floatButton;
	}

	protected LinearLayout getEmptyContainer() {
		return emptyContainer;
	}

	protected PageBean getPageBean() {
		return pageBean;
	}

	public RecyclerView getRecyclerView(){
		// Returns the inner RecyclerView, not the refresh wrapper.
		return  recyclerView.getRecyclerView();
	}

	public FrameLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * Unlike showList, this also removes the empty view's children.
	 */
	public void showContent(){
		recyclerView.setVisibility(View.VISIBLE);
		initContainer.setVisibility(View.GONE);
		emptyContainer.removeAllViews();
		emptyContainer.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the empty container but keeps its children.
	 */
	public void showList(){
		initContainer.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		emptyContainer.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.GONE);
	}

}

/*
 * Builds a fragment shell from one fixed layout with a top strip, a content frame, an error panel
 * with a retry button and a pull-to-refresh empty panel, and lets subclasses swap what each area
 * shows. onCreateView inflates the layout and initView caches its child views, so the setters and
 * show/hide methods rely on onCreateView having run; some null-check their view, others use it
 * directly. showErrorView hides the empty panel, showEmptyView hides the error panel, and
 * showContent hides both; showing or hiding the empty panel through these also ends any running
 * refresh. Pulling the empty panel calls the subclass's reload, while the retry button calls
 * onRetry.
 */
package com.quatelin.livemodule.framework.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.ballRefresh.ThreeBallHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 带有错误框和空数据框的基类fragment
 */
public abstract class BaseLoadingFragment extends BaseFragment implements OnRefreshListener {

	protected LinearLayout baseContainer;
	/** 页面主体内容 */
	protected FrameLayout content;
	protected View errorContainer;
	protected LinearLayout emptyContainer;
	protected FrameLayout topContainer;
	private ImageView errorImage;
	private TextView errorMessage;
	private Button retryButton;
	private ImageView noDataImage;
	private LinearLayout emptyDescContainer;
	private TextView emptyDescText;
	private TextView emptyDescBottomText;
	private Button guideButton;

	private LinearLayout errorMsgContainer;
	private SmartRefreshLayout refreshLayout;

	protected FrameLayout contentRoot;

	/**
	 * The refresh layout gets this fragment as its listener and a ThreeBallHeader, and has
	 * load-more turned off, so only pull-down works. Clicks on retry and guide come back to
	 * onClick here, and the bottom description line starts hidden.
	 */
	private void initView(View v){
		contentRoot = v.findViewById(R.id.fl_content_root);
		content = (FrameLayout) v.findViewById(R.id.flContent);
		baseContainer = v.findViewById(R.id.fl_baseContainer);
		topContainer = (FrameLayout) v.findViewById(R.id.fl_top);
		errorContainer = v.findViewById(R.id.llErrorContainer);
		emptyContainer = (LinearLayout) v.findViewById(R.id.llEmpty);
		errorImage = (ImageView) v.findViewById(R.id.ivError);
		errorMsgContainer = (LinearLayout) v.findViewById(R.id.ll_errorMsg);
		errorMessage = (TextView) v.findViewById(R.id.tvErrorMsg);
		retryButton = (Button) v.findViewById(R.id.btnRetry);
		noDataImage = (ImageView) v.findViewById(R.id.ivNodata);
		emptyDescContainer = v.findViewById(R.id.ll_emptyDesc);

		guideButton = (Button) v.findViewById(R.id.btnGuide);
		emptyDescText = (TextView) v.findViewById(R.id.tvEmptyDesc);
		emptyDescBottomText = (TextView) v.findViewById(R.id.tvEmptyDescBottom);
		emptyDescBottomText.setVisibility(View.GONE);
		refreshLayout = v.findViewById(R.id.swipeRefreshLayoutEmpty); //com.scwang.smartrefresh.layout.SmartRefreshLayout
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRefreshHeader(new ThreeBallHeader(getContext()));
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setEnableLoadMore(false);
		retryButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		errorMessage.setText(R.string.live_load_error_tip_new);
	}

	public void hideEmptyView() {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflating with a null parent means the root's layout_ attributes from XML are ignored. Each
	 * call replaces whatever content was there before. Before onCreateView, content is null and
	 * the call does nothing.
	 */
	public void setContentLayout(int layourId) {
		View view = LayoutInflater.from(getActivity()).inflate(layourId, null);
		if (content != null) {
			content.removeAllViews();
			content.addView(view);
		}
	}

	public void setContentView(View contentView) {
		if (content != null) {
			content.removeAllViews();
			content.addView(contentView);
		}
	}

	public void setEmptyView(View v) {
		if (emptyContainer != null) {
			emptyContainer.removeAllViews();
			emptyContainer.addView(v);
		}
	}

	/**
	 * The params are read only after addView, because by then the LinearLayout has given the child
	 * LinearLayout params, so the cast holds. They are then forced to fill the empty root area in
	 * both directions.
	 */
	public void setEmptyRootView(View v){
		LinearLayout lladdEmptyRootView = (LinearLayout) baseContainer.findViewById(R.id.ll_empty_root_view);
		lladdEmptyRootView.removeAllViews();
		lladdEmptyRootView.addView(v);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(layoutParams);
	}

	public void setNoDataImageVisibility(int visibility) {
		noDataImage.setVisibility(visibility);

	}

	/**
	 * A null or empty desc leaves the text unchanged. A non-empty one also hides the bottom line,
	 * so setEmptyDescBottom has to be called after this method, not before.
	 */
	public void setEmptyDesc(String desc) {
		if (emptyDescText != null && !TextUtils.isEmpty(desc)) {
			emptyDescText.setText(desc);
			emptyDescBottomText.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setEmptyDesc, an empty desc is still written. width and height are in pixels. For
	 * example, 40 and 40 draw a 40×40 px icon to the left of the text, with an 8 px gap.
	 */
	public void setEmptyDescWithIcon(String desc, @DrawableRes int iconId, int width, int height) {
		if (emptyDescText != null) {
			emptyDescText.setText(desc);
			Drawable drawable = mContext.getResources().getDrawable(iconId);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, width, height);
			emptyDescText.setCompoundDrawables(drawable, null, null, null);
			emptyDescText.setCompoundDrawablePadding(8);
		}
	}

	protected void setEmptyDescBottom(String descBottom) {
		if (emptyDescBottomText != null && !TextUtils.isEmpty(descBottom)) {
			emptyDescBottomText.setVisibility(View.VISIBLE);
			emptyDescBottomText.setText(descBottom);
		}
	}

	protected void setEmptyDescText(String descText) {
		if (emptyDescText != null && !TextUtils.isEmpty(descText)) {
			emptyDescText.setText(descText);
		}

	}

	/**
	 * A null or empty text hides the guide button instead of showing a blank one.
	 */
	public void setGuideText(String content) {
		if (!TextUtils.isEmpty(content)) {
			guideButton.setVisibility(View.VISIBLE);
			guideButton.setText(content);
		}else{
			guideButton.setVisibility(View.GONE);
		}
	}

	public void setGuideVisible(boolean visible) {
		if (visible) {
			guideButton.setVisibility(View.VISIBLE);
		}else{
			guideButton.setVisibility(View.GONE);
		}
	}

	protected void setPullRefreshEnabled(boolean pullEnable) {
		refreshLayout.setEnableRefresh(pullEnable);
	}

	public void setContainerColor(@ColorRes int color) {
		baseContainer.setBackgroundColor(ContextCompat.getColor(mContext, color));
	}

	protected void setEmptyDescBottomVisible(boolean isVisible) {
		emptyDescBottomText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hiding the empty panel through hideEmptyState also stops a pull-down refresh that may still
	 * be running.
	 */
	public void showErrorView() {
		if (errorContainer != null) {
			errorContainer.setVisibility(View.VISIBLE);
			hideEmptyState();
		}
	}

	public void showContent(){
		hideErrorView();
		hideEmptyState();
	}

	/**
	 * The refresh is finished here so the pull-down header does not keep spinning once the empty
	 * state is on screen.
	 */
	public void showEmptyView() {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(View.VISIBLE);
			finishRefresh();
			hideErrorView();
		}
	}

	protected void addTopView(View v) {
		topContainer.addView(v);
	}

	/**
	 * super.onClick runs first, so base handling still applies. Retry goes to onRetry. Guide only
	 * hides the empty panel and does not reload.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btnRetry) {
			onRetry();
		}else if(id == R.id.btnGuide){
			hideEmptyView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TAG = BaseLoadingFragment.class.getSimpleName();
		View v = inflater.inflate(R.layout.live_base_loading_error_empty, null);
		initView(v);
		return v;
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		reload();
	}

	protected void addToContentRoot(View view) {
		if (contentRoot != null) {
			contentRoot.addView(view);
		}
	}

	protected ViewGroup getEmptyContainer() {
		return emptyContainer;
	}

	protected void finishRefresh() {
		refreshLayout.finishRefresh();
	}

	/**
	 * 子类实现
	 */
	public abstract void reload();

	public void hideErrorView() {
		if (errorContainer != null) {
			errorContainer.setVisibility(View.GONE);
		}
	}

	public void stopRefreshing() {
		finishRefresh();
	}

	/**
	 * Unlike hideEmptyView, this also finishes the refresh.
	 */
	public void hideEmptyState() {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(View.GONE);
			finishRefresh();
		}
	}

	public boolean hasBaseContainer(){
		return baseContainer != null;
	}

	/**
	 * By default this only hides the error panel and does not call reload. A subclass that wants
	 * retry to fetch data again has to override it.
	 */
	protected void onRetry() {
		hideErrorView();
	}
}

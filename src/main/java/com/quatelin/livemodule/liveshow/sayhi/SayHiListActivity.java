/*
 * Shows the SayHi list screen as two swipeable tabs, All and Response, each backed by a list
 * fragment that the pager adapter creates on demand and keeps in a soft-reference cache. Launchers
 * pick the starting tab by passing a TabType ordinal, which onCreate applies after the views are
 * built and before it checks whether the one-time guide dialog is due. The Response fragment
 * reports its count through a listener, and that count drives a numeric badge bound to the second
 * tab header. The guide dialog is created lazily, reused by the first-visit prompt and the info
 * icon, and destroyed with the activity.
 */
package com.quatelin.livemodule.liveshow.sayhi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.SayHiPreferences;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.livemodule.view.dialog.SayHiGuideDialog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * SayHi列表页
 */

public class SayHiListActivity extends BaseActionBarFragmentActivity implements ViewPager.OnPageChangeListener {
	/********************** view *************************/
	//tab
	private TabPageIndicator tabPageIndicator;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	//小红点提示句柄
	private Badge badgeView;

	private SayHiGuideDialog guideDialog;

	/*********************启动方式 激活*****************************/
	public static enum TabType{
		/**
		 * Ordinals double as pager positions: ALL is 0 and RESPONSE is 1, matching the adapter's
		 * tab order, so reordering either side breaks the mapping.
		 */
		ALL,RESPONSE,
	}

	private static final String EXTRA_PAGE_INDEX = "pageIndex";

	public static void startSayHiList(Context context){
		startSayHiListTab(context, TabType.ALL);
	}

	public static void startSayHiListTab(Context context, TabType tabType){
		Intent intent = new Intent(context, SayHiListActivity.class);
		// Stores the ordinal rather than the enum, so applyIntentPage reads it back as an int page
		// index; RESPONSE becomes 1.
		intent.putExtra(EXTRA_PAGE_INDEX, tabType.ordinal());
		context.startActivity(intent);
	}

	/******************** call back *****************************/
	SayHiListResponseFragment.OnResponseCountChangeListener responseCountListener = new SayHiListResponseFragment.OnResponseCountChangeListener(){
		@Override
		public void onResponseCountChanged(int responseCount) {
			// Zero or negative counts set the badge number to 0; positive counts are shown as they
			// are.
			updateBadge(responseCount> 0, responseCount);
		}
	};

	/******************** onCreate *****************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_say_hi_list);
		setupBaseView(true);
		initViews();

		// Runs after initViews because it needs viewPager already wired to its adapter.
		applyIntentPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//销毁引导弹窗
		if(guideDialog != null){
			guideDialog.destroy();
			// Nulled so a later showGuideDialog builds a new dialog instead of reusing the
			// destroyed one.
			guideDialog = null;
		}
	}

	/****************************** 初始化 *********************************/
	private void initViews(){
		setTitleText(getString(R.string.sayhi));

		//去掉actionBar分割线
		hideBottomDivider();
		//引导
		addRightIcon(R.drawable.ic_say_hi_list_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGuideDialog();
			}
		});

		tabPageIndicator = (TabPageIndicator) findViewById(R.id.tabPageIndicator);
		viewPager = (ViewPager)findViewById(R.id.viewPagerContent);
		//设置标题栏分页显示
		pagerAdapter = new TabPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// The badge below is bound to a tab view of the indicator, so the indicator is given the
		// pager before that lookup.
		tabPageIndicator.setViewPager(viewPager);
		//设置tab样式
		tabPageIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
		tabPageIndicator.setDividerColor(Color.TRANSPARENT);
		tabPageIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10));
		tabPageIndicator.setOnPageChangeListener(this);//设置监听

		//Response tab 小红点
		badgeView = new QBadgeView(this).bindTarget(tabPageIndicator.getCurTabView(1));
		// Bound to tab index 1, the Response tab, and starts at 0 until the fragment reports a
		// count.
		badgeView.setBadgeNumber(0);
		badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER);
		BadgeHelper.setBaseStyle(this, badgeView);
		// Horizontal offset 30 is the default; updateBadge switches to 24 for counts above 99.
		badgeView.setGravityOffset(BADGE_OFFSET_DEFAULT,0,true);
	}

	private static final int BADGE_OFFSET_DEFAULT = 30;
	private static final int BADGE_OFFSET_LARGE   = 24;

	private void showGuideIfNeeded(){
		SayHiPreferences preferences = new SayHiPreferences(activity);
		if(!preferences.isSayHiGuideDialogShown()){
			//引导弹窗
			showGuideDialog();
			// The flag is written only after showing, so the guide appears on the first visit and
			// later visits skip it while the flag stays set.
			preferences.setSayHiGuideDialogShown(true);
		}
	}

	private void applyIntentPage(){
		if(getIntent() != null){
			int pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, 0);
			// Index 0 or a missing extra keeps the pager on its first page, the All tab.
			if(pageIndex > 0){
				viewPager.setCurrentItem(pageIndex);
			}
		}
		//引导提示
		showGuideIfNeeded();
	}

	private void showGuideDialog(){
		// One dialog is created lazily and reused by the first-visit prompt and the info icon.
		if (guideDialog == null) {
			guideDialog = new SayHiGuideDialog(activity);
		}
		guideDialog.show();
	}

	/**
	 * Reports the page shown to the tracking.
	 */
	private void onTabPageSelected(int position){
		onAnalyticsPageSelected(position);
	}

	private void updateBadge(boolean isShow, int num){
		badgeView.setBadgeNumber(isShow?num:0);
		// Example: 150 responses use offset 24 and 42 responses use 30; a hidden badge also goes
		// back to 30.
		if(isShow && num>99){
			badgeView.setGravityOffset(BADGE_OFFSET_LARGE,0,true);
		}else{
			badgeView.setGravityOffset(BADGE_OFFSET_DEFAULT,0,true);
		}
	}

	/************************** TAB ****************************/
	//TAB适配器
	private class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The two titles fix the tab count at two; position 0 is All and every other position
		 * builds the Response fragment.
		 */
		private String tabTitles[] = new String[] { "All", "Response"};

		/**
		 * Keyed by position; soft references let the fragments be reclaimed, after which getItem
		 * builds a new one.
		 */
		private HashMap<Integer, SoftReference<SayHiBaseListFragment>> fragmentCache = null;

		public TabPagerAdapter(FragmentActivity ac) {
			super(ac.getSupportFragmentManager());
			fragmentCache = new HashMap<Integer, SoftReference<SayHiBaseListFragment>>();
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			//判断缓存是否存在
			SoftReference<SayHiBaseListFragment> reference = fragmentCache.get(position);
			// A cleared reference falls through to creating a new fragment.
			if (reference != null && reference.get() != null) {
				return reference.get();
			}

			SayHiBaseListFragment fragment = null;
			if (position == 0) {
				fragment = new SayHiListAllFragment();
			} else {
				// Each new Response fragment gets the listener, so its counts reach updateBadge.
				fragment = new SayHiListResponseFragment();
				((SayHiListResponseFragment) fragment).setResponseCountListener(responseCountListener);
			}
			fragmentCache.put(position, new SoftReference<SayHiBaseListFragment>(fragment));
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Scroll callbacks do nothing; only selection is forwarded.
		onTabPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}

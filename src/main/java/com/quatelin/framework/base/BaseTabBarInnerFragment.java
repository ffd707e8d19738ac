/*
 * Builds a tabbed fragment from a TabPageIndicator over a NoScrollViewPager. initView asks the
 * subclass for an adapter built on the child fragment manager, attaches it to the pager, binds the
 * indicator to the pager and colours the indicator and its titles with the current site colour.
 * Page events reach this fragment through the indicator. The page callbacks here are empty so
 * subclasses can override them.
 */
package com.quatelin.framework.base;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;

/**
 * Description：Fragment基类,TabPagerIndicator的标签基类
 */
public abstract class BaseTabBarInnerFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	protected TabPageIndicator tabIndicator;
	protected NoScrollViewPager viewPager;;
	protected FragmentPagerAdapter pagerAdapter;

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// 设置TabView
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tabPageIndicator);
		// 设置ViewPager
		viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewPagerContent);
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		pagerAdapter = createPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// The adapter is attached first, so the indicator is bound to a pager that already has its
		// pages.
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
		tabIndicator.setDividerColor(Color.TRANSPARENT);
		tabIndicator.setDividerPadding(DisplayUtil.dip2px(mContext, 10.0F));
		// Page change events are received through the indicator rather than directly from the
		// pager.
		tabIndicator.setOnPageChangeListener(this);

		int themeColor = getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
		tabIndicator.setIndicatorColor(themeColor);
		tabIndicator.setTextColorSelected(themeColor);
		// Selected and unselected titles both get the site colour.
		tabIndicator.setTitleUnselectedColor(themeColor);

	}

	protected abstract FragmentPagerAdapter createPagerAdapter(FragmentManager childFragmentManager);

	@Override
	protected int getLayoutResId() {
		// The tabPageIndicator and viewPagerContent views must exist in this layout.
		return R.layout.fragment_access_keys;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	protected void setTabTitle(int tabPos, String title){
		// tabPos must be a valid tab index of the indicator.
		tabIndicator.getTitleTextView(tabPos).setText(title);
	}
}

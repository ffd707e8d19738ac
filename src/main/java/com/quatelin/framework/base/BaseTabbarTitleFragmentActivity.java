/*
 * Puts a TitleTabBar in the app bar as the custom title and adds a ViewPagerFixed as content,
 * keeping the two in step. A swipe selects the matching tab, a tab tap scrolls the pager, and both
 * paths record currentPosition.
 */
package com.quatelin.framework.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.dating.R;
import com.quatelin.view.TitleTabBar;

public class BaseTabbarTitleFragmentActivity extends  BaseActionBarFragmentActivity implements ViewPager.OnPageChangeListener, TitleTabBar.TitleTabBarListener{
    private TitleTabBar titleTabBar;
    private ViewPagerFixed viewPager;
    private int currentPosition = 0;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public TitleTabBar getTitleTabBar(){
        return titleTabBar;
    }

    public ViewPager getViewPager(){
        return viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTabBar = new TitleTabBar(this);
        getAppBar().setCustomTitle(titleTabBar);
        titleTabBar.SetListener(this);

        viewPager = new ViewPagerFixed(this);
        // The pager gets a fixed id because fragment pager adapters attach page fragments to their
        // container by id.
        viewPager.setId(R.id.activity_content_viewpager);
        viewPager.setBackgroundColor(Color.WHITE);
        addContentView(viewPager);

        // This sets the pager's single listener, so any listener set earlier is replaced.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The tab bar follows swipes, so the title matches the shown page.
        titleTabBar.SelectTab(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(int index) {
        // The pager scrolls smoothly; the page-selected callback that follows stores the same
        // index again.
        viewPager.setCurrentItem(index, true);
        currentPosition = index;
    }
}

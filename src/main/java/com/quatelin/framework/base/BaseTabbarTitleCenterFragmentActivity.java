/*
 * Sets up an activity with an app bar, a ViewPager and a SlidingTabLayout. onCreate sets the
 * layout, initViews colours the bars with the current site colour, adds a back button and links
 * pager and tabs, and then setupContent runs. As a result, createPagerAdapter is called before
 * setupContent. The remaining helpers change the unread-message badge of a tab by its position.
 */
package com.quatelin.framework.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.view.MaterialAppBar;

/**
 * Description：公用Fragment基类,包含基础的ViewPager和Fragment共用功能,TabLayout的标签基类
 */
public abstract class BaseTabbarTitleCenterFragmentActivity extends BaseFragmentActivity
        implements ViewPager.OnPageChangeListener, com.flyco.tablayout.listener.OnTabSelectListener {
    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    protected MaterialAppBar appBar;

    protected MaterialAppBar getAppBar() {
        return appBar;
    }
    protected ViewPager getViewPager() {
        return viewPager;
    }

    protected int getCurrentPosition(){
        // The position comes from the pager, so it also reflects swipes that did not go through
        // the tabs.
        return viewPager.getCurrentItem();
    }

    protected void selectTab(int pos){
        tabLayout.setCurrentTab(pos);
    }

    protected abstract void setupContent();

    protected abstract PagerAdapter createPagerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tabbar_title_center_fragment);
        // initViews runs before setupContent, so subclasses can use the pager, tabs and app bar
        // there.
        initViews();
        setupContent();
    }

    protected void initViews() {
        setStatusBarColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
        appBar = (MaterialAppBar) this.findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(getResources().
                getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        // The id given here is the one onClick matches to finish the activity.
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_white_24dp);
        appBar.setOnButtonClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);
        viewPager.addOnPageChangeListener(this);
        // The adapter is attached before the tab layout is bound, because the tabs are built from
        // the pager's pages.
        viewPager.setAdapter(createPagerAdapter());

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabPageIndicator);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_button_back:
                // The back button closes this activity.
                finish();
                break;
        }
    }

    @Override
    public void initLayout() {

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

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 设置Tab内边距
     */
    protected void setTabPadding(int position,float leftPadding, float bottomPadding){
        // Despite its name, this sets the margin of the badge on the given tab.
        tabLayout.setMsgMargin(position, leftPadding,bottomPadding);
    }

    /**
     * 设置Tab背景为一种颜色
     */
    protected void setTabBackground(int pos,@ColorRes int bgColor){
        // The colour resource is resolved against the activity field before it is applied to the
        // badge.
        tabLayout.getMsgView(pos).setBackgroundColor(ContextCompat.getColor(activity,bgColor));
    }

    protected void setTabMsgSize(int position, int size){
        // Sets the size of the badge on the given tab through the tab library's helper.
        com.flyco.tablayout.utils.UnreadMsgUtils.setSize(tabLayout.getMsgView(position), size);
    }

    protected void setTabStrokeColor(int position, @ColorRes int color){
        tabLayout.getMsgView(position).setStrokeColor(ContextCompat.getColor(activity,color));
    }
    protected void setTabStrokeWidth(int position, int width){
        tabLayout.getMsgView(position).setStrokeWidth(width);
    }

    protected void showDot(int position){
        // Shows a plain dot badge; showMsg shows a number instead.
        tabLayout.showDot(position);
    }

    protected void showMsg(int position, int num){
        tabLayout.showMsg(position, num);
    }
}

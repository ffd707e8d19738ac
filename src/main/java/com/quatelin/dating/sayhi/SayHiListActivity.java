/*
 * Hosts a two-page tabbed screen of say-hi lists: page 0 shows every sent greeting and page 1
 * shows replies, and page 1 is the one shown on entry. The pager adapter creates the two list
 * fragments and keeps references to them, so the toolbar filter button can reach the page in view.
 * Tapping that button opens one of two lazily built sort dialogs, one per page, and each passes
 * the chosen order into its own fragment. The reply page reports its unread count back through a
 * listener, which either passes the count to tab 1 or selects tab 1.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.dialog.SayHiFilterDialog;
import com.quatelin.framework.base.BaseTabbarTitleCenterFragmentActivity;
import com.quatelin.request.RequestJniSayHi;

/**
 * sayHiList Page
 */
public class SayHiListActivity extends BaseTabbarTitleCenterFragmentActivity {

    private SayHiTabAdapter pagerAdapter;
    private SayHiFilterDialog allSortPopup;
    private SayHiFilterDialog responseSortPopup;
    /**
     * Vertical offset given to both sort dialogs through setOffsetY when each is first built.
     */
    private final int popupOffsetY = -10;

    /**
     * Index of the tab shown on entry and styled in initViews; in the adapter's order, 1 is the
     * reply page.
     */
    private final int defaultTab = 1;

    /**
     * Set on the reply fragment when the adapter creates it. A positive count is passed to showMsg
     * for tab 1, while zero or a negative count selects tab 1 instead.
     */
    SayHiListResponseFragment.UnreadCountListener responseCountListener = new SayHiListResponseFragment.UnreadCountListener() {
        @Override
        public void onUnreadCount(int count) {
            if (count > 0) {
                showMsg(1, count);
            }else {
                selectTab(1);
            }
        }
    };

    /**
     * 展示all的筛选
     */
    private void showAllSortPopup(View v){
        // The dialog is built on the first tap and reused afterwards, so later taps only anchor
        // and show it. The dialog works in reply-order values, so the callback maps UnRead to the
        // all-page UnRead order and every other choice to Latest before calling the fragment at
        // page 0.
        if(allSortPopup == null){
            allSortPopup = new SayHiFilterDialog(activity) {
                @Override
                public void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType orderBy) {
                    ((SayHiListAllFragment) pagerAdapter.getFragment(0))
                            .applyOrder(orderBy == RequestJniSayHi.SayHiResponseOrderType.UnRead ?
                                    RequestJniSayHi.SayHiOrderType.UnRead : RequestJniSayHi.SayHiOrderType.Latest);
                }
            };
            // Both dialogs start with the replied option hidden and UnRead selected, which matches
            // the starting order of each fragment.
            allSortPopup.setOffsetY(popupOffsetY);
            allSortPopup.setRepliedVisible(false);
            allSortPopup.selectOrder(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        }

        // Anchored to the tapped view on every call, because setClickedView runs outside the
        // one-time setup.
        allSortPopup.setClickedView(v);
        allSortPopup.show();
    }

    /**
     * 展示reply的筛选
     */
    private void showResponseSortPopup(View v){
        // Same lazy build as the all-page dialog, except that the chosen order is passed unchanged
        // to the fragment at page 1.
        if(responseSortPopup == null){
            responseSortPopup = new SayHiFilterDialog(activity) {
                @Override
                public void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType orderBy) {
                    ((SayHiListResponseFragment) pagerAdapter.getFragment(1)).applyOrder(orderBy);
                }
            };
            responseSortPopup.setOffsetY(popupOffsetY);
            responseSortPopup.setRepliedVisible(false);
            responseSortPopup.selectOrder(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        }
        responseSortPopup.setClickedView(v);
        responseSortPopup.show();
    }

    /**
     * Launches this screen with no extras; the starting tab is fixed by defaultTab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SayHiListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // The guard makes repeated calls return the one adapter whose fragment array the sort
        // dialogs read.
        if (pagerAdapter == null) {
            pagerAdapter = new SayHiTabAdapter(this);
        }
        return pagerAdapter;
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        trackPageActivity(true);
        // Adds the filter button; onClick checks its id to open a sort dialog.
        getAppBar().addButtonToRight(R.id.common_button_mainmenu,"", R.drawable.ic_say_hi_filter);
        tabLayout.setIndicatorMargin(10, tabLayout.getIndicatorMarginTop(), 10, tabLayout.getIndicatorMarginBottom());
        setTabBackground(defaultTab, R.color.red_color);
        setTabStrokeColor(defaultTab, R.color.red_color);
        setTabPadding(1, -10, 0);
        tabLayout.setTabPadding(20);
        // Moves the pager to defaultTab, so the reply page is the one visible on entry.
        viewPager.setCurrentItem(defaultTab);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()== R.id.common_button_mainmenu){
            // Page 0 opens the all-page dialog; any other page opens the reply dialog.
            if(viewPager.getCurrentItem()==0){
                showAllSortPopup(v);
            }else{
                showResponseSortPopup(v);
            }
        }
    }

    /**
     * Pager adapter for the two fixed pages. The titles array sets the page count, and the
     * fragments array holds one fragment per page so that getFragment can return it.
     */
    private class SayHiTabAdapter extends FragmentStatePagerAdapter {

        private String[] titles = new String[]{"All", "Pending Reply"};
        private Fragment[] fragments;

        public SayHiTabAdapter(FragmentActivity fragment) {
            super(fragment.getSupportFragmentManager());
            // Sized from titles, so both arrays share the indices 0 and 1.
            fragments = new Fragment[titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Returns null until that page has been created by getItem or captured in instantiateItem.
         */
        public Fragment getFragment(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The state adapter can return a fragment the FragmentManager restored without calling
            // getItem. Capturing the reference here as well keeps the array in step with the
            // fragment actually shown.
            Object item = super.instantiateItem(container, position);
            fragments[position] = (Fragment) item;
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment when one exists, so each page is built once per adapter.
            if (fragments[position] != null) {
                return fragments[position];
            }

            Fragment fragment = null ;

            switch (position) {
                case 0:
                    fragment = SayHiListAllFragment.newInstance();
                    break;
                case 1:
                    fragment = SayHiListResponseFragment.newInstance();
                    ((SayHiListResponseFragment)fragment).setUnreadCountListener(responseCountListener);
                    break;
            }

            // Any position other than 0 or 1 would store null, but getCount keeps positions inside
            // that range.
            fragments[position] = fragment;

            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles[position];
        }
    }

}

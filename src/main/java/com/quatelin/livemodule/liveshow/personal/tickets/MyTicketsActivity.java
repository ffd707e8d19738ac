/*
 * Hosts a two-tab tickets screen, with scheduled and history tabs, in a ViewPager driven by a
 * TabPageIndicator. onCreate sets up the action bar and builds the pager adapter in initViews. It
 * then picks the starting tab from the pageIndex extra that launch puts in the intent. The
 * adapter's page count and titles come from the MyTicketsTab enum, and each page is a
 * CalendarFragment in a different show mode, cached per position through soft references. Page
 * selections reach this activity through the indicator and are forwarded to
 * onAnalyticsPageSelected.
 */
package com.quatelin.livemodule.liveshow.personal.tickets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.home.CalendarFragment;
import com.quatelin.livemodule.utils.DisplayUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MyTicketsActivity extends BaseActionBarFragmentActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Intent extra key shared by launch, which writes it, and selectPageFromIntent, which reads
	 * it.
	 */
	private static final String PAGE_INDEX = "pageIndex";
    // 界面元素
    private TabPageIndicator tabPageIndicator;
    private ViewPager viewPager;

    private MyTicketsAdapter adapter;

    private void selectPageFromIntent() {
        // 默认选中数据
        int defaultSelect = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(PAGE_INDEX)) {
                defaultSelect = bundle.getInt(PAGE_INDEX);
            }
        }

        // Out-of-range indexes are ignored and the pager stays on page 0; with two tabs, 1 selects
        // History while 5 or -1 leaves the first tab.
        if (defaultSelect >= 0 && defaultSelect < adapter.getCount()) {
            viewPager.setCurrentItem(defaultSelect);
        }
    }

    private void initViews() {
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.tabPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);

        adapter = new MyTicketsAdapter(this);
        viewPager.setAdapter(adapter);
        // The indicator takes its tabs and titles from the pager's adapter, so the adapter is set
        // on the pager before this call.
        tabPageIndicator.setViewPager(viewPager);
        tabPageIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabPageIndicator.setDividerColor(Color.TRANSPARENT);
        tabPageIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10));
        // The activity is registered on the indicator rather than directly on the pager, so its
        // page callbacks arrive through the indicator.
        tabPageIndicator.setOnPageChangeListener(this);
    }

    /**
     * 启动My Tickets Activity
     * @param context
     * @param defultSelectIndex  默认选中的tab index
     */
    static public void launch(Context context, int defultSelectIndex){
    	// Any int is stored here; selectPageFromIntent later drops values outside the tab range.
    	Intent intent = new Intent(context, MyTicketsActivity.class);
    	intent.putExtra(PAGE_INDEX, defultSelectIndex);
    	context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_my_tickets);
        setBackEnabled(true);
        setTitleWithColor(getString(R.string.my_tickets_invite_title), R.color.theme_default_black);
        hideBottomDivider();
        initViews();
        // This must run after initViews, because it reads adapter.getCount() and moves viewPager.
        selectPageFromIntent();

    }

    @Override
    public void onPageSelected(int position) {
        onAnalyticsPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The order matters: each ordinal is both a pager position and an index into the myTicketsTags
     * title array.
     */
    public enum MyTicketsTab {
        Scheduled,
        History;
    }


    public class MyTicketsAdapter extends FragmentPagerAdapter {
        private String[] titles = null;
        /**
         * Keyed by page position; a soft reference lets an unused fragment be reclaimed under
         * memory pressure, after which getItem builds a new one.
         */
        private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache = null;

        public MyTicketsAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            titles = activity.getResources().getStringArray(R.array.myTicketsTags);
            fragmentCache = new HashMap<>();
        }

        private String getTabTitle(MyTicketsTab tabtype) {
            // Guards against a title array shorter than the enum, in which case the tab gets an
            // empty label.
            if (tabtype.ordinal() < titles.length) {
                return titles[tabtype.ordinal()];
            } else {
                return "";
            }
        }

        @Override
        public int getCount() {
            return MyTicketsTab.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            SoftReference<BaseFragment> softRf = fragmentCache.get(position);
            // The cached fragment is reused only while its soft reference has not been cleared.
            if (softRf != null && softRf.get() != null) {
                return softRf.get();
            }
            BaseFragment fragment = null;
            // Position 0 shows unused tickets and position 1 shows history, matching the Scheduled
            // and History order of the enum.
            switch (position) {
                case 0: {
                    fragment = CalendarFragment.newInstance(CalendarFragment.ShowType.UNUSED);
                    break;
                }
                case 1: {
                    fragment = CalendarFragment.newInstance(CalendarFragment.ShowType.HISTORY);
                    break;
                }
            }

            fragmentCache.put(position, new SoftReference<BaseFragment>(fragment));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the enum gets an empty title instead of an index error.
            if (position < MyTicketsTab.values().length) {
                return getTabTitle(MyTicketsTab.values()[position]);
            } else {
                return "";
            }
        }

    }

}

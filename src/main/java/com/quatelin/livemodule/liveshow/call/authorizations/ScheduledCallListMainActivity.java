/*
 * Top-level screen with two swipeable tabs, "Scheduled Calls" and "Call me", linking a
 * SlidingTabLayout to a ViewPager. The pager adapter creates ScheduledCallTabFragment for the
 * first page and ScheduledCallAuthTabFragment for the second. It caches each one behind a soft
 * reference keyed by position. The activity registers itself as the page listener so that every
 * page selection is reported through onAnalyticsPageSelected. Other screens open it through start.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ScheduledCallListMainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ScheduledCallPagerAdapter pagerAdapter;

    private void initViews() {
        //title
        ((ImageView) findViewById(R.id.act_flowers_main_iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (SlidingTabLayout) findViewById(R.id.act_flowers_main_tabPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.act_flowers_main_viewPagerContent);
        viewPager.addOnPageChangeListener(this);
        // The adapter is set on the pager before setViewPager, because the tab strip reads its
        // page count and titles from the pager's adapter.
        pagerAdapter = new ScheduledCallPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ScheduledCallListMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_call_list_main);
        setStatusBarDarkColor(R.color.white);
        initViews();
        initData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is Scheduled Calls and 1 is Call me, following the titles array.
        onAnalyticsPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initData() {

    }

    private class ScheduledCallPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles fix the page count at 2 and label each position, so the branch in getItem
         * must follow the same order.
         */
        private String[] titles = new String[]{"Scheduled Calls", "Call me"};
        /**
         * With soft references the garbage collector may reclaim a cached fragment under memory
         * pressure, and getItem then builds a new one.
         */
        private HashMap<Integer, SoftReference<Fragment>> fragmentCache = null;

        public ScheduledCallPagerAdapter(FragmentActivity act) {
            super(act.getSupportFragmentManager());
            fragmentCache = new HashMap<Integer, SoftReference<Fragment>>();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            SoftReference<Fragment> ref = fragmentCache.get(position);
            // Both checks are needed: the first covers a position with no entry yet, the second an
            // entry whose referent was cleared.
            if (null != ref && null != ref.get()) {
                return ref.get();
            }

            ScheduledCallTabBaseFragment fragment = null;
            // Any position other than 0 gets the authorization tab, which with two titles means
            // only position 1.
            if (position!=0) {
                fragment = new ScheduledCallAuthTabFragment();
            } else {
                fragment = new ScheduledCallTabFragment();
            }
            fragmentCache.put(position, new SoftReference<Fragment>(fragment));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

/*
 * Hosts a ViewPager of fragments under a SlidingTabLayout tab strip, both inflated from one
 * layout. Callers must call init with an activity, titles and fragments before the pager shows
 * anything. The adapter reads both arrays and takes the page count from the titles array. When the
 * pager requests a page, a fragment implementing ISlidingTabFragment receives a listener tied to
 * that position, and each count it reports rewrites that tab's title. The page-change and
 * tab-select callbacks are registered but empty.
 */
package com.quatelin.view.slidingTabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quatelin.dating.R;

public class SlidingTabView extends FrameLayout implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    private String[] mTitles;
    private Fragment[] fragmentArr;

    private SlidingTabLayout tabPageIndicator;
    private ViewPager viewPagerContent;
    private PagerAdapter pageAdapter;

    public SlidingTabView(@NonNull Context context) {
        this(context,null);
    }

    public SlidingTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    private void createView(){
        // Inflated without attaching to this view, then added explicitly by the addView at the end
        // of this method.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_sliding_tab,this,false);
        viewPagerContent = rootView.findViewById(R.id.viewPagerContent);
        // Keeps two pages on each side of the current one alive, so their state is retained.
        viewPagerContent.setOffscreenPageLimit(2);
        viewPagerContent.addOnPageChangeListener(this);
        tabPageIndicator = rootView.findViewById(R.id.tabPageIndicator);
        tabPageIndicator.setOnTabSelectListener(this);
        addView(rootView);
    }

    public SlidingTabLayout getTabPageIndicator(){
        return tabPageIndicator;
    }


    public void init(FragmentActivity activity, String[] mTitles, Fragment[] fragmentArr){
        this.mTitles = mTitles;
        this.fragmentArr = fragmentArr;
        pageAdapter = new PagerAdapter(activity);
        viewPagerContent.setAdapter(pageAdapter);
        // The adapter is set on the pager first, because the strip builds its tabs from that
        // adapter's page titles.
        tabPageIndicator.setViewPager(viewPagerContent);
    }

    /**
     * 将各个Fragment装进SlidingTabLayout里
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentActivity fragmentActicity) {
            super(fragmentActicity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array, so fragmentArr needs at least as many
            // entries or getItem fails on the missing index.
            return mTitles.length;
        }

        public Fragment getFragment(int position) {
            return fragmentArr[position];
        }

        @Override
        public Fragment getItem(final int position) {
            // The same stored instance is returned on every request, and a new listener is
            // installed each time the pager asks for this position.
            Fragment fragment = fragmentArr[position];
            if(fragment instanceof ISlidingTabFragment){
                ((ISlidingTabFragment)fragment).setOnSlidingTabNumListener(new SlidingTabNumListener(){
                    @Override
                    public void onNumUpdate(int radioIndex, int favsSum) {
                        // The listener uses the index the fragment reports, not the captured
                        // position. Example: title Likes with a count of 3 shows Likes(3), and a
                        // count of 0 or less restores plain Likes.
                        if(favsSum > 0){
                            tabPageIndicator.getTitleView(radioIndex).setText(mTitles[radioIndex]+"("+ favsSum+")");
                        }else{
                            tabPageIndicator.getTitleView(radioIndex).setText(mTitles[radioIndex]);
                        }
                    }
                },position);
            }
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * Empty, so selecting a tab adds nothing beyond the strip and pager's own behaviour.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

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

}

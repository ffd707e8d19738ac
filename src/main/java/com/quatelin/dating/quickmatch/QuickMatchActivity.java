/*
 * Hosts two tabs, matches and liked, in a view pager backed by a fragment pager adapter. onCreate
 * records a page visit, adds both tabs, attaches the adapter and selects the first tab. The
 * activity itself listens for page changes. Each time the second page is selected, the liked
 * fragment is asked to load data again, and every tab selection is tracked by its index.
 */
package com.quatelin.dating.quickmatch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseTabbarTitleFragmentActivity;
import com.quatelin.view.TitleTabBar;

public class QuickMatchActivity extends BaseTabbarTitleFragmentActivity {

    private QuickMatchPagerAdapter pagerAdapter;

    /**
     * Only the back button finishes the activity; any other view passed in is ignored.
     */
    public void onClickCancel(View view) {
        if(view.getId() == R.id.common_button_back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //埋点统计
        trackPageActivity(true);

        TitleTabBar tabBar = getTitleTabBar();
        tabBar.AddTab(0,getString(R.string.matches),getResources().getDrawable(R.drawable.ic_female_contact_white_24dp));
        tabBar.AddTab(1,getString(R.string.i_like),getResources().getDrawable(R.drawable.ic_favorite_white_24dp));

        pagerAdapter = new QuickMatchPagerAdapter(getSupportFragmentManager());
        getViewPager().setAdapter(pagerAdapter);
        // Registering the activity as the listener makes swipes reach onPageSelected below.
        getViewPager().setOnPageChangeListener(this);

        tabBar.SelectTab(0);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Reloads the liked list with false each time its page is shown. Nothing happens if the
        // pager has not yet instantiated that fragment.
        if(position == 1){
            QuickMatchLikeFragment f = pagerAdapter.likeFragment;
            if(f != null){
                f.loadData(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private class QuickMatchPagerAdapter extends FragmentPagerAdapter{

        private QuickMatchMatchesFragment matchesFragment;
        private QuickMatchLikeFragment likeFragment;

        public QuickMatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * After recreation the fragment manager can hand back existing fragments without calling
         * getItem. Capturing them here keeps the adapter's references pointing at the fragments
         * actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if(position == 0){
                matchesFragment = (QuickMatchMatchesFragment) f;
            }else if(position == 1){
                likeFragment = (QuickMatchLikeFragment) f;
            }
            return f;
        }

        /**
         * Creates each fragment at most once per adapter. Positions other than 0 and 1 would
         * return null, but a count of 2 keeps them out of range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    if(matchesFragment == null){
                        matchesFragment = QuickMatchMatchesFragment.newInstance();
                    }
                    fragment = matchesFragment;
                    break;
                case 1:
                    if(likeFragment == null){
                        likeFragment = QuickMatchLikeFragment.newInstance();
                    }
                    fragment = likeFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        // Tracks the page by tab index after the base class handles the selection.
        trackPage(index);
    }
}

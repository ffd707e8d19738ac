/*
 * Hosts two tabs, the general video list and the favorite videos, in a pager whose adapter creates
 * each fragment once and caches it. A broadcast receiver registered in setupContent and
 * unregistered in onDestroy switches back to the first tab when the video-show action arrives. On
 * entry, and only when VersionChecks.isVersion389 holds, a guide dialog is shown once and the fact
 * is stored in GuidePrefs.
 */
package com.quatelin.dating.videoshow;

import app.chat.cache.GuidePrefs;
import app.chat.cache.VersionChecks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.dialog.VideoShowGuideDialog;
import com.quatelin.framework.base.BaseTabbarTitleCenterFragmentActivity;

public class VideoShowListActivity extends BaseTabbarTitleCenterFragmentActivity {
    private BroadcastReceiver videoShowReceiver;
    private VideoShowPagerAdapter pagerAdapter;

    /**
     * The filter admits a single action, so the receiver only handles that action and then selects
     * tab 0.
     */
    private void registerVideoShowReceiver() {
        videoShowReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("qn.ACTION_QN_TO_VIDEO_SHOW_TAG")) {
                    getViewPager().setCurrentItem(0);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("qn.ACTION_QN_TO_VIDEO_SHOW_TAG");
        BroadcastManager.registerReceiver(activity, videoShowReceiver, filter);
    }

    public static void launch(Context context) {
        launchWithClearTop(context, false);
    }

    /**
     * With clearTop, SINGLE_TOP plus CLEAR_TOP brings an existing instance in the task to the
     * front and closes the activities above it instead of starting a second copy; the empty-view
     * link in UnlockedVideosFragment uses this.
     */
    public static void launchWithClearTop(Context context, boolean clearTop) {
        Intent intent = new Intent(context, VideoShowListActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        pagerAdapter = new VideoShowPagerAdapter(this);
        return pagerAdapter;
    }

    @Override
    protected void setupContent() {
        registerVideoShowReceiver();
    }

    @Override
    protected void initViews() {
        super.initViews();

        trackPageActivity(true);

        tabLayout.setIndicatorMargin(10, tabLayout.getIndicatorMarginTop(), 10, tabLayout.getIndicatorMarginBottom());

        getViewPager().setCurrentItem(0);

        // The guide is marked as shown right after show(), so it appears on one visit at most even
        // if dismissed at once.
        if (VersionChecks.isVersion389(activity)) {
            GuidePrefs guidePrefs = new GuidePrefs(activity);
            if (!guidePrefs.isVideoShowGuideShown()) {
                VideoShowGuideDialog guideDialog = new VideoShowGuideDialog(activity, R.string.video_guide_title, R.string.video_guide_des, R.string.video_guide_btn);
                guideDialog.show();
                guidePrefs.markVideoShowGuideShown();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManager.unregisterReceiver(activity, videoShowReceiver);
    }

    /**
     * Position 0 maps to VideoShowFragment and position 1 to FavVideoFragment; the titles array
     * fixes the count at 2.
     */
    private class VideoShowPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = {"Video Show", "Favorite Videos"};
        private Fragment[] fragments = new Fragment[titles.length];

        public VideoShowPagerAdapter(FragmentActivity context) {
            super(context.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Returns null for a position whose getItem has not yet run in this adapter instance.
         */
        public Fragment getFragment(int pos) {
            return fragments[pos];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment so repeated getItem calls for a position yield the same
            // instance.
            if (fragments[position] != null) {
                return fragments[position];
            }

            Fragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = VideoShowFragment.newInstance();
                }
                break;
                case 1: {
                    fragment = FavVideoFragment.newInstance();
                }
                break;
                default:
                    break;
            }
            fragments[position] = fragment;

            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

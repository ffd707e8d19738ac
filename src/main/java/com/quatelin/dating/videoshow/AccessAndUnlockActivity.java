package com.quatelin.dating.videoshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseTabbarTitleFragmentActivity;
import com.quatelin.view.TitleTabBar;

/**
 * The member's video show requests: the access keys asked for and not answered yet (Pending)
 * and the videos already unlocked. accessType picks the tab it opens on: 0 the pending requests,
 * 1 the unlocked videos.
 */
public class AccessAndUnlockActivity extends BaseTabbarTitleFragmentActivity {

    private static final String EXTRA_ACCESS_TYPE = "accessType";

    private AccessPagerAdapter pagerAdapter;

    public static void start(Context context, int accessType) {
        Intent intent = new Intent(context, AccessAndUnlockActivity.class);
        intent.putExtra(EXTRA_ACCESS_TYPE, accessType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPageActivity(true);

        TitleTabBar tabBar = getTitleTabBar();
        tabBar.AddTab(0, getString(R.string.pending_approved), null);
        tabBar.AddTab(1, "Unlocked", null);

        pagerAdapter = new AccessPagerAdapter(getSupportFragmentManager());
        getViewPager().setAdapter(pagerAdapter);
        getViewPager().setOnPageChangeListener(this);

        int accessType = getIntent().getIntExtra(EXTRA_ACCESS_TYPE, 0);
        tabBar.SelectTab(accessType == 1 ? 1 : 0);
    }

    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        trackPage(index);
    }

    private class AccessPagerAdapter extends FragmentPagerAdapter {

        private PendingFragment pendingFragment;
        private UnlockedVideosFragment unlockedFragment;

        AccessPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (pendingFragment == null) {
                    pendingFragment = new PendingFragment();
                }
                return pendingFragment;
            }
            if (unlockedFragment == null) {
                unlockedFragment = UnlockedVideosFragment.newInstance();
            }
            return unlockedFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

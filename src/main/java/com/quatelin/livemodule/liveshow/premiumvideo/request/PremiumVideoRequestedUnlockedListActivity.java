package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

/**
 * 视频密钥请求及已解锁列表: two tabs, the man's premium video key requests (the granted ones, videos
 * he can unlock, and the pending ones) and the videos he has unlocked.
 */
public class PremiumVideoRequestedUnlockedListActivity extends BaseFragmentActivity {

    private static final int PAGE_REQUESTED = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PremiumVideoRequestedUnlockedListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(this);
        root.addView(tabLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.viewPager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        final String[] titles = {getString(R.string.premium_video_requested_tab), getString(R.string.premium_video_unlocked_tab)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == PAGE_REQUESTED ? new PremiumVideoAccessKeyRequestsFragment()
                        : new PremiumVideoUnlockedFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}

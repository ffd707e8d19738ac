package com.quatelin.livemodule.liveshow.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.personal.mycontact.MyContactListFragment;

/**
 * The pages of the Live home, under the tabs at its top: the broadcasters to discover (the
 * featured list) and the member's contacts.
 */
public class MainFragmentPagerAdapter4Top extends FragmentPagerAdapter {

    /**
     * The home's tabs by their page; the featured broadcasters are the ones to discover, so both
     * name the first page.
     */
    public enum TABS {
        TAB_INDEX_DISCOVER(0),
        TAB_INDEX_FEATURED(0),
        TAB_INDEX_CONTACTS(1);

        public final int index;

        TABS(int index) {
            this.index = index;
        }
    }

    private static final int PAGE_COUNT = 2;

    private final Context context;

    public MainFragmentPagerAdapter4Top(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == TABS.TAB_INDEX_CONTACTS.index) {
            return new MyContactListFragment();
        }
        return new FeaturedListFragment();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == TABS.TAB_INDEX_CONTACTS.index) {
            return context.getString(R.string.contacts);
        }
        return "Discover";
    }
}

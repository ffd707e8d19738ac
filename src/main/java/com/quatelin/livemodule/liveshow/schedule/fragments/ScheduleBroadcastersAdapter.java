/*
 * Pages two schedule-broadcaster lists: position 0 holds the contact list and position 1 the
 * follow list. Each fragment, whether created in getItem or restored in instantiateItem, is stored
 * by position as a SoftReference, so it can be reused and reached by clearFragmentSearch.
 * setPrimaryItem records the page currently in front for getPrimaryFragment.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.schedule.listener.ScheduleCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Set;

public class ScheduleBroadcastersAdapter extends FragmentPagerAdapter {

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private BaseFragment primaryFragment;

    /**
     * Soft references let the collector clear entries under memory pressure; getItem then builds a
     * new fragment for that position.
     */
    private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache = null;

    public BaseFragment getPrimaryFragment(){
        return primaryFragment;
    }

    /**
     * Passes an empty result to every cached fragment that is a ScheduleCallback
     */
    public void clearFragmentSearch(){
        if(fragmentCache != null) {
            Set<Integer> keys = fragmentCache.keySet();
            for (Integer key : keys) {
                SoftReference<BaseFragment> fragmentSoftReference = fragmentCache.get(key);
                // Entries whose fragment has already been collected are skipped.
                if (fragmentSoftReference != null && fragmentSoftReference.get() != null) {
                    BaseFragment fragment = fragmentSoftReference.get();
                    if(fragment != null && fragment instanceof ScheduleCallback){
                        ((ScheduleCallback) fragment).onResult("");
                    }
                }
            }
        }
    }

    public ScheduleBroadcastersAdapter(FragmentManager fm) {
        super(fm);

        fragmentCache = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        SoftReference<BaseFragment> fragmentSoftReference = fragmentCache.get(position);
        // A fragment that is still cached is returned as is, so the same instance is not created
        // twice.
        if(fragmentSoftReference != null && fragmentSoftReference.get() != null){
            return fragmentSoftReference.get();
        }

        BaseScheduleBroadcastersFragment fragment = null;
        if(position == 0){
            fragment = new ScheduleContactListFragment();
        }
        else if(position == 1){
            fragment = new ScheduleFollowListFragment();
        }

        // The new fragment is cached before it is returned, so later getItem calls and
        // clearFragmentSearch can find it.
        fragmentCache.put(position, new SoftReference<BaseFragment>(fragment));
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages restored by the FragmentManager skip getItem, so cache whatever is attached here.
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            fragmentCache.put(position, new SoftReference<BaseFragment>((BaseFragment) item));
        }
        return item;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast needs every page object to be a BaseFragment, which holds for both fragments
        // getItem creates.
        primaryFragment = (BaseFragment)object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The count has to match the two positions getItem handles.
        return 2;
    }
}

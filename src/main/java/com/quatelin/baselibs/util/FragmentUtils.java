package com.quatelin.baselibs.util;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Adds fragments to a container in code and switches which of them is visible.
 */
public class FragmentUtils {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int containerId) {
        addFragment(fragmentManager, fragment, containerId, false);
    }

    /**
     * Adds the fragment under its class name as tag, hidden when isHide is set. A fragment already
     * added is left as it is.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int containerId,
                                   boolean isHide) {
        if (fragmentManager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, fragment, fragment.getClass().getName());
        if (isHide) {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The added fragment of the given class, or null.
     */
    public static Fragment findFragment(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass) {
        if (fragmentManager == null || fragmentClass == null) {
            return null;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment != null) {
            return fragment;
        }
        for (Fragment f : fragmentManager.getFragments()) {
            if (f != null && f.getClass() == fragmentClass) {
                return f;
            }
        }
        return null;
    }

    /**
     * Shows the first fragment and hides the second.
     */
    public static void hideShowFragment(Fragment showFragment, Fragment hideFragment) {
        if (showFragment == null || showFragment.getFragmentManager() == null) {
            return;
        }
        FragmentTransaction ft = showFragment.getFragmentManager().beginTransaction();
        if (hideFragment != null && hideFragment != showFragment && hideFragment.isAdded()) {
            ft.hide(hideFragment);
        }
        ft.show(showFragment).commitAllowingStateLoss();
    }

    /**
     * Shows the fragment and hides every other fragment of its manager.
     */
    public static void hideAllShowFragment(Fragment showFragment) {
        if (showFragment == null || showFragment.getFragmentManager() == null) {
            return;
        }
        FragmentManager fm = showFragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != showFragment) {
                ft.hide(f);
            }
        }
        ft.show(showFragment).commitAllowingStateLoss();
    }

    /**
     * Hides every fragment of the manager.
     */
    public static void hideFragments(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }
}

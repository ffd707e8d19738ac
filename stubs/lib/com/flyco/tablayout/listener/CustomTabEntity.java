package com.flyco.tablayout.listener;

/**
 * Stands in for CustomTabEntity of FlycoTabLayout (not served by any registry): the data of one
 * tab of a CommonTabLayout. Written from the callers.
 */
public interface CustomTabEntity {

    String getTabTitle();

    /** Drawable resource shown on the selected tab; 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown on an unselected tab; 0 for none. */
    int getTabUnselectedIcon();
}

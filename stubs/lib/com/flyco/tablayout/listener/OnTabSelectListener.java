package com.flyco.tablayout.listener;

/**
 * Stands in for OnTabSelectListener of FlycoTabLayout (not served by any registry): told when a
 * tab is chosen by a tap. Written from the callers.
 */
public interface OnTabSelectListener {

    /** A tap chose a tab other than the current one. */
    void onTabSelect(int position);

    /** A tap hit the tab that was already current. */
    void onTabReselect(int position);
}

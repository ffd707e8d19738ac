/*
 * Contract for tab pages that report a count shown beside their tab title.
 */
package com.quatelin.view.slidingTabs;

public interface ISlidingTabFragment {

    void notifyUpdateNum(int number);
    void setOnSlidingTabNumListener(SlidingTabNumListener listener, int index);

}

/*
 * Callback through which a tab page pushes a new count for its tab.
 */
package com.quatelin.view.slidingTabs;

public interface SlidingTabNumListener{

    // index:标题在tab中的位置，favsSum：当前需要更新的数目
    public abstract void onNumUpdate(int index, int favsSum);
}

package com.quatelin.livemodule.framework.canadapter;

import android.view.View;

/**
 * Hears taps on the child views that an adapter's setItemListener registered.
 */
public interface CanOnItemListener {

    void onItemChildClick(View view, int position);
}

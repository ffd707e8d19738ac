/*
 * Callback for a view click, receiving the clicked view.
 */
package com.quatelin.dating.ametocd;

import android.view.View;

public interface ViewClickHandler {
    void onViewClick(View view);
}

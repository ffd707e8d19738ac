package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * Stands in for NewbieGuide (com.app.hubert, not served by any registry): the entry to build a
 * guide overlay over an activity. Written from the callers.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}

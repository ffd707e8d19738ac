/*
 * Persists the float window's top-left position as two integers in SayHiPreferences, so it
 * survives between window shows.
 */
package com.quatelin.livemodule.liveshow.liveroom.floatwindow;

import android.content.Context;
import android.graphics.Point;

import com.quatelin.livemodule.liveshow.SayHiPreferences;

public class FloatWindowPositionCache {

    private static final String KEY_X = "live_room_float_window_x";
    private static final String KEY_Y = "live_room_float_window_y";
    private static final int DEFAULT_COORD = -1;

    private SayHiPreferences store;

    public FloatWindowPositionCache(Context context) {
        store = new SayHiPreferences(context);
    }

    public Point getSavedPosition() {
        return store.getPoint(KEY_X, KEY_Y, DEFAULT_COORD);
    }

    public boolean hasSavedPosition() {
        Point point = getSavedPosition();
        // Missing values read as -1, and any negative coordinate fails here, so a position saved
        // partly off the left or top edge, e.g. (-30, 200), counts as none.
        return point.x >= 0 && point.y >= 0;
    }

    public void savePosition(int x, int y) {
        store.savePoint(KEY_X, x, KEY_Y, y);
    }
}

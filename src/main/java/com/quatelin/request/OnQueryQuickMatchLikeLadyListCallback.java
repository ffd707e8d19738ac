/*
 * Callback receiving a success flag, error strings, a QuickMatchLady array and an int
 * lastOnlineTime.
 */
package com.quatelin.request;

import com.quatelin.request.item.QuickMatchLady;

public interface OnQueryQuickMatchLikeLadyListCallback {
    void OnQueryQuickMatchLikeLadyList(boolean isSuccess, String errno, String errmsg, QuickMatchLady[] items, int lastOnlineTime);
}

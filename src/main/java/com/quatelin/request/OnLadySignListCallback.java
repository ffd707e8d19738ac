/*
 * Callback receiving a success flag, error strings and a LadySignItem array.
 */
package com.quatelin.request;

import com.quatelin.request.item.LadySignItem;

public interface OnLadySignListCallback {
    void OnLadySignList(boolean isSuccess, String errno, String errmsg, LadySignItem[] items);
}

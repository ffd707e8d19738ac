/*
 * Callback that reports whether an operation succeeded.
 */
package com.quatelin.dating.callServices;

public interface OnResultListener {
    void onResult(boolean success);
}

/*
 * Callback that reports a chosen position as an int index.
 */
package com.quatelin.dating.callServices;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}

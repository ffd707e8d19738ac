/*
 * Lone no-argument callback: a status changed, with no details passed.
 */
package com.quatelin.livemodule.im;

public interface IMStatusListener {

    /**
     * 状态发生改变
     */
    void onStatusChanged();
}

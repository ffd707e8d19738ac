/*
 * Callback reporting only success, error code and message for a play log.
 */
package com.quatelin.request;

public interface OnAddVideoShowVideoPlayLogCallback {

    void onAddVideoShowVideoPlayLog(boolean isSuccess, String errno, String errMsg);
}

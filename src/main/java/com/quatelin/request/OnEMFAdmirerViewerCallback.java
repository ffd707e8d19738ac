package com.quatelin.request;

import com.quatelin.request.item.EMFAdmirerViewerItem;

/**
 * item holds the admirer pop-up contents; check isSuccess first.
 */
public interface OnEMFAdmirerViewerCallback {

    /**
     * 女士爱慕者弹出框
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    public void OnEMFAdmirerViewer(boolean isSuccess, String errno, String errmsg, EMFAdmirerViewerItem item);
}

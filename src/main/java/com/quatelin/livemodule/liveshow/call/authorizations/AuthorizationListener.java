/*
 * Reports either success with an anchor id or cancellation.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

public interface AuthorizationListener {
    void onSuccess(String anchorId);
    void onCancel();
}

/*
 * Single no-argument callback, onAppLogoutSuccess, for receiving a logout-success notification.
 */
package com.quatelin.baselibs.interfaces;

public interface IAppLogoutSuccessCallback {
    void onAppLogoutSuccess();
}

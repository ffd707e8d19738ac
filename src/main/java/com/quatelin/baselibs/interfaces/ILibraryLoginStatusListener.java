/*
 * Listener for login results with user and session details, and for returning to login from a
 * given LibraryType.
 */
package com.quatelin.baselibs.interfaces;

public interface ILibraryLoginStatusListener {

    void onLogin(boolean isSuccess, String userName, String userId, String sessionId, String vipLevel, String msg);

    void onBackToLogin(LibraryType fromLibrary);
}

/*
 * Contract for a pluggable library module identified by a LibraryType. It covers initialization
 * and registering a login-status listener. It also covers getting, setting and clearing cookies as
 * string arrays, and handling a push notification click. Login works either from a user name,
 * password and site id, or from the user details of a completed registration.
 */
package com.quatelin.baselibs.interfaces;

import android.content.Context;

public interface ILibrary {
    void init();
    LibraryType getLibraryType();

    void registerLoginStatusListener(ILibraryLoginStatusListener callback);
    void unregisterLoginStatusListener();
    boolean isLogin();

    void CleanCookiesInfo();
    void SetCookiesInfo(String[] cookies);
    String[] GetCookiesInfo();

    void pushNotificationClickEvent(Context context, String message);

    void login(Context context, String userName, String password, String siteId);
    void loginByRegisterSuccess(Context context, String siteId, String userId, String sessionId,
                                       String firstName, String lastName, String nickName, String photoUrl, String email, Boolean isVip);
}

package com.quatelin.livemodule.liveshow.authorization;

import com.quatelin.livemodule.httprequest.item.LoginItem;

/**
 * Hears the Live module's sign-in and sign-out.
 */
public interface LoginListener {

    /**
     * The end of a sign-in; item is the logged-in member on success.
     */
    void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item);

    /**
     * The member was signed out; isManual when the member asked for it.
     */
    void onLogout(boolean isManual);
}

/*
 * Declares one native call that changes the account password and reports the outcome through the
 * supplied callback.
 */
package com.quatelin.request;

public class RequestJniSetting {

    //========================修改密码==================
	public static native long ChangePassword(String oldPassword,String newPassword,OnRequestCallback callback);
    
}

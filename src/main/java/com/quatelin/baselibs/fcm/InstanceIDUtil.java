/*
 * Static helpers for push tokens: getFCMToken fetches the Firebase instance token, logs it and
 * returns it, while getGcmToken returns an empty string for every input. The private constructor
 * keeps the class from being instantiated.
 */
package com.quatelin.baselibs.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quatelin.baselibs.util.Log;

/**
 * 获取GCM推送Token的相关工具类
 */
public class InstanceIDUtil {

	private InstanceIDUtil() {

	}

	public static String getFCMToken() {
		String token =  FirebaseInstanceId.getInstance().getToken();
		Log.i("info", "------------getFCMToken--------refreshedToken: " + token);
		return token;
	}

	/**
	 * 不再获取GCM Token，始终返回空字符串
	 *
	 * @param senderId  Firebase项目senderid
	 * @return 空字符串
	 */
	public static String getGcmToken(Context context, String senderId) {
        if (TextUtils.isEmpty(senderId)) {
            return "";
        }
        return "";
	}
}

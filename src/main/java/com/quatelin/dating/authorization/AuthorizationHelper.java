package com.quatelin.dating.authorization;

import android.content.Context;
import android.os.Build;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.QnModule;
import com.quatelin.request.OnRegisterCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.RequestOperator;

/**
 * 认证辅助: registers a new member, and ends the login when the server says the session is over
 * (RequestOperator's session timeout), the way a kick-off does.
 */
public class AuthorizationHelper implements RequestOperator.OnSessionTimeoutListener {

	private static final String TAG = AuthorizationHelper.class.getName();

	private static AuthorizationHelper gAuthorizationHelper;

	private Context mContext;

	public static synchronized AuthorizationHelper newInstance(Context context) {
		if (gAuthorizationHelper == null) {
			gAuthorizationHelper = new AuthorizationHelper(context);
		}
		return gAuthorizationHelper;
	}

	public static AuthorizationHelper getInstance() {
		return gAuthorizationHelper;
	}

	private AuthorizationHelper(Context context) {
		mContext = context.getApplicationContext();
		RequestOperator operator = RequestOperator.getInstance();
		if (operator != null) {
			operator.setOnSessionTimeoutListener(this);
		}
	}

	/**
	 * 注册. The device id is fetched first; the result reaches callback.
	 */
	public void register(final String email, final String password, final RegisterParam param, final OnRegisterCallback callback) {
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				RequestJniAuthorization.Register(email, password, param.male, param.firstName, param.lastName,
						param.country.ordinal(), param.birthYear, param.birthMonth, param.birthDay,
						param.weeklyMail, Build.MODEL, deviceId, Build.MANUFACTURER, "", callback);
			}
		});
	}

	@Override
	public void onSessionTimeout(String errno, String errmsg) {
		Log.i(TAG, "onSessionTimeout errno: " + errno);
		QnModule module = QnModule.getInstance();
		if (module != null) {
			module.kickOffUser(errmsg);
		}
	}
}

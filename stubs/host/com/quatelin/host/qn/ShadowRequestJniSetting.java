package com.quatelin.host.qn;

import com.quatelin.host.server.MemberAccount;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniSetting;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the native part of {@link RequestJniSetting}: changing the member's password on the
 * in-memory QN site ({@link QnSite}). The shared account (member.json) keeps its password; the QN
 * site keeps the new one and its sign-ins ask for it from then on ({@link #signIn}).
 */
@Implements(RequestJniSetting.class)
public class ShadowRequestJniSetting {

	/** Shortest and longest password the site takes. */
	private static final int MIN_LENGTH = 4;
	private static final int MAX_LENGTH = 20;

	/** The password that the member chose here, and the account's own one that it stands for. */
	private static String changedPassword;
	private static String accountPassword;

	/**
	 * Signs in with email and password as the QN site knows them: after a change, the new
	 * password and no longer the old one.
	 */
	static synchronized String signIn(String email, String password) {
		MemberAccount member = QnSite.member();
		if (changedPassword == null) {
			return member.signIn(email, password);
		}
		if (password == null || !password.equals(changedPassword)) {
			return null;
		}
		return member.signIn(email, accountPassword);
	}

	/** True when the password is the member's current one on the QN site. */
	static synchronized boolean isPassword(String password) {
		MemberAccount member = QnSite.member();
		return changedPassword == null ? member.matches(member.getEmail(), password)
				: password != null && password.equals(changedPassword);
	}

	@Implementation
	protected static long ChangePassword(String oldPassword, String newPassword, OnRequestCallback callback) {
		return QnSite.answer("ChangePassword", () -> {
			MemberAccount member = QnSite.member();
			if (!member.isSignedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			synchronized (ShadowRequestJniSetting.class) {
				if (!isPassword(oldPassword)) {
					callback.OnRequest(false, QnSite.ERR_LOGIN, "Your current password is not correct.");
					return;
				}
				if (newPassword == null || newPassword.length() < MIN_LENGTH || newPassword.length() > MAX_LENGTH
						|| newPassword.contains(" ")) {
					callback.OnRequest(false, QnSite.ERR_PARAM, "The new password must be " + MIN_LENGTH + " to "
							+ MAX_LENGTH + " characters, without spaces.");
					return;
				}
				if (accountPassword == null) {
					accountPassword = oldPassword;
				}
				changedPassword = newPassword;
			}
			callback.OnRequest(true, "", "");
		});
	}
}

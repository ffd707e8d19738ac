package com.quatelin.host.qn;

import com.quatelin.host.server.MemberAccount;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniSetting;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the native part of {@link RequestJniSetting}: changing the member's password on the
 * in-memory QN site ({@link QnSite}). The shared account (member.json) keeps its password; the QN
 * site keeps the new one and its sign-ins ask for it from then on ({@link #signIn}). A password
 * reset by phone sets the account's own password ({@link #resetPassword}).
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

	/** Why the site refuses a new password, or null when it takes it. */
	private static String refusal(String newPassword) {
		if (newPassword == null || newPassword.length() < MIN_LENGTH || newPassword.length() > MAX_LENGTH
				|| newPassword.contains(" ")) {
			return "The new password must be " + MIN_LENGTH + " to " + MAX_LENGTH + " characters, without spaces.";
		}
		return null;
	}

	/**
	 * A password reset: the account's own password becomes the new one, and a change made here
	 * before no longer stands for it. Why the site refuses the new password, or null when done.
	 */
	static synchronized String resetPassword(String email, String newPassword) {
		String refusal = refusal(newPassword);
		if (refusal != null) {
			return refusal;
		}
		QnSite.member().resetPassword(email, newPassword);
		changedPassword = null;
		accountPassword = null;
		return null;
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
				String refusal = refusal(newPassword);
				if (refusal != null) {
					callback.OnRequest(false, QnSite.ERR_PARAM, refusal);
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

package com.quatelin.host.qn;

import com.quatelin.host.server.MemberAccount;
import com.quatelin.request.OnFindPWCheckCallback;
import com.quatelin.request.OnGetValidSiteIdCallback;
import com.quatelin.request.OnGetWebsiteUrlTokenCallback;
import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.OnRegisterCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.OnTokenLoginCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.AdCDPrivItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.RegisterItem;
import com.quatelin.request.item.ValidSiteIdItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * STAND-IN for the native part of {@link RequestJniAuthorization}: sign-in, registration, password
 * reset, site tokens and phone verification against the in-memory QN site ({@link QnSite}) and
 * the one member account of member.json. A wrong password or an unknown email answers MBCE1001,
 * the error that the login code shows as its own "username or password" message. The other
 * accounts of accounts.json answer as their state asks: a stopped one MBCE1002; one valid on no
 * site an empty site list and MBCE1004. The member's closed account answers MBCE1006 (reactivate).
 * A member registered here signs in as himself: joined today, his email not confirmed yet.
 * No check code is asked for (GetCheckCode hands back no image). Phone codes cannot be sent as a
 * text message here: the stand-in prints the code it made to standard output, as a test gateway
 * would. A signed-out member who names his account gets the code on its checked mobile, and with
 * it sets a new password (the password reset by phone).
 */
@Implements(RequestJniAuthorization.class)
public class ShadowRequestJniAuthorization {

	/** The account has been stopped by the site (the login code's stopped-account screen). */
	private static final String ERR_STOPPED = "MBCE1002";
	/** The account may not sign in on the site (the login code's no-authority screen). */
	private static final String ERR_NO_AUTHORITY = "MBCE1004";
	/** The member closed his account; signing in offers to reactivate it (ReactivateMemberShip). */
	private static final String ERR_REACTIVATE = "MBCE1006";

	private static final Random RANDOM = new Random();

	static LoginItem loginItem(String sessionId) {
		QnSite site = QnSite.get();
		MemberAccount member = QnSite.member();
		site.profileOf(member);
		int[] inviteSites = new int[site.data.liveSiteIds.size()];
		for (int i = 0; i < inviteSites.length; i++) {
			inviteSites[i] = site.data.liveSiteIds.get(i);
		}
		AdCDPrivItem adPriv = new AdCDPrivItem(true, true, true, true, true, true, true);
		String ticketId = "";
		for (QnData.Ticket ticket : site.tickets()) {
			if (ticket.unread > 0) {
				ticketId = ticket.id;
			}
		}
		return new LoginItem(member.getMemberId(), member.getEmail(), site.profile.firstName, site.profile.lastName,
				site.url(member.getPhotoPath()), member.getJoined(), member.isEmailUnconfirmed(), sessionId,
				member.getMemberId(), ticketId,
				// permitted; no risk-control flag is set on live chat, cam share, admirer mail or points
				true, false, false, false, false, true, 0, 3600, "", adPriv,
				// livePop: the member's sites include a Live one, so the app offers Live
				1 /* GooglePlay */, 2 /* Http */, inviteSites, false, inviteSites.length > 0);
	}

	@Implementation
	protected static long Login(String account, String password, String checkCode, String deviceId,
			String versionCode, String model, String manufacturer, String appsflyerId, String utmReferrer,
			boolean isMultiSite, OnLoginCallback callback) {
		return QnSite.answer("Login", () -> {
			QnSite site = QnSite.get();
			MemberAccount.State state = QnSite.member().otherAccountState(account, password);
			if (state == MemberAccount.State.STOPPED) {
				callback.OnLogin(false, ERR_STOPPED, "This account has been stopped.", null);
				return;
			}
			if (state == MemberAccount.State.NO_SITE) {
				callback.OnLogin(false, ERR_NO_AUTHORITY, "This account may not sign in on this site.", null);
				return;
			}
			String sessionId = ShadowRequestJniSetting.signIn(account, password);
			if (sessionId == null) {
				callback.OnLogin(false, QnSite.ERR_LOGIN, "Incorrect email or password.", null);
				return;
			}
			ShadowRequestJni.setSessionCookie(sessionId);
			if (site.accountDeleted) {
				// the member closed his account: the session tells ReactivateMemberShip whose account it is
				callback.OnLogin(false, ERR_REACTIVATE, "This account has been closed.", null);
				return;
			}
			callback.OnLogin(true, "", "", loginItem(sessionId));
		});
	}

	@Implementation
	protected static long TokenLogin(String token, String memberId, String deviceId, String versionCode,
			String model, String manufacturer, OnTokenLoginCallback callback) {
		return QnSite.answer("TokenLogin", () -> {
			MemberAccount member = QnSite.member();
			if (QnSite.get().accountDeleted || !member.acceptsToken(token, memberId)) {
				callback.OnTokenLogin(false, QnSite.ERR_LOGIN, "The sign-in link is not valid.", null);
				return;
			}
			String sessionId = member.getSessionId();
			ShadowRequestJni.setSessionCookie(sessionId);
			callback.OnTokenLogin(true, "", "", loginItem(sessionId));
		});
	}

	@Implementation
	protected static long Register(String email, String password, boolean male, String firstName, String lastName,
			int country, String birthdayY, String birthdayM, String birthdayD, boolean weeklyMail, String model,
			String deviceId, String manufacturer, String utmReferrer, OnRegisterCallback callback) {
		return QnSite.answer("Register", () -> {
			if (QnSite.empty(email) || !email.contains("@") || QnSite.empty(password)
					|| QnSite.empty(firstName)) {
				callback.OnRegister(false, QnSite.ERR_PARAM, "Please fill in every field.", null);
				return;
			}
			if (!male) {
				// ladies have their own accounts, not on this app
				callback.OnRegister(false, ERR_NO_AUTHORITY, "This app is for gentlemen's accounts.", null);
				return;
			}
			LocalDate birthday;
			try {
				birthday = LocalDate.of(Integer.parseInt(birthdayY), Integer.parseInt(birthdayM),
						Integer.parseInt(birthdayD));
			} catch (RuntimeException e) {
				callback.OnRegister(false, QnSite.ERR_PARAM, "Please fill in every field.", null);
				return;
			}
			String manId = QnSite.get().nextId("CM");
			if (!QnSite.member().register(manId, email, password, firstName, lastName, male, birthday.toString(),
					Period.between(birthday, LocalDate.now()).getYears(), country)) {
				callback.OnRegister(false, "MBCE2005", "This email is already registered.", null);
				return;
			}
			// Registered, not signed in yet: the app signs him in with his email and password.
			System.out.println("QN stand-in: activation mail to " + email.trim());
			callback.OnRegister(true, "", "", new RegisterItem(false, manId, email.trim(), firstName, lastName,
					"", "", manId, false));
		});
	}

	@Implementation
	protected static long GetCheckCode(boolean isUseCode, OnRequestOriginalCallback callback) {
		return QnSite.answer("GetCheckCode", () -> callback.OnRequestData(true, "", "", new byte[0]));
	}

	@Implementation
	protected static long FindPWCheck(String email, String checkCode, OnFindPWCheckCallback callback) {
		return QnSite.answer("FindPWCheck", () -> {
			MemberAccount member = QnSite.member();
			String accountEmail = member.accountEmail(email);
			if (accountEmail == null) {
				callback.OnFindPWCheck(false, QnSite.ERR_LOGIN, "There is no account with this email.", "", "");
				return;
			}
			callback.OnFindPWCheck(true, "", "", accountEmail, checkedMobile(email));
		});
	}

	/**
	 * The checked mobile number of the account with this email, or "" when it has none. The site's
	 * profile is of the member signed in last: another account's phone is not known here.
	 */
	private static String checkedMobile(String email) {
		QnData.Profile profile = QnSite.get().profile;
		return QnSite.member().knowsEmail(email) && profile.mobileStatus == 1 ? profile.mobile : "";
	}

	@Implementation
	protected static long SendVerifyEmail(String email, String checkCode, OnRequestCallback callback) {
		return QnSite.answer("SendVerifyEmail", () -> {
			if (QnSite.member().accountEmail(email) == null) {
				callback.OnRequest(false, QnSite.ERR_LOGIN, "There is no account with this email.");
				return;
			}
			System.out.println("QN stand-in: password reset mail to " + email.trim());
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long GetValidSiteId(String email, String password, OnGetValidSiteIdCallback callback) {
		return QnSite.answer("GetValidSiteId", () -> {
			QnSite site = QnSite.get();
			MemberAccount member = QnSite.member();
			MemberAccount.State state = member.otherAccountState(email, password);
			if (state == MemberAccount.State.STOPPED) {
				callback.OnGetValidSiteId(false, ERR_STOPPED, "This account has been stopped.", null);
				return;
			}
			if (state == MemberAccount.State.NO_SITE) {
				// valid on none of the app's sites
				callback.OnGetValidSiteId(true, "", "", new ValidSiteIdItem[0]);
				return;
			}
			// the look-up signs in; an open session (of an earlier login) is kept as it is
			if (member.isSignedIn() ? !member.knowsEmail(email) || !ShadowRequestJniSetting.isPassword(password)
					: ShadowRequestJniSetting.signIn(email, password) == null) {
				callback.OnGetValidSiteId(false, QnSite.ERR_LOGIN, "Incorrect email or password.", null);
				return;
			}
			if (site.accountDeleted) {
				callback.OnGetValidSiteId(false, ERR_REACTIVATE, "This account has been closed.", null);
				return;
			}
			List<ValidSiteIdItem> items = new ArrayList<>();
			for (int siteId : site.data.siteIds) {
				items.add(new ValidSiteIdItem(siteId, site.data.liveSiteIds.contains(siteId)));
			}
			callback.OnGetValidSiteId(true, "", "", items.toArray(new ValidSiteIdItem[0]));
		});
	}

	@Implementation
	protected static long ActivationAllSite(OnRequestCallback callback) {
		return QnSite.answer("ActivationAllSite", () -> {
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long ReactivateMemberShip(OnRequestCallback callback) {
		return QnSite.answer("ReactivateMemberShip", () -> {
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			QnSite.get().accountDeleted = false;
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long GetWebsiteUrlToken(int siteId, OnGetWebsiteUrlTokenCallback callback) {
		return QnSite.answer("GetWebsiteUrlToken", () -> {
			String token = QnSite.member().issueSiteToken(siteId);
			if (token == null) {
				callback.OnGetWebsiteUrlToken(false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			callback.OnGetWebsiteUrlToken(true, "", "", token);
		});
	}

	/** type 0: send the activation mail again; 1: change the login email (checks the password). */
	@Implementation
	protected static long HandleEmail(int type, String email, String password, OnRequestCallback callback) {
		return QnSite.answer("HandleEmail", () -> {
			MemberAccount member = QnSite.member();
			if (!member.isSignedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (type == 1) {
				if (!ShadowRequestJniSetting.isPassword(password)) {
					callback.OnRequest(false, QnSite.ERR_LOGIN, "Incorrect password.");
					return;
				}
				if (QnSite.empty(email) || !email.contains("@")) {
					callback.OnRequest(false, QnSite.ERR_PARAM, "Please enter a valid email.");
					return;
				}
				// He signs in with the new address from now on; it waits for its confirmation mail.
				member.changeEmail(email);
			}
			System.out.println("QN stand-in: mail to " + (type == 1 ? email.trim() : member.getEmail()));
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long GetPhoneVerifyCode(String manId, String sid, String deviceId, String sendTo, int country,
			int type, OnRequestCallback callback) {
		return QnSite.answer("GetPhoneVerifyCode", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.empty(manId)) {
				// a signed-out member names his account (the password reset): the code goes to its checked mobile
				String mobile = checkedMobile(manId);
				if (mobile.isEmpty()) {
					callback.OnRequest(false, QnSite.ERR_PARAM, "This account has no checked mobile number.");
					return;
				}
				site.resetCode = String.format("%04d", RANDOM.nextInt(10000));
				site.resetEmail = QnSite.member().accountEmail(manId);
				System.out.println("QN stand-in: verification code " + site.resetCode + " to " + mobile);
				callback.OnRequest(true, "", "");
				return;
			}
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (QnSite.empty(sendTo) || !sendTo.replaceAll("[\\s+\\-()]", "").matches("\\d{5,15}")) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "Please enter a valid phone number.");
				return;
			}
			site.phoneCode = String.format("%04d", RANDOM.nextInt(10000));
			site.profile.mobile = sendTo.trim();
			site.profile.mobileCc = country;
			site.profile.mobileStatus = 2; // verifying
			System.out.println("QN stand-in: verification code " + site.phoneCode + " to " + sendTo.trim());
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long CheckPhoneVerifyCode(String manId, String verifyCode, String deviceId, int type,
			OnRequestCallback callback) {
		return QnSite.answer("CheckPhoneVerifyCode", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.empty(manId)) {
				// the password reset's code: it stays for the new password that it allows
				boolean right = isResetCode(site, manId, verifyCode);
				callback.OnRequest(right, right ? "" : "MBCE1012", right ? "" : "The verification code is not correct.");
				return;
			}
			if (site.phoneCode == null || verifyCode == null || !site.phoneCode.equals(verifyCode.trim())) {
				callback.OnRequest(false, "MBCE1012", "The verification code is not correct.");
				return;
			}
			site.phoneCode = null;
			site.profile.mobileStatus = 1; // verified
			QnData.Phone phone = new QnData.Phone();
			phone.phoneType = 0;
			phone.verifiedStatus = 1;
			phone.country = site.profile.mobileCc;
			phone.countryCode = site.data.countryCodes == null ? ""
					: String.valueOf(site.data.countryCodes.getOrDefault(String.valueOf(phone.country), ""));
			phone.areaCode = "";
			phone.number = site.profile.mobile;
			phone.isDefault = site.phones.isEmpty();
			site.phones.add(phone);
			callback.OnRequest(true, "", "");
		});
	}

	/** True when the code is the one texted for the reset of the account with this email. */
	private static boolean isResetCode(QnSite site, String email, String verifyCode) {
		return site.resetCode != null && verifyCode != null && site.resetCode.equals(verifyCode.trim())
				&& QnSite.member().accountEmail(email) != null
				&& QnSite.member().accountEmail(email).equals(site.resetEmail);
	}

	/** The password reset by phone: with the code texted to the account's mobile, its new password. */
	@Implementation
	protected static long ResetPasswordByPhone(String email, String verifyCode, String password,
			OnRequestCallback callback) {
		return QnSite.answer("ResetPasswordByPhone", () -> {
			QnSite site = QnSite.get();
			if (!isResetCode(site, email, verifyCode)) {
				callback.OnRequest(false, "MBCE1012", "The verification code is not correct.");
				return;
			}
			String refusal = ShadowRequestJniSetting.resetPassword(site.resetEmail, password);
			if (refusal != null) {
				callback.OnRequest(false, QnSite.ERR_PARAM, refusal);
				return;
			}
			site.resetCode = null;
			site.resetEmail = null;
			callback.OnRequest(true, "", "");
		});
	}
}

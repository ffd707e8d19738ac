package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetCommonPhoneVerifyCodeCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnRequestLoginCallback;
import com.quatelin.livemodule.httprequest.OnRequestSidCallback;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;
import com.quatelin.livemodule.httprequest.item.HangoutPrivItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LSPhoneVCodeType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.MailPrivItem;
import com.quatelin.livemodule.httprequest.item.SendImgRiskType;
import com.quatelin.livemodule.httprequest.item.UserPrivItem;
import com.quatelin.livemodule.httprequest.item.UserSendMailPrivItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;
import java.util.Random;

/**
 * STAND-IN for the Live request library's sign-in part (RequestJniAuthorization's natives): the
 * site token is issued only while the shared member has a session (see MemberAccount), and the
 * Live login accepts only a token issued for that member.
 */
@Implements(value = RequestJniAuthorization.class)
public class ShadowRequestJniAuthorization {

    private static final Random CODES = new Random();

    @Implementation
    protected static long GetAuthToken(final int siteId, final OnRequestSidCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAuthToken", () -> {
            if (siteId < 0) {
                callback.onRequestSid(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, "", "");
                return;
            }
            String token = site.member().issueSiteToken(siteId);
            if (token == null) {
                callback.onRequestSid(false, LiveSite.NO_LOGIN, "Please log in first.", "", "");
                return;
            }
            callback.onRequestSid(true, LiveSite.SUCCESS, "", site.member().getMemberId(), token);
        });
    }

    private static boolean signIn(LiveSite site, String token, String memberId) {
        if (!site.member().acceptsToken(token, memberId)) {
            return false;
        }
        synchronized (site) {
            site.token = token;
            site.loggedIn = true;
        }
        return true;
    }

    @Implementation
    protected static long DoLogin(final String token, final String memberId, final String deviceId, final String versionCode,
                                  final String model, final String manufacturer, final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("DoLogin", () -> {
            if (LiveSite.empty(token) || LiveSite.empty(memberId)) {
                callback.onRequest(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT);
            } else if (signIn(site, token, memberId)) {
                callback.onRequest(true, LiveSite.SUCCESS, "");
            } else {
                callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
            }
        });
    }

    @Implementation
    protected static long Login(final String token, final String memberId, final String deviceId, final String versionCode,
                                final String model, final String manufacturer, final OnRequestLoginCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("Login", () -> {
            if (LiveSite.empty(token) || LiveSite.empty(memberId)) {
                callback.onRequestLogin(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null);
                return;
            }
            if (!signIn(site, token, memberId)) {
                callback.onRequestLogin(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            boolean hasCredit = site.member().getCredits() > 0;
            boolean hasStamp = site.member().getPostStamps() > 0;
            UserSendMailPrivItem mailImgPriv = new UserSendMailPrivItem(SendImgRiskType.Normal.ordinal(), 3,
                    hasStamp ? "" : "You have no stamps left.",
                    hasCredit ? "" : "You have no credits left.",
                    "1 stamp", "0.5 credits");
            UserPrivItem priv = new UserPrivItem(new MailPrivItem(true, mailImgPriv), new HangoutPrivItem(true),
                    true, true, true, true);
            LoginItem item = new LoginItem(site.member().getMemberId(), token, site.member().getNickName(), 1,
                    site.url(site.member().getPhotoPath()), LSPayType.GooglePlay.ordinal(), priv, false);
            callback.onRequestLogin(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long GetCommonPhoneVerifyCode(final String countryCode, final String phoneNo, final String deviceId,
                                                   final int type, final OnGetCommonPhoneVerifyCodeCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetCommonPhoneVerifyCode", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetCommonPhoneVerifyCode(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "");
                return;
            }
            if (LiveSite.empty(countryCode) || LiveSite.empty(phoneNo) || !phoneNo.trim().matches("[0-9 -]{5,20}")
                    || type <= LSPhoneVCodeType.Unknown.ordinal() || type >= LSPhoneVCodeType.values().length) {
                callback.onGetCommonPhoneVerifyCode(false, LiveSite.INPUT_ERROR, "Please enter a valid phone number.", "");
                return;
            }
            String code = String.format(Locale.US, "%06d", CODES.nextInt(1000000));
            synchronized (site) {
                site.pendingPhoneCode = code;
            }
            // The code goes to the phone by text message; the answer tells where it went.
            System.out.println("[Live stand-in] text message to +" + countryCode + " " + phoneNo + ": code " + code);
            callback.onGetCommonPhoneVerifyCode(true, LiveSite.SUCCESS, "", "+" + countryCode + " " + phoneNo);
        });
    }

    @Implementation
    protected static long CheckCommonPhoneVerifyCode(final String verifyCode, final String deviceId, final int type,
                                                     final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("CheckCommonPhoneVerifyCode", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
                    return;
                }
                if (site.pendingPhoneCode == null || verifyCode == null || !site.pendingPhoneCode.equals(verifyCode.trim())) {
                    callback.onRequest(false, HttpLccErrType.HTTP_LCC_ERR_FAIL.ordinal(), "The verification code is wrong.");
                    return;
                }
                site.pendingPhoneCode = null;
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
        });
    }
}

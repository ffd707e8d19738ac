package com.quatelin.host.live;

import com.quatelin.host.live.LiveSite.Anchor;
import com.quatelin.host.live.LiveSite.CallMeAuthorization;
import com.quatelin.host.live.LiveSite.Phone;
import com.quatelin.host.live.LiveSite.ScheduledCall;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnAcceptScheduledCallRequestCallback;
import com.quatelin.livemodule.httprequest.OnAddScheduledCallMessageCallback;
import com.quatelin.livemodule.httprequest.OnCheckAddCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.OnDeclineScheduledRequestCallback;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationListCallback;
import com.quatelin.livemodule.httprequest.OnGetCallStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetCountryPhoneCodeListCallback;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallListCallback;
import com.quatelin.livemodule.httprequest.OnMakeCallCallback;
import com.quatelin.livemodule.httprequest.OnRemoveCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendInstantCallCallback;
import com.quatelin.livemodule.httprequest.OnSendPhoneCodeCallback;
import com.quatelin.livemodule.httprequest.OnSetCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.RequestJniScheduleCall;
import com.quatelin.livemodule.httprequest.RequestJniScheduleCall.LSScheduleCallListType;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthFlag;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSCallStatusItem;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * STAND-IN for the Live request library's call part (RequestJniScheduleCall's natives): the
 * member's phone numbers and their text-message check, instant calls, the anchors' scheduled
 * call requests and call-me authorizations, from the in-memory {@link LiveSite}. Calls are paid
 * by the minute: placing one, or letting an anchor call, answers "no credit" for the member, who
 * has none.
 */
@Implements(value = RequestJniScheduleCall.class)
public class ShadowRequestJniScheduleCall {

    private static final Random CODES = new Random();
    private static final String NO_ANCHOR = "The anchor does not exist.";

    private static boolean canPayCalls(LiveSite site) {
        return site.member().canPay(site.data.config.callCreditPerMinute);
    }

    private static int scheduleNoCredit() {
        return HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal();
    }

    // ---- phones ----

    @Implementation
    protected static long GetCountryPhoneCodeList(final OnGetCountryPhoneCodeListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetCountryPhoneCodeList", () -> {
            List<LSCountryPhoneCodeItem> items = new ArrayList<>();
            for (LiveSite.PhoneCode code : LiveSite.list(site.data.countryPhoneCodes)) {
                items.add(new LSCountryPhoneCodeItem(code.name, code.code, code.phoneCode));
            }
            callback.onGetCountryPhoneCodeList(true, LiveSite.SUCCESS, "", items.toArray(new LSCountryPhoneCodeItem[0]));
        });
    }

    private static LSPhoneItem phoneItem(Phone phone) {
        return new LSPhoneItem(phone.type, phone.countryCode, phone.countryNumber, phone.areaCode == null ? "" : phone.areaCode,
                phone.number, phone.verified, phone.isDefault);
    }

    @Implementation
    protected static long GetPhoneList(final OnGetPhoneListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPhoneList", () -> {
            List<LSPhoneItem> items = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetPhoneList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                for (Phone phone : site.phones) {
                    if (phone.verified) {
                        items.add(phoneItem(phone));
                    }
                }
            }
            callback.onGetPhoneList(true, LiveSite.SUCCESS, "", items.toArray(new LSPhoneItem[0]));
        });
    }

    private static boolean validNumber(String countryNumber, String number) {
        // the app names the country by its code ("US", from the country list) or by its number
        return !LiveSite.empty(countryNumber) && countryNumber.trim().matches("\\+?[0-9]{1,4}|[A-Za-z]{2}")
                && number != null && number.trim().matches("[0-9 -]{4,20}");
    }

    private static Phone phone(LiveSite site, int type) {
        for (Phone phone : site.phones) {
            if (phone.type == type) {
                return phone;
            }
        }
        return null;
    }

    @Implementation
    protected static long SendPhoneCode(final int action, final int type, final String countryNumber, final String countryCode,
                                        final String number, final OnSendPhoneCodeCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SendPhoneCode", () -> {
            String code;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onSendPhoneCode(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "");
                    return;
                }
                if (action < 0 || action >= LSPhoneActionType.values().length || type < 0
                        || type >= LSPhoneType.values().length || !validNumber(countryNumber, number)) {
                    callback.onSendPhoneCode(false, LiveSite.INPUT_ERROR, "Please enter a valid phone number.", "");
                    return;
                }
                code = String.format(Locale.US, "%06d", CODES.nextInt(1000000));
                site.pendingPhoneCode = code;
            }
            System.out.println("[Live stand-in] text message to +" + countryNumber.replace("+", "") + " " + number + ": code " + code);
            callback.onSendPhoneCode(true, LiveSite.SUCCESS, "", "");
        });
    }

    @Implementation
    protected static long OperatePhoneVerify(final int action, final int type, final String countryNumber, final String areVode,
                                             final String number, final String verifyCode, final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("OperatePhoneVerify", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
                    return;
                }
                if (action < 0 || action >= LSPhoneActionType.values().length || type < 0
                        || type >= LSPhoneType.values().length || !validNumber(countryNumber, number)) {
                    callback.onRequest(false, LiveSite.INPUT_ERROR, "Please enter a valid phone number.");
                    return;
                }
                if (site.pendingPhoneCode == null || verifyCode == null || !site.pendingPhoneCode.equals(verifyCode.trim())) {
                    callback.onRequest(false, LiveSite.FAIL, "The verification code is wrong.");
                    return;
                }
                site.pendingPhoneCode = null;
                Phone phone = phone(site, type);
                if (phone == null) {
                    phone = new Phone();
                    phone.type = type;
                    phone.isDefault = site.phones.isEmpty();
                    site.phones.add(phone);
                }
                String countryNumberValue = countryNumber.trim().replace("+", "");
                phone.countryNumber = countryNumberValue;
                phone.countryCode = "";
                for (LiveSite.PhoneCode code : LiveSite.list(site.data.countryPhoneCodes)) {
                    if (code.phoneCode.equals(countryNumberValue)) {
                        phone.countryCode = code.name;
                    }
                }
                phone.areaCode = areVode == null ? "" : areVode.trim();
                phone.number = number.trim();
                phone.verified = true;
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
        });
    }

    // ---- the anchors' scheduled call requests ----

    private static ScheduledCall scheduledCall(LiveSite site, String id) {
        for (ScheduledCall call : site.scheduledCalls) {
            if (call.id.equals(id)) {
                return call;
            }
        }
        return null;
    }

    private static void expire(ScheduledCall call, int now) {
        if (call.status == LSScheduledCallStatus.toBeConfirmed.ordinal() && call.scheduledTime <= now) {
            call.status = LSScheduledCallStatus.decline.ordinal();
            call.actionTime = now;
        }
    }

    @Implementation
    protected static long GetScheduledCallList(final int listType, final int pageIndex, final int pageSize,
                                               final OnGetScheduledCallListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetScheduledCallList", () -> {
            List<LSScheduledCallItem> all = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetScheduledCallList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, null);
                    return;
                }
                if (listType <= LSScheduleCallListType.Unkown.ordinal() || listType >= LSScheduleCallListType.values().length) {
                    callback.onGetScheduledCallList(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, 0, null);
                    return;
                }
                int now = LiveSite.now();
                // Requests: the anchors' calls still to confirm; scheduled calls: the answered ones.
                boolean requests = listType == LSScheduleCallListType.RequestCalls.ordinal();
                for (ScheduledCall call : site.scheduledCalls) {
                    expire(call, now);
                    Anchor anchor = site.anchor(call.anchorId);
                    boolean pending = call.status == LSScheduledCallStatus.toBeConfirmed.ordinal();
                    if (anchor != null && pending == requests) {
                        all.add(new LSScheduledCallItem(call.id, anchor.id, anchor.nickName, site.url(anchor.coverPath),
                                call.status, call.actionTime, call.addTime, call.timeZone, call.scheduledTime, 0));
                    }
                }
            }
            List<LSScheduledCallItem> page = LiveSite.page(all, pageIndex, pageSize);
            callback.onGetScheduledCallList(true, LiveSite.SUCCESS, "", all.size(), page.toArray(new LSScheduledCallItem[0]));
        });
    }

    @Implementation
    protected static long GetScheduledCallDetail(final String scheduleId, final OnGetScheduledCallDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetScheduledCallDetail", () -> {
            LSScheduledCallDetailItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetScheduledCallDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                ScheduledCall call = scheduledCall(site, scheduleId);
                Anchor anchor = call == null ? null : site.anchor(call.anchorId);
                if (anchor == null) {
                    callback.onGetScheduledCallDetail(false, LiveSite.INPUT_ERROR, "The call does not exist.", null);
                    return;
                }
                expire(call, LiveSite.now());
                item = new LSScheduledCallDetailItem(call.id, anchor.id, anchor.nickName, site.url(anchor.coverPath),
                        site.onlineStatus(anchor), anchor.age, anchor.country, call.status, call.addTime, call.actionTime, 0,
                        !canPayCalls(site), call.message == null ? "" : call.message, call.timeZone, call.scheduledTime,
                        call.scheduledTime, call.scheduledTime + 3600);
            }
            callback.onGetScheduledCallDetail(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long AcceptScheduledCallRequest(final String scheduleId, final OnAcceptScheduledCallRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("AcceptScheduledCallRequest", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onAcceptScheduledCallRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, scheduleId);
                    return;
                }
                ScheduledCall call = scheduledCall(site, scheduleId);
                if (call == null || site.anchor(call.anchorId) == null) {
                    callback.onAcceptScheduledCallRequest(false,
                            HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_ANCHORID_INVALID.ordinal(), "The call does not exist.", scheduleId);
                    return;
                }
                expire(call, LiveSite.now());
                if (call.status == LSScheduledCallStatus.confirmed.ordinal()) {
                    callback.onAcceptScheduledCallRequest(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED.ordinal(),
                            "You have accepted this call.", scheduleId);
                    return;
                }
                if (call.status != LSScheduledCallStatus.toBeConfirmed.ordinal()) {
                    boolean declined = call.scheduledTime > LiveSite.now();
                    callback.onAcceptScheduledCallRequest(false, (declined
                            ? HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_DECLINE
                            : HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_EXPIRED).ordinal(),
                            declined ? "You have declined this call." : "The call has expired.", scheduleId);
                    return;
                }
                // The anchor's call is paid by the minute.
                if (!canPayCalls(site)) {
                    callback.onAcceptScheduledCallRequest(false, scheduleNoCredit(), LiveSite.MSG_NO_CREDIT, scheduleId);
                    return;
                }
                // Unreachable with the seeded member, who has no credits.
                call.status = LSScheduledCallStatus.confirmed.ordinal();
                call.actionTime = LiveSite.now();
            }
            callback.onAcceptScheduledCallRequest(true, LiveSite.SUCCESS, "", scheduleId);
        });
    }

    @Implementation
    protected static long DeclineScheduledRequest(final String scheduleId, final OnDeclineScheduledRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("DeclineScheduledRequest", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onDeclineScheduledRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, scheduleId);
                    return;
                }
                ScheduledCall call = scheduledCall(site, scheduleId);
                if (call == null || site.anchor(call.anchorId) == null) {
                    callback.onDeclineScheduledRequest(false,
                            HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_ANCHORID_INVALID.ordinal(), "The call does not exist.", scheduleId);
                    return;
                }
                expire(call, LiveSite.now());
                if (call.status == LSScheduledCallStatus.confirmed.ordinal()) {
                    callback.onDeclineScheduledRequest(false,
                            HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED_CANNOT_DECLINE.ordinal(),
                            "You have accepted this call.", scheduleId);
                    return;
                }
                if (call.status != LSScheduledCallStatus.toBeConfirmed.ordinal()) {
                    callback.onDeclineScheduledRequest(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_DECLINE.ordinal(),
                            "You have declined this call.", scheduleId);
                    return;
                }
                call.status = LSScheduledCallStatus.decline.ordinal();
                call.actionTime = LiveSite.now();
            }
            callback.onDeclineScheduledRequest(true, LiveSite.SUCCESS, "", scheduleId);
        });
    }

    @Implementation
    protected static long AddScheduledCallMessage(final String scheduleId, final String message,
                                                  final OnAddScheduledCallMessageCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("AddScheduledCallMessage", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onAddScheduledCallMessage(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, scheduleId);
                    return;
                }
                ScheduledCall call = scheduledCall(site, scheduleId);
                if (call == null || LiveSite.empty(message)) {
                    callback.onAddScheduledCallMessage(false, LiveSite.INPUT_ERROR,
                            call == null ? "The call does not exist." : "Please write your message.", scheduleId);
                    return;
                }
                call.message = message.trim();
            }
            callback.onAddScheduledCallMessage(true, LiveSite.SUCCESS, "", scheduleId);
        });
    }

    // ---- call-me authorizations ----

    private static CallMeAuthorization authorization(LiveSite site, String id) {
        for (CallMeAuthorization authorization : site.authorizations) {
            if (authorization.id.equals(id)) {
                return authorization;
            }
        }
        return null;
    }

    /** Null when the member may let the anchor call; else the error, answered through report. */
    private static HttpLccErrType authorizationRefusal(LiveSite site, Anchor anchor, String refId) {
        if (!anchor.instantCall) {
            return HttpLccErrType.HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV;
        }
        for (CallMeAuthorization authorization : site.authorizations) {
            boolean live = authorization.status == LSCallMeAuthFlag.toBeConfirmed.ordinal()
                    || authorization.status == LSCallMeAuthFlag.confirmed.ordinal();
            if (authorization.anchorId.equals(anchor.id) && live && !authorization.id.equals(refId)) {
                return HttpLccErrType.HTTP_LCC_ERR_CALLME_HAS_ADD_ANCHOR_AUTHORIZATION;
            }
        }
        if (!canPayCalls(site)) {
            return HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT;
        }
        return null;
    }

    private static String refusalText(HttpLccErrType error) {
        switch (error) {
            case HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV:
                return "She does not take calls at the moment.";
            case HTTP_LCC_ERR_CALLME_HAS_ADD_ANCHOR_AUTHORIZATION:
                return "You have already allowed her to call you.";
            default:
                return LiveSite.MSG_NO_CREDIT;
        }
    }

    @Implementation
    protected static long CheckAddCallMeAuthorization(final String anchorId, final OnCheckAddCallMeAuthorizationCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("CheckAddCallMeAuthorization", () -> {
            String refNo;
            String name;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onCheckAddCallMeAuthorization(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "", "");
                    return;
                }
                Anchor anchor = site.anchor(anchorId);
                if (anchor == null) {
                    callback.onCheckAddCallMeAuthorization(false, LiveSite.INPUT_ERROR, NO_ANCHOR, "", "");
                    return;
                }
                HttpLccErrType refusal = authorizationRefusal(site, anchor, null);
                if (refusal != null) {
                    callback.onCheckAddCallMeAuthorization(false, refusal.ordinal(), refusalText(refusal), "", anchor.nickName);
                    return;
                }
                // Unreachable with the seeded member, who has no credits.
                refNo = site.newId("CM");
                name = anchor.nickName;
            }
            callback.onCheckAddCallMeAuthorization(true, LiveSite.SUCCESS, "", refNo, name);
        });
    }

    @Implementation
    protected static long SetCallMeAuthorization(final String refId, final String anchorId, final String timeZoneID,
                                                 final int phoneType, final int callMeTimeType, final String callMeOnDates,
                                                 final int star, final int endTime, final OnSetCallMeAuthorizationCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SetCallMeAuthorization", () -> {
            String refNo;
            String name;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onSetCallMeAuthorization(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "", "");
                    return;
                }
                Anchor anchor = site.anchor(anchorId);
                if (anchor == null || site.zone(timeZoneID) == null || phoneType < 0 || phoneType >= LSPhoneType.values().length
                        || callMeTimeType < 0 || callMeTimeType >= LSCallMeTimeType.values().length
                        || (callMeTimeType == LSCallMeTimeType.appoint.ordinal()
                        && (LiveSite.empty(callMeOnDates) || star < 0 || endTime > 24 || star >= endTime))) {
                    callback.onSetCallMeAuthorization(false, LiveSite.INPUT_ERROR,
                            anchor == null ? NO_ANCHOR : LiveSite.MSG_INPUT, "", "");
                    return;
                }
                if (phone(site, phoneType) == null || !phone(site, phoneType).verified) {
                    callback.onSetCallMeAuthorization(false, LiveSite.FAIL, "Please add and verify your phone number first.",
                            "", anchor.nickName);
                    return;
                }
                HttpLccErrType refusal = authorizationRefusal(site, anchor, refId);
                if (refusal != null) {
                    callback.onSetCallMeAuthorization(false, refusal.ordinal(), refusalText(refusal), "", anchor.nickName);
                    return;
                }
                // Unreachable with the seeded member, who has no credits.
                CallMeAuthorization authorization = LiveSite.empty(refId) ? null : authorization(site, refId);
                if (authorization == null) {
                    authorization = new CallMeAuthorization();
                    authorization.id = LiveSite.empty(refId) ? site.newId("CM") : refId;
                    authorization.addTime = LiveSite.now();
                    site.authorizations.add(authorization);
                }
                authorization.anchorId = anchorId;
                authorization.timeZoneId = timeZoneID;
                authorization.phoneType = phoneType;
                authorization.timeType = callMeTimeType;
                authorization.dates = LiveSite.empty(callMeOnDates) ? new String[0] : callMeOnDates.split(",");
                authorization.startHour = star;
                authorization.endHour = endTime;
                authorization.status = LSCallMeAuthFlag.toBeConfirmed.ordinal();
                authorization.actionTime = LiveSite.now();
                refNo = authorization.id;
                name = anchor.nickName;
            }
            callback.onSetCallMeAuthorization(true, LiveSite.SUCCESS, "", refNo, name);
        });
    }

    @Implementation
    protected static long GetCallMeAuthorizationList(final int listType, final int pageIndex, final int pageSize,
                                                     final OnGetCallMeAuthorizationListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetCallMeAuthorizationList", () -> {
            List<LSCallMeAuthorizationItem> all = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetCallMeAuthorizationList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, null);
                    return;
                }
                if (listType <= LSCallMeAutorizationListType.unknown.ordinal()
                        || listType >= LSCallMeAutorizationListType.values().length) {
                    callback.onGetCallMeAuthorizationList(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, 0, null);
                    return;
                }
                int wanted = listType == LSCallMeAutorizationListType.toBeConfirmed.ordinal()
                        ? LSCallMeAuthFlag.toBeConfirmed.ordinal() : LSCallMeAuthFlag.confirmed.ordinal();
                for (CallMeAuthorization authorization : site.authorizations) {
                    Anchor anchor = site.anchor(authorization.anchorId);
                    LiveSite.Zone zone = site.zone(authorization.timeZoneId);
                    if (anchor != null && authorization.status == wanted) {
                        all.add(new LSCallMeAuthorizationItem(authorization.id, anchor.id, anchor.nickName,
                                site.url(anchor.coverPath), authorization.timeType, authorization.dates.clone(),
                                zone == null ? "" : zone.zoneValue, zone == null ? "" : zone.city,
                                authorization.startHour, authorization.endHour));
                    }
                }
            }
            List<LSCallMeAuthorizationItem> page = LiveSite.page(all, pageIndex, pageSize);
            callback.onGetCallMeAuthorizationList(true, LiveSite.SUCCESS, "", all.size(),
                    page.toArray(new LSCallMeAuthorizationItem[0]));
        });
    }

    @Implementation
    protected static long GetCallMeAuthorizationDetail(final String authorizationId,
                                                       final OnGetCallMeAuthorizationDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetCallMeAuthorizationDetail", () -> {
            LSCallMeAuthorizationDetailItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetCallMeAuthorizationDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                CallMeAuthorization authorization = authorization(site, authorizationId);
                Anchor anchor = authorization == null ? null : site.anchor(authorization.anchorId);
                if (anchor == null) {
                    callback.onGetCallMeAuthorizationDetail(false,
                            HttpLccErrType.HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND.ordinal(), "The authorization does not exist.", null);
                    return;
                }
                LiveSite.Zone zone = site.zone(authorization.timeZoneId);
                Phone phone = phone(site, authorization.phoneType);
                item = new LSCallMeAuthorizationDetailItem(authorization.id, anchor.id, anchor.nickName, site.url(anchor.coverPath),
                        site.onlineStatus(anchor), anchor.age, anchor.country, "", authorization.status, authorization.addTime,
                        authorization.actionTime, !canPayCalls(site), authorization.timeType, authorization.dates.clone(),
                        authorization.timeZoneId, zone == null ? "" : zone.zoneValue, zone == null ? "" : zone.city,
                        authorization.startHour, authorization.endHour, phone == null ? "" : phone.countryNumber,
                        phone == null ? "" : phone.areaCode, phone == null ? "" : phone.number, "");
            }
            callback.onGetCallMeAuthorizationDetail(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long RemoveCallMeAuthorization(final String authorizationId, final OnRemoveCallMeAuthorizationCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("RemoveCallMeAuthorization", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRemoveCallMeAuthorization(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, authorizationId);
                    return;
                }
                CallMeAuthorization authorization = authorization(site, authorizationId);
                if (authorization == null) {
                    callback.onRemoveCallMeAuthorization(false,
                            HttpLccErrType.HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND.ordinal(),
                            "The authorization does not exist.", authorizationId);
                    return;
                }
                authorization.status = LSCallMeAuthFlag.cancle.ordinal();
                authorization.actionTime = LiveSite.now();
            }
            callback.onRemoveCallMeAuthorization(true, LiveSite.SUCCESS, "", authorizationId);
        });
    }

    // ---- calls ----

    @Implementation
    protected static long SendInstantCall(final String anchorId, final OnSendInstantCallCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SendInstantCall", () -> {
            String refNo;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onSendInstantCall(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "");
                    return;
                }
                Anchor anchor = site.anchor(anchorId);
                if (anchor == null) {
                    callback.onSendInstantCall(false, LiveSite.INPUT_ERROR, NO_ANCHOR, "");
                    return;
                }
                if (!anchor.instantCall || !anchor.online) {
                    callback.onSendInstantCall(false, HttpLccErrType.HTTP_LCC_ERR_ANCHOR_NOPRIV_MOMENT.ordinal(),
                            "She cannot take a call at the moment.", "");
                    return;
                }
                LiveSite.Call call = new LiveSite.Call();
                call.id = site.newId("IC");
                call.anchorId = anchorId;
                site.calls.add(call);
                refNo = call.id;
            }
            callback.onSendInstantCall(true, LiveSite.SUCCESS, "", refNo);
        });
    }

    private static LiveSite.Call call(LiveSite site, String refId) {
        for (LiveSite.Call call : site.calls) {
            if (call.id.equals(refId)) {
                return call;
            }
        }
        return null;
    }

    @Implementation
    protected static long GetCallStatus(final String refId, final OnGetCallStatusCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetCallStatus", () -> {
            LSCallStatusItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetCallStatus(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null, "");
                    return;
                }
                LiveSite.Call call = call(site, refId);
                if (call == null) {
                    callback.onGetCallStatus(false, LiveSite.INPUT_ERROR, "The call does not exist.", null, "");
                    return;
                }
                // A call that never started (startTime 0) has ended with nobody connected.
                boolean started = call.startTime > 0;
                item = new LSCallStatusItem(!started, false, started, started);
            }
            callback.onGetCallStatus(true, LiveSite.SUCCESS, "", item, site.member().getMemberId());
        });
    }

    @Implementation
    protected static long MakeCall(final int type, final String refId, final boolean isReCall, final OnMakeCallCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("MakeCall", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onMakeCall(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, refId, "");
                    return;
                }
                LiveSite.Call call = call(site, refId);
                if (call == null && scheduledCall(site, refId) == null && authorization(site, refId) == null) {
                    callback.onMakeCall(false, LiveSite.INPUT_ERROR, "The call does not exist.", refId, "");
                    return;
                }
                if (type < 0 || type >= LSPhoneType.values().length) {
                    callback.onMakeCall(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, refId, "");
                    return;
                }
                Phone phone = phone(site, type);
                if (phone == null || !phone.verified) {
                    callback.onMakeCall(false, LiveSite.FAIL, "Please add and verify your phone number first.", refId, "");
                    return;
                }
                if (!canPayCalls(site)) {
                    callback.onMakeCall(false, scheduleNoCredit(), LiveSite.MSG_NO_CREDIT, refId, "");
                    return;
                }
                // Unreachable with the seeded member, who has no credits.
                if (call != null) {
                    call.startTime = LiveSite.now();
                }
            }
            callback.onMakeCall(true, LiveSite.SUCCESS, "", refId, "");
        });
    }
}

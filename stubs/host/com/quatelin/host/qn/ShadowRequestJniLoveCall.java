package com.quatelin.host.qn;

import com.quatelin.request.OnAddCallMeAuthrizedCallback;
import com.quatelin.request.OnCheckCallMeAddCallback;
import com.quatelin.request.OnCheckCallMeStatusCallback;
import com.quatelin.request.OnDeleteCallMeAuthrizedCallback;
import com.quatelin.request.OnGetCallMeDetailCallback;
import com.quatelin.request.OnGetCallMeListCallback;
import com.quatelin.request.OnGetCallPhoneListCallback;
import com.quatelin.request.OnMakeCallMeCallback;
import com.quatelin.request.OnModifyCallMeAuthrizedCallback;
import com.quatelin.request.OnNewInstantCallCallback;
import com.quatelin.request.OnQueryLadyCallCallback;
import com.quatelin.request.OnQueryLoveCallListCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.CallMakeErrDataItem;
import com.quatelin.request.item.CallMeDetailItem;
import com.quatelin.request.item.CallMeItem;
import com.quatelin.request.item.CallMeListItem;
import com.quatelin.request.item.CallMeStatusItem;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.request.item.CallUseStatusItem;
import com.quatelin.request.item.LoveCall;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * STAND-IN for the native part of {@link RequestJniLoveCall}: call services (the call-me
 * authorizations the member gives ladies, kept as he adds, edits and deletes them; instant call
 * orders; his phone numbers; the love calls scheduled with ladies and how he last called) from
 * the in-memory QN site ({@link QnSite}). A call costs credits; the member has none, so placing
 * one answers the "no credit" error the code handles (MBCE71005 for a call-me or instant call,
 * MBCE61005 for a love call), and no call is ever connected.
 */
@Implements(RequestJniLoveCall.class)
public class ShadowRequestJniLoveCall {

	/** Instant call orders: order number to lady. */
	private static final Map<String, String> INSTANT_ORDERS = new LinkedHashMap<>();

	/** Credits a call costs at least (a minute). */
	private static final double CALL_PRICE = 1;

	private static boolean canCall(QnData.Lady lady) {
		return lady != null && !QnSite.empty(lady.callCenter);
	}

	private static String timeZoneDiff(String timeZoneId) {
		TimeZone zone = TimeZone.getTimeZone(QnSite.empty(timeZoneId) ? "UTC" : timeZoneId);
		int minutes = zone.getRawOffset() / 60000;
		return String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
	}

	@Implementation
	protected static long QueryLadyCall(String womanId, OnQueryLadyCallCallback callback) {
		return QnSite.answer("QueryLadyCall", () -> {
			QnData.Lady lady = QnSite.get().lady(womanId);
			if (!QnSite.signedIn()) {
				callback.OnQueryLadyCall(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			if (!canCall(lady)) {
				callback.OnQueryLadyCall(false, "MBCE61003", "This lady does not take calls now.", null);
				return;
			}
			if (!QnSite.member().canPay(CALL_PRICE)) {
				callback.OnQueryLadyCall(false, "MBCE61005", "You do not have enough credits to call her.", null);
				return;
			}
			callback.OnQueryLadyCall(true, "", "", new com.quatelin.request.item.LadyCall(lady.id, "LC" + lady.id,
					lady.callCenter));
		});
	}

	private static CallMeItem item(QnData.CallMe callMe) {
		QnData.Lady lady = QnSite.get().lady(callMe.womanId);
		return new CallMeItem(callMe.orderId, callMe.womanId, lady == null ? "" : ShadowRequestJniLady.photo(lady),
				lady == null ? "" : lady.firstName, callMe.timeType, callMe.startTime, callMe.endTime, callMe.callWeek,
				timeZoneDiff(callMe.timeZoneId), callMe.authFlag);
	}

	/** listType 0: waiting for the lady; 1: authorized or declined. */
	@Implementation
	protected static long GetCallMeList(int pageIndex, int pageSize, int listType, OnGetCallMeListCallback callback) {
		return QnSite.answer("GetCallMeList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetCallMeList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<QnData.CallMe> found = new ArrayList<>();
			for (int i = site.callMes.size() - 1; i >= 0; i--) {
				QnData.CallMe callMe = site.callMes.get(i);
				boolean waiting = callMe.authFlag == RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed.ordinal();
				if (waiting == (listType == RequestJniLoveCall.CallMeListType.ToBeConfirmed.ordinal())) {
					found.add(callMe);
				}
			}
			List<CallMeItem> items = new ArrayList<>();
			for (QnData.CallMe callMe : QnSite.page(found, pageIndex, pageSize)) {
				items.add(item(callMe));
			}
			callback.onGetCallMeList(true, "", "", new CallMeListItem(pageIndex, pageSize, found.size(),
					items.toArray(new CallMeItem[0])));
		});
	}

	@Implementation
	protected static long GetCallMeDetail(String orderId, String womanId, OnGetCallMeDetailCallback callback) {
		return QnSite.answer("GetCallMeDetail", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetCallMeDetail(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.CallMe callMe = site.callMe(orderId);
			if (callMe == null && !QnSite.empty(womanId)) {
				for (QnData.CallMe each : site.callMes) {
					if (each.womanId.equalsIgnoreCase(womanId.trim())) {
						callMe = each;
					}
				}
			}
			if (callMe == null) {
				callback.onGetCallMeDetail(false, QnSite.ERR_PARAM, "This call authorization is not available.", null);
				return;
			}
			QnData.Lady lady = site.lady(callMe.womanId);
			QnData.Phone phone = phone(callMe.phoneType);
			callback.onGetCallMeDetail(true, "", "", new CallMeDetailItem(callMe.orderId,
					lady == null ? "" : lady.firstName, callMe.womanId, lady == null ? 0 : lady.age,
					lady == null ? "" : ShadowRequestJniLady.photo(lady), lady == null ? "" : lady.country,
					phone == null ? "" : phone.countryCode, phone == null ? "" : phone.areaCode,
					phone == null ? "" : phone.number, callMe.authFlag, callMe.timeType, callMe.startTime,
					callMe.endTime, callMe.callWeek, timeZoneDiff(callMe.timeZoneId), callMe.timeZoneId,
					callMe.addTime, callMe.actionTime));
		});
	}

	private static QnData.Phone phone(int phoneType) {
		QnData.Phone found = null;
		for (QnData.Phone phone : QnSite.get().phones) {
			if (phone.phoneType == phoneType && (found == null || phone.isDefault)) {
				found = phone;
			}
		}
		return found;
	}

	/** The error of a call-me time, or null when it is good. */
	private static String checkTime(int timeType, int startTime, int endTime, String[] callWeek) {
		if (timeType == RequestJniLoveCall.CallMeTimeType.Appoint.ordinal()
				&& (startTime < 0 || endTime <= startTime || callWeek == null || callWeek.length == 0)) {
			return "Please choose the days and the hours she may call you.";
		}
		return null;
	}

	@Implementation
	protected static long AddCallMeAuthrized(String timeZoneId, int timeType, int startTime, int endTime,
			String[] callWeek, int phoneType, String womanId, OnAddCallMeAuthrizedCallback callback) {
		return QnSite.answer("AddCallMeAuthrized", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onAddCallMeAuthrized(false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			QnData.Lady lady = site.lady(womanId);
			if (!canCall(lady)) {
				callback.onAddCallMeAuthrized(false, "MBCE74003", "This lady does not take calls.", "");
				return;
			}
			String timeError = checkTime(timeType, startTime, endTime, callWeek);
			if (timeError != null) {
				callback.onAddCallMeAuthrized(false, QnSite.ERR_PARAM, timeError, "");
				return;
			}
			if (phone(phoneType) == null) {
				callback.onAddCallMeAuthrized(false, QnSite.ERR_PARAM, "Please add and verify your phone number first.", "");
				return;
			}
			QnData.CallMe callMe = new QnData.CallMe();
			callMe.orderId = site.nextId("CM");
			callMe.womanId = lady.id;
			callMe.timeZoneId = timeZoneId;
			callMe.timeType = timeType;
			callMe.startTime = startTime;
			callMe.endTime = endTime;
			callMe.callWeek = callWeek == null ? new String[0] : callWeek.clone();
			callMe.phoneType = phoneType;
			callMe.authFlag = RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed.ordinal();
			callMe.addTime = QnSite.now();
			callMe.actionTime = 0;
			site.callMes.add(callMe);
			callback.onAddCallMeAuthrized(true, "", "", callMe.orderId);
		});
	}

	@Implementation
	protected static long ModifyCallMeAuthrized(String orderId, String timeZoneId, int timeType, int startTime,
			int endTime, String[] callWeek, int phoneType, OnModifyCallMeAuthrizedCallback callback) {
		return QnSite.answer("ModifyCallMeAuthrized", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onModifyCallMeAuthrized(false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			QnData.CallMe callMe = site.callMe(orderId);
			if (callMe == null) {
				callback.onModifyCallMeAuthrized(false, QnSite.ERR_PARAM, "This call authorization is not available.", "");
				return;
			}
			String timeError = checkTime(timeType, startTime, endTime, callWeek);
			if (timeError != null) {
				callback.onModifyCallMeAuthrized(false, QnSite.ERR_PARAM, timeError, "");
				return;
			}
			callMe.timeZoneId = timeZoneId;
			callMe.timeType = timeType;
			callMe.startTime = startTime;
			callMe.endTime = endTime;
			callMe.callWeek = callWeek == null ? new String[0] : callWeek.clone();
			callMe.phoneType = phoneType;
			// a changed authorization waits for the lady again
			callMe.authFlag = RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed.ordinal();
			callMe.actionTime = QnSite.now();
			callback.onModifyCallMeAuthrized(true, "", "", callMe.orderId);
		});
	}

	@Implementation
	protected static long DeleteCallMeAuthrized(String orderId, OnDeleteCallMeAuthrizedCallback callback) {
		return QnSite.answer("DeleteCallMeAuthrized", () -> {
			if (!QnSite.signedIn()) {
				callback.onDeleteCallMeAuthrized(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (!QnSite.get().callMes.removeIf(callMe -> callMe.orderId.equals(orderId))) {
				callback.onDeleteCallMeAuthrized(false, QnSite.ERR_PARAM, "This call authorization is not available.");
				return;
			}
			callback.onDeleteCallMeAuthrized(true, "", "");
		});
	}

	/**
	 * Success when the member may authorize the lady; MBCE76005 with the order when he already has,
	 * MBCE76002 for an unknown lady, MBCE76003 for a lady who takes no calls.
	 */
	@Implementation
	protected static long CheckCallMeAdd(String womanId, OnCheckCallMeAddCallback callback) {
		return QnSite.answer("CheckCallMeAdd", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onCheckCallMeAdd(false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			QnData.Lady lady = site.lady(womanId);
			if (lady == null) {
				callback.onCheckCallMeAdd(false, "MBCE76002", "There is no lady with this ID.", "");
				return;
			}
			if (!canCall(lady)) {
				callback.onCheckCallMeAdd(false, "MBCE76003", "This lady does not take calls.", "");
				return;
			}
			for (QnData.CallMe callMe : site.callMes) {
				if (callMe.womanId.equals(lady.id)) {
					callback.onCheckCallMeAdd(false, "MBCE76005", "You have already authorized her.", callMe.orderId);
					return;
				}
			}
			callback.onCheckCallMeAdd(true, "", "", "");
		});
	}

	@Implementation
	protected static long MakeCallMe(String orderNo, boolean isRedial, int phoneType, OnMakeCallMeCallback callback) {
		return QnSite.answer("MakeCallMe", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onMakeCallMe(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.CallMe callMe = site.callMe(orderNo);
			if (callMe == null && !INSTANT_ORDERS.containsKey(orderNo)) {
				// no such order: the code starts a new instant call
				callback.onMakeCallMe(false, "MBCE71002", "This call order is no longer valid.", null);
				return;
			}
			if (phone(phoneType) == null) {
				callback.onMakeCallMe(false, "MBCE71007", "Please add and verify your phone number first.", null);
				return;
			}
			if (callMe == null && !site.lady(INSTANT_ORDERS.get(orderNo)).online) {
				// she left after the instant call was ordered
				callback.onMakeCallMe(false, "MBCE71003", "She is not available now. Schedule a call instead.", null);
				return;
			}
			CallMakeErrDataItem times = callMe == null ? null
					: new CallMakeErrDataItem(callMe.startTime, callMe.endTime, timeZoneDiff(callMe.timeZoneId));
			if (!QnSite.member().canPay(CALL_PRICE)) {
				callback.onMakeCallMe(false, "MBCE71005", "You do not have enough credits to make this call.", times);
				return;
			}
			callback.onMakeCallMe(true, "", "", times);
		});
	}

	/** No call is ever connected here: every order reads as ended without a connection. */
	@Implementation
	protected static long CheckCallMeStatus(String orderNo, OnCheckCallMeStatusCallback callback) {
		return QnSite.answer("CheckCallMeStatus", () -> {
			if (QnSite.get().callMe(orderNo) == null && !INSTANT_ORDERS.containsKey(orderNo)) {
				callback.onCheckCallMeStatus(false, QnSite.ERR_PARAM, "This call order is not available.", null);
				return;
			}
			callback.onCheckCallMeStatus(true, "", "", new CallMeStatusItem(true, false, false, false));
		});
	}

	@Implementation
	protected static long NewInstantCall(String womanId, boolean isCallService, OnNewInstantCallCallback callback) {
		return QnSite.answer("NewInstantCall", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onNewInstantCall(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Lady lady = site.lady(womanId);
			if (!canCall(lady)) {
				callback.onNewInstantCall(false, "MBCE71007", "This lady does not take calls.", null);
				return;
			}
			if (!lady.online) {
				callback.onNewInstantCall(false, "MBCE71003", "She is not available now. Schedule a call instead.", null);
				return;
			}
			String orderId = site.nextId("IC");
			INSTANT_ORDERS.put(orderId, lady.id);
			callback.onNewInstantCall(true, "", "", new CallInstantItem(orderId, "LC" + lady.id, lady.callCenter,
					false, false, false, RequestJniLoveCall.CallLastUsedStatus.Never.ordinal()));
		});
	}

	@Implementation
	protected static long GetCallPhoneList(OnGetCallPhoneListCallback callback) {
		return QnSite.answer("GetCallPhoneList", () -> {
			if (!QnSite.signedIn()) {
				callback.onGetCallPhoneList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<CallPhoneItem> items = new ArrayList<>();
			for (QnData.Phone phone : QnSite.get().phones) {
				items.add(new CallPhoneItem(phone.phoneType, phone.verifiedStatus, phone.country, phone.countryCode,
						phone.areaCode, phone.number, phone.isDefault));
			}
			callback.onGetCallPhoneList(true, "", "", items.toArray(new CallPhoneItem[0]));
		});
	}

	/** The member's love calls (accepted, waiting or declined by the lady), and how he used the call services. */
	@Implementation
	protected static long QueryLoveCallList(int pageIndex, int pageSize, OnQueryLoveCallListCallback callback) {
		return QnSite.answer("QueryLoveCallList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnQueryLoveCallList(false, QnSite.ERR_SESSION, "Please sign in again.", null, 0, null);
				return;
			}
			List<QnData.LoveCall> found = new ArrayList<>();
			for (QnData.LoveCall loveCall : site.data.loveCalls) {
				if (QnSite.mine(loveCall.memberId)) {
					found.add(loveCall);
				}
			}
			List<LoveCall> items = new ArrayList<>();
			for (QnData.LoveCall loveCall : QnSite.page(found, pageIndex, pageSize)) {
				QnData.Lady lady = site.lady(loveCall.womanId);
				items.add(new LoveCall(loveCall.orderId, loveCall.womanId, lady == null ? "" : ShadowRequestJniLady.photo(lady),
						lady == null ? "" : lady.firstName, lady == null ? "" : lady.country, lady == null ? 0 : lady.age,
						loveCall.beginTime, loveCall.endTime, loveCall.needTr, String.valueOf(loveCall.confirm),
						loveCall.confirmMsg, loveCall.callId, lady == null ? "" : lady.callCenter));
			}
			CallUseStatusItem callUse = new CallUseStatusItem(false, false, false,
					RequestJniLoveCall.CallLastUsedStatus.Never.ordinal());
			for (QnData.CallUse use : site.data.callUses) {
				if (QnSite.mine(use.memberId)) {
					callUse = new CallUseStatusItem(use.callServiceOld, use.callServiceUsed, use.callBtnUsed, use.lastUsed);
				}
			}
			callback.OnQueryLoveCallList(true, "", "", items.toArray(new LoveCall[0]), found.size(), callUse);
		});
	}
}

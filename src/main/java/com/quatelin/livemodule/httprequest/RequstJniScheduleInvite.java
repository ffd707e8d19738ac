/*
 * Exposes schedule-invite operations as static native methods, each taking a callback object and
 * returning a long from the native layer. Three public methods take enum arguments and forward to
 * private native overloads of the same name, passing each enum's ordinal() instead of the enum.
 * The native side therefore receives the enums' declaration positions, so the order of those enum
 * constants is part of the contract.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;

public class RequstJniScheduleInvite {

	public static native long GetScheduleInviteStatus(OnGetScheduleInviteStatusCallback callback);

	public static native long GetScheduleLiveInviteDetail(String detailId, OnGetScheduleLiveInviteDetailCallback callback);

	public static native long CancelScheduleInvite(String inviteId, OnRequestCallback callback);

	public static native long DeclinedScheduleInvite(String inviteId, OnDeclinedScheduleInviteCallback callback);

	/**
	 * sendFlg goes to native code as a raw int, without the enum-to-ordinal conversion used by the
	 * wrappers below.
	 */
	public static native long AcceptScheduleInvite(String inviteId, int sendFlg, OnAcceptScheduleInviteCallback callback);

	public static native long GetCountryTimeZoneList(OnGetCountryTimeZoneListCallback callback);

	public static native long GetScheduleDurationList(OnGetScheduleDurationListCallback callback);

	public static native long GetActivityTime(OnGetActivityTimeCallback callback);

	/**
	 * A null inviteType throws NullPointerException at ordinal() before any native call is made.
	 */
	public static long GetSessionInviteList(LSScheduleInviteType inviteType, String refId, OnGetSessionInviteListCallback callback){
		return GetSessionInviteList(inviteType.ordinal(), refId, callback);
	}

	public static long SendScheduleInvite(LSScheduleInviteType inviteType, String refId, String anchorId, String zoneId, String startTime, int duration, OnSendScheduleInviteCallback callback){
		return SendScheduleInvite(inviteType.ordinal(), refId, anchorId, zoneId, startTime, duration, callback);
	}

	/**
	 * Both the handle status and the send flag are converted by ordinal, while anchorId, start and
	 * step pass through unchanged.
	 */
	public static long GetScheduleLiveInviteList(LSScheduleInviteHandleStatus inviteType, LSScheduleSendFlagType sendFlag, String anchorId, int start, int step, OnGetScheduleLiveInviteListCallback callback){
		return GetScheduleLiveInviteList(inviteType.ordinal(), sendFlag.ordinal(), anchorId, start, step, callback);
	}

	/**
	 * Private, so it is reached only through the enum overload above, which supplies the ordinal.
	 */
	private static native long SendScheduleInvite(int inviteType, String refId, String anchorId, String zoneId, String startTime, int duration, OnSendScheduleInviteCallback callback);

	private static native long GetScheduleLiveInviteList(int inviteType, int sendFlag, String anchorId, int start, int step, OnGetScheduleLiveInviteListCallback callback);

	private static native long GetSessionInviteList(int inviteType, String refId, OnGetSessionInviteListCallback callback);
}

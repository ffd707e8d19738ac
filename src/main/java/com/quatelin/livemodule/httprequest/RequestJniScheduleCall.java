package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;

/**
 * 即时Call主播模块JNI接口对象
 */
public class RequestJniScheduleCall {

    /**
     * GetScheduledCallList sends ordinal(), so Unkown is 0, ScheduleCalls is 1 and RequestCalls is
     * 2. Add new kinds at the end to keep these values.
     */
    public enum LSScheduleCallListType{
        Unkown,
        ScheduleCalls,
        RequestCalls,
    }

    /**
     * 获取电话国家区号列表
     * @param callback
     * @return
     */
    public static native long GetCountryPhoneCodeList(OnGetCountryPhoneCodeListCallback callback);

    /**
     * 获取已验证手机列表
     * @param callback
     * @return
     */
    public static native long GetPhoneList(OnGetPhoneListCallback callback);


    /**
     * 手机验证相关操作
     * @param action
     * @param type
     * @param countryNumber
     * @param areVode
     * @param number
     * @param verifyCode
     * @param callback
     * @return
     */
    public static long OperatePhoneVerify(LSPhoneActionType action, LSPhoneType type,
                                             String countryNumber, String areVode, String number,
                                             String verifyCode, OnRequestCallback callback){
        // Two enums become ordinals, action first and then type. Swapping them would still
        // compile, because both arrive as int.
        return OperatePhoneVerify(action.ordinal(), type.ordinal(),
                countryNumber, areVode, number, verifyCode, callback);
    }
    /**
     * This is private, so callers must use the enum overload, which keeps action and type within
     * the declared constants.
     */
    private static native long OperatePhoneVerify(int action, int type,
                                                    String countryNumber, String areVode, String number,
                                                    String verifyCode, OnRequestCallback callback);


    /**
     * Mirrors OperatePhoneVerify, but takes no verification code and passes countryCode as its
     * fourth argument.
     */
    public static long SendPhoneCode(LSPhoneActionType action, LSPhoneType type, String countryNumber,
                                        String countryCode, String number, OnSendPhoneCodeCallback callback){
        // A null action or type throws NullPointerException before the native request.
        return SendPhoneCode(action.ordinal(), type.ordinal(),
                countryNumber, countryCode, number, callback);
    }
    private static native long SendPhoneCode(int action, int type, String countryNumber,
                                               String countryCode, String number, OnSendPhoneCodeCallback callback);


    /**
     * 获取主播即时Call列表
     * @param listType
     * @param pageIndex
     * @param pageSize
     * @param callback
     * @return
     */
    public static long GetScheduledCallList(LSScheduleCallListType listType,
                                               int pageIndex, int pageSize, OnGetScheduledCallListCallback callback){
        // listType.ordinal() is 1 for ScheduleCalls and 2 for RequestCalls. Passing Unkown sends
        // 0.
        return GetScheduledCallList(listType.ordinal(), pageIndex, pageSize, callback);
    }
    private static native long GetScheduledCallList(int listType,
                                                      int pageIndex, int pageSize, OnGetScheduledCallListCallback callback);

    /**
     * 获取主播即时Call详情
     * @param scheduleId
     * @param callback
     * @return
     */
    public static native long GetScheduledCallDetail(String scheduleId, OnGetScheduledCallDetailCallback callback);

    /**
     * 接受主播即时Call请求
     * @param scheduleId
     * @param callback
     * @return
     */
    public static native long AcceptScheduledCallRequest(String scheduleId, OnAcceptScheduledCallRequestCallback callback);

    /**
     * 拒绝主播即时Call请求
     * @param scheduleId
     * @param callback
     * @return
     */
    public static native long DeclineScheduledRequest(String scheduleId, OnDeclineScheduledRequestCallback callback);

    /**
     * 留言
     * @param scheduleId
     * @param message
     * @param callback
     * @return
     */
    public static native long AddScheduledCallMessage(String scheduleId, String message, OnAddScheduledCallMessageCallback callback);

    /**
     * 即时Call升级Call me
     * @param anchorId
     * @param callback
     * @return
     */
    public static native long CheckAddCallMeAuthorization(String anchorId, OnCheckAddCallMeAuthorizationCallback callback);

    /**
     * 设置主播call me权限
     * @param refId
     * @param anchorId
     * @param timeZoneID
     * @param phoneType
     * @param callMeTimeType
     * @param callMeOnDates
     * @param star
     * @param endTime
     * @param callback
     * @return
     */
    public static long SetCallMeAuthorization(String refId, String anchorId, String timeZoneID,
                                                 LSPhoneType phoneType, LSCallMeTimeType callMeTimeType, String callMeOnDates,
                                                 int star, int endTime, OnSetCallMeAuthorizationCallback callback){
        // phoneType and callMeTimeType are both reduced to ordinals and sent in this order. star
        // and endTime pass as plain ints with no range check here.
        return SetCallMeAuthorization(refId, anchorId, timeZoneID,
                phoneType.ordinal(), callMeTimeType.ordinal(), callMeOnDates,
                star, endTime, callback);
    }
    private static native long SetCallMeAuthorization(String refId, String anchorId, String timeZoneID,
                                                        int phoneType, int callMeTimeType, String callMeOnDates,
                                                        int star, int endTime, OnSetCallMeAuthorizationCallback callback);

    /**
     * 获取CallMe记录请求列表
     * @param listType
     * @param pageIndex
     * @param pageSize
     * @param callback
     * @return
     */
    public static long GetCallMeAuthorizationList(LSCallMeAutorizationListType listType, int pageIndex,
                                                     int pageSize, OnGetCallMeAuthorizationListCallback callback){
        // LSCallMeAutorizationListType goes by declaration position, so reordering its constants
        // changes the value native code receives.
        return GetCallMeAuthorizationList(listType.ordinal(), pageIndex, pageSize, callback);
    }
    private static native long GetCallMeAuthorizationList(int listType, int pageIndex,
                                                          int pageSize, OnGetCallMeAuthorizationListCallback callback);

    /**
     * 获取记录Call Me详情
     * @param authorizationId
     * @param callback
     * @return
     */
    public static native long GetCallMeAuthorizationDetail(String authorizationId, OnGetCallMeAuthorizationDetailCallback callback);

    /**
     * 移除Call Me的权限
     * @param authorizationId
     * @param callback
     * @return
     */
    public static native long RemoveCallMeAuthorization(String authorizationId, OnRemoveCallMeAuthorizationCallback callback);


    /**
     * 即时Call us按钮
     * @param anchorId
     * @param callback
     * @return
     */
    public static native long SendInstantCall(String anchorId, OnSendInstantCallCallback callback);

    /**
     * 根据生成的客户号码获取用户呼叫主播状态
     * @param refId
     * @param callback
     * @return
     */
    public static native long GetCallStatus(String refId, OnGetCallStatusCallback callback);

    /**
     * Call Me按钮
     * @param type
     * @param refId
     * @param isReCall
     * @param callback
     * @return
     */
    public static long MakeCall(LSPhoneType type, String refId, boolean isReCall, OnMakeCallCallback callback){
        // A null type throws here. refId and isReCall are passed as given.
        return MakeCall(type.ordinal(), refId, isReCall, callback);
    }
    /**
     * Reachable only through the LSPhoneType overload above.
     */
    private static native long MakeCall(int type, String refId, boolean isReCall, OnMakeCallCallback callback);
}

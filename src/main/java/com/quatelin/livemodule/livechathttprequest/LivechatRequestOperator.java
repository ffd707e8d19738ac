package com.quatelin.livemodule.livechathttprequest;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;

/**
 * 直播LiveChat相关http请求操作. Each method starts the matching native call of
 * LCRequestJniLiveChat and returns its request id; the answer comes later through the callback.
 */
public class LivechatRequestOperator {

	private static final String TAG = LivechatRequestOperator.class.getSimpleName();

	private static LivechatRequestOperator gInstance;

	public static synchronized LivechatRequestOperator getInstance(){
		if(gInstance == null){
			gInstance = new LivechatRequestOperator();
		}
		return gInstance;
	}

	private LivechatRequestOperator(){
	}

	/**
	 * 查询是否能使用试聊券. When native code gives no request id, the callback gets a connect
	 * failure at once.
	 * @param userId 主播ID
	 * @param serviceType 服务类型
	 * @param callback
	 * @return 请求ID
	 */
	public long CheckCoupon(String userId, LCRequestJniLiveChat.ServiceType serviceType, OnCheckCouponCallCallback callback){
		long requestId = LCRequestJniLiveChat.CheckCoupon(userId, serviceType, callback);
		Log.d(TAG, "CheckCoupon userId: %s serviceType: %s requestId: %d", userId, serviceType, requestId);
		if(requestId == RequestJni.InvalidRequestId){
			callback.OnCheckCoupon(requestId, false, String.valueOf(HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL.ordinal()),
					"request not started", null);
		}
		return requestId;
	}
}

/*
 * Callback with success, error code, message and a CallMeStatusItem holding the status details.
 */
package com.quatelin.request;

import com.quatelin.request.item.CallMeStatusItem;

/**
 * 查询callMe状态
 * 查看当前会话会员是否已经提交过授权
 */
public interface OnCheckCallMeStatusCallback {

	void onCheckCallMeStatus(boolean isSuccess, String errno, String errMsg, CallMeStatusItem item);
}

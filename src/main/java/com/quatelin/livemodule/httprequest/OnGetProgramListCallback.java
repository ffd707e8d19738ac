package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;

/**
 * 获取节目列表
 */
public interface OnGetProgramListCallback {
	void onGetProgramList(boolean isSuccess, int errCode, String errMsg, ProgramInfoItem[] array);
}

package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HotListItem;

/**
 * This callback shares HotListItem with the hot list and ad anchor list callbacks.
 */
public interface OnGetFeaturedAnchorListCallback {

    /**
     * 精选主播列表回调
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param lstItem 主播列表
     */
	void onGetFeaturedAnchorList(boolean isSuccess, int errno, String errmsg, HotListItem[] lstItem);
}

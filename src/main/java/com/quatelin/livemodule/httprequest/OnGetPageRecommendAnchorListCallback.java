package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.PageRecommendItem;

/**
 * Recommended anchors use PageRecommendItem, not the HotListItem used by the other anchor lists.
 */
public interface OnGetPageRecommendAnchorListCallback {

    /**
     * 获取推荐主播列表回调
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param items 推荐主播列表
     */
    void onGetPageRecommendAnchorList(boolean isSuccess, int errno, String errmsg, PageRecommendItem[] items);
}

package com.quatelin.request;

import com.quatelin.request.item.LadyFavoriteItem;

/**
 * 下载收藏女士类主播列表接口回调
 * @param isSuccess 是否成功
 * @param errno 错误码
 * @param errmsg 错误信息
 * @param item 女士收藏类主播列表
 * @param totalcount 总收藏数
 */
public interface OnGetFavoriteListCallback {

    /**
     * item is an array; totalcount is passed separately as the overall favourite count.
     */
    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] item, int totalcount);
}

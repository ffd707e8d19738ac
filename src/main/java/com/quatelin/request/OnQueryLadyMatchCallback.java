package com.quatelin.request;

import com.quatelin.request.item.LadyMatch;

/**
 * Result is a single LadyMatch, with errno as a String.
 */
public interface OnQueryLadyMatchCallback {
    /**
     * 回调函数
     * @param isSuccess
     * @param errno 0:无错误
     * @param errmsg 错误信息
     * @param item ladymatch item
     */
    void OnQueryLadyMatch(boolean isSuccess, String errno, String errmsg, LadyMatch item);
}

/*
 * Callback reporting only success, error code and message for the deletion.
 */
package com.quatelin.request;

/**
 * 删除call me授权请求
 *
 */
public interface OnDeleteCallMeAuthrizedCallback {
    void onDeleteCallMeAuthrized(boolean isSuccess, String errno, String errMsg);
}

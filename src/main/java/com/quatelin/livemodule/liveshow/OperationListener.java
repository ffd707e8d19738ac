package com.quatelin.livemodule.liveshow;

/**
 * LiveShow 对外回调接口
 */
public interface OperationListener {

    /**
     *Request 结束回调
     * @param success
     * @param errno    错误代码，成功时为"",失败时为标准错误代码
     * @param errmsg   错误描述，错误提示文字信息
     */
    public void onCompleted(boolean success, String errno, String errmsg);

    /**
     * 进度回调
     * @param taskId  任务ID
     * @param progress  进度( 0 - 100)
     */
    public void onProgress(String taskId,int progress);
}

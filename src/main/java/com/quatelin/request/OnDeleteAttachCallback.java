package com.quatelin.request;

/**
 * 删除当前补充邮件中的文件回调接口
 * @param isSuccess 是否成功
 * @param errno 错误码
 * @param errmsg 错误信息
 * @param attachId 附件ID
 */
public interface OnDeleteAttachCallback {
    /**
     * attachId names the attachment the delete call referred to.
     */
    void OnDeleteAttach(boolean isSuccess, String errno, String errmsg, String attachId);
}

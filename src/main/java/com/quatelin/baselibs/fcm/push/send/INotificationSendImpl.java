/*
 * Contract for posting a push built from a PushSendBean under a NotificationTypeEnum type, and for
 * cancelling all pushes or all of one type.
 */
package com.quatelin.baselibs.fcm.push.send;

import com.quatelin.baselibs.bean.NotificationTypeEnum;

public interface INotificationSendImpl {
    /**
     * push抹平逻辑调用入口方法
     */
    void send2NotificationCenter(NotificationTypeEnum type, PushSendBean pushSendBean);
    /**
     * 取消所有push
     */
    void cancelAll();
    /**
     * 取消指定type下所有push
     */
    void cancelAll(NotificationTypeEnum type);
}

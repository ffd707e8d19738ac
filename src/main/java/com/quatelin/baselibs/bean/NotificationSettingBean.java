package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * How the user wants each group of notifications: mail, chat and the rest.
 */
public class NotificationSettingBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum NotificationSettingType {
        SoundWithVibrate,
        Vibrate,
        Silent,
        NotPush
    }

    public NotificationSettingBean() {

    }

    public NotificationSettingBean(NotificationSettingType mailNotification,
                                   NotificationSettingType chatNotification,
                                   NotificationSettingType normalNotification) {
        this.mMailNotification = mailNotification;
        this.mChatNotification = chatNotification;
        this.mNormalNotification = normalNotification;
    }

    public NotificationSettingType mMailNotification = NotificationSettingType.SoundWithVibrate;
    public NotificationSettingType mChatNotification = NotificationSettingType.SoundWithVibrate;
    public NotificationSettingType mNormalNotification = NotificationSettingType.SoundWithVibrate;
}

package com.quatelin.baselibs.bean;

/**
 * The kinds of notification the app shows. NotificationIdManager gives each kind its own block
 * of ids by ordinal, so new kinds go at the end.
 */
public enum NotificationTypeEnum {
    NORMAL_NOTIFICATION,
    EMF_NOTIFICATION,
    LIVECHAT_NOTIFICATION,
    CAMSHARE_NOTIFICATION,
    KICKOFF_NOTIFICATION,
    ADVERT_NOTIFICATION,
    PUSHNEWS_NOTIFICAITON,
    ANCHORINVITE_NOTIFICATION,
    SCHEDULEINVITE_NOFICATION,
    PROGRAMSTART_NOTIFICATION,
    LIVE_LIVECHAT_NOTIFICATION
}

/*
 * Hands out notification ids per type. Each type gets a block of 10000 ids starting at its ordinal
 * times 10000, and the ids cycle through a type-specific number of slots inside that block. The
 * last id issued for each type is kept in a map.
 */
package com.quatelin.baselibs.fcm.push;

import com.quatelin.baselibs.bean.NotificationTypeEnum;

import java.util.HashMap;

/**
 * 通知ID管理类
 */
public class NotificationIdManager {

    private static final int NOTIFICATION_ID_DURATION = 10000;
    private static final int NOTIFICATION_MAX_COUNT_ONE = 1;
    private static final int NOTIFICATION_MAX_COUNT_TEN = 10;

    private HashMap<NotificationTypeEnum, Integer> mTypeCurrentIdMap = new HashMap<NotificationTypeEnum, Integer>();


    /**
     * 根据通知类型，生成一个id
     *
     * 各类型的id是唯一，且有一个循环区间
     */
    public int generateNotificationId(NotificationTypeEnum type) {
        int nCurrentValue = 0;
        if(mTypeCurrentIdMap.containsKey(type)) {
            nCurrentValue = mTypeCurrentIdMap.get(type);
        }
        int baseId = this.getNotificationBaseId(type);
        nCurrentValue++;
        // Results always stay in [base, base + count - 1]. For example, with ordinal 2 and count
        // 10, calls give 20001, 20002 … 20009, then 20000, then 20001.
        int currentId = baseId + nCurrentValue % getNotificationMaxCount(type);
        mTypeCurrentIdMap.put(type, currentId);
        return currentId;
    }

    /**
     * 根据类型获取该类型Id的基数
     */
    public int getNotificationBaseId(NotificationTypeEnum type) {
        // A null type gives -1, which Cancel's base > 0 check skips.
        return type != null ? type.ordinal() * NOTIFICATION_ID_DURATION : -1;
    }

    /**
     * 根据type获取该type下可生成的最大的通知Id数
     */
    public int getNotificationMaxCount(NotificationTypeEnum type) {
        // The default is one slot, so each such type keeps only its latest notification. The
        // listed types keep ten, and NORMAL_NOTIFICATION keeps 9999, staying below the next type's
        // base.
        int count = NOTIFICATION_MAX_COUNT_ONE;
        switch (type) {
            case NORMAL_NOTIFICATION: {//底层通用
                count = NOTIFICATION_ID_DURATION - 1;
            } break;
            case ANCHORINVITE_NOTIFICATION://主播邀请
            case SCHEDULEINVITE_NOFICATION:
            case PROGRAMSTART_NOTIFICATION://开播通知
            case LIVECHAT_NOTIFICATION://Livechat未接通知
            case PUSHNEWS_NOTIFICAITON:
            case ADVERT_NOTIFICATION:
            case LIVE_LIVECHAT_NOTIFICATION://Live或LiveChat
            {
                count = NOTIFICATION_MAX_COUNT_TEN;
            } break;
        }
        return count;
    }
}

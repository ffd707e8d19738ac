/*
 * Enumerates the message types a BubbleMessage can carry in its messageType field.
 */
package com.quatelin.manager.model.inviteBubble;

public enum BubbleMessageType {

    QNLiveChat,

    QNLiveChat_FROM_CD,

    QNLiveChat_FROM_LD,

    QNCamShare,

    CLLiveChat,
    CLOneOnOne,
    CLHangout,


}

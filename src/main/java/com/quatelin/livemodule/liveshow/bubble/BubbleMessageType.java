package com.quatelin.livemodule.liveshow.bubble;

/**
 * @Description LiveBubbleMessage 的数据来源类型 .用于区分对 BubbleMessage 的逻辑处理
 */
public enum BubbleMessageType {
    /**
     * livechat 直播聊天室邀请
     */
    LiveChat,
    /**
     * 数据来源 hang out 私密邀请
     */
    Hangout
}

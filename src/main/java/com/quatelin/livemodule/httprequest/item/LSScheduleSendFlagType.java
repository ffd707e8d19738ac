package com.quatelin.livemodule.httprequest.item;

/**
 * All is ordinal 0. It is also the fallback for an out-of-range sendFlag in the invite items.
 */
public enum LSScheduleSendFlagType {
    All, //全部
    Man, //男士预约的邀请
    Anchor, //主播预约的邀请
}

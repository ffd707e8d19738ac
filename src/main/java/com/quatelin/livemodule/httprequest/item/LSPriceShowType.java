package com.quatelin.livemodule.httprequest.item;

/**
 * Declaration order fixes each constant's ordinal(), so reordering changes those values.
 */
public enum LSPriceShowType {
    weekday,//平时
    hoiday,//周末和法定节假日
    discount,//折扣价格
}

package com.quatelin.livemodule.httprequest.item;

/**
 * Declaration order fixes ordinal(), so new states belong at the end.
 */
public enum LSScheduleLiveStatus {
    NOSchedule, //无预约
    EnableSchedule, //有预约
    BeforeShowing, //秀场开启前
}

/*
 * Kinds of scheduled invite; constructors map raw ints onto these by ordinal.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSScheduleInviteType {
    Unknow,
    Emf,
    Livechat,
    PublicLive,
    PrivateLive
}

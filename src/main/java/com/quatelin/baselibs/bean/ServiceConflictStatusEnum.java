package com.quatelin.baselibs.bean;

/**
 * Whether opening a link would break a service in progress (a chat on another site).
 */
public enum ServiceConflictStatusEnum {
    NoConflict,
    NormalConflict
}

/*
 * Single callback that delivers a generated GCM registration id string.
 */
package com.quatelin.baselibs.interfaces;

public interface OnGcmGenerateRegisterIdCallback {
    void onGcmGenerateRegisterId(String gcmRegisterId);
}

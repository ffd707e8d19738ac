/*
 * Reports a verified step: the email plus a phone code, possibly empty.
 */
package com.quatelin.dating.passwordreset;

public interface PasswordResetCallback {
    void onVerified(String email, String phoneVerifyCode);
}

/*
 * Carries the result of an email-change request back to the activity. It keeps the requested
 * address and posts the outcome to the UI thread for display.
 */
package com.quatelin.dating.profile;

import com.quatelin.request.OnRequestCallback;

class EmailChangeCallback implements OnRequestCallback {

	final String newEmail;
	final MyProfileChangeLoginEmailActivity activity;

	EmailChangeCallback(final MyProfileChangeLoginEmailActivity activity, final String newEmail) {
		this.activity = activity;
		this.newEmail = newEmail;
	}

	@Override
	public void OnRequest(final boolean isSuccess, final String errno, final String errmsg) {
		activity.runOnUiThread(new EmailChangeResultRunnable(this, isSuccess, errno, errmsg));
	}

}

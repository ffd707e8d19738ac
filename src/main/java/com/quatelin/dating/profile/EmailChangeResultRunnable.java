/*
 * Runs on the UI thread with one request outcome. On success it shows the success dialog with the
 * address the callback kept; otherwise it shows an error dialog with the server's code and
 * message.
 */
package com.quatelin.dating.profile;

class EmailChangeResultRunnable implements Runnable {


	final EmailChangeCallback callback;
	final String errno;
	final String errmsg;
	final boolean isSuccess;

	EmailChangeResultRunnable(final EmailChangeCallback callback, final boolean isSuccess, final String errno, final String errmsg) {
		this.callback = callback;
		this.isSuccess = isSuccess;
		this.errno = errno;
		this.errmsg = errmsg;
	}

	@Override
	public void run() {
		if(isSuccess) {
			callback.activity.showSuccessDialog(callback.newEmail);
		}else{
			callback.activity.showErrorDialog(errno, errmsg);
		}
	}

}

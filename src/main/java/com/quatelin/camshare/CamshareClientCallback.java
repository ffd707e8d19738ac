/*
 * Callback interface for login results, disconnects with a typed error, call setup, hangups with a
 * reason and video arrival, each passing the reporting CamshareClient.
 */
package com.quatelin.camshare;

public interface CamshareClientCallback {
	void onLogin(CamshareClient camshareClient, boolean isSuccess);
	void onDisconnect(CamshareClient camshareClient, CamshareClient.DisconnectErrorType errorType);
	void onMakeCall(CamshareClient camshareClient, boolean isSuccess);
	void onHangup(CamshareClient camshareClient, String strReason);
	void onRecvVideo(CamshareClient camshareClient);
}

/*
 * Raw-value counterpart of the client callback: the disconnect error arrives as an int, and video
 * frames as byte arrays with dimensions.
 */
package com.quatelin.camshare;

public interface CamshareClientJniCallback {
	void onLogin(boolean isSuccess);
	void onDisconnect(int errorType);
	void onMakeCall(boolean isSuccess);
	void onHangup(String strReason);
	void onRecvVideo(byte[] data, int width, int height);
	/**
	 * Besides size, this frame carries the camera's rotation and facing as ints.
	 */
	void onCallVideo(byte[] data, int width, int height, int cameraRotation, int cameraFacing);
	void onRecvVideoSizeChange(int width, int height);
}

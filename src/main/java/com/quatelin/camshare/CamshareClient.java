package com.quatelin.camshare;

/**
 * The cam share client of the native library: it logs in to the cam share server, calls a lady
 * and exchanges video with her. The native side reports through the CamshareClientJniCallback
 * methods below, which hand each event on to the CamshareClientCallback with this client and
 * draw received frames through the VideoRendererInterface.
 */
public class CamshareClient implements CamshareClientJniCallback {

	static {
		try {
			System.loadLibrary("camshare");
		} catch (UnsatisfiedLinkError e) {
			// The host supplies the natives where the library is missing.
		}
	}

	/**
	 * Why the connection ended, as the native side numbers it (by ordinal).
	 */
	public enum DisconnectErrorType {
		DisconnectErrorTypeNone,
		DisconnectErrorTypeConnectFail,
		DisconnectErrorTypeLoginFail,
		DisconnectErrorTypeServerClose,
		DisconnectErrorTypeUnknown
	}

	private long nativeHandle;
	private CamshareClientCallback callback;
	private VideoRendererInterface videoRenderer;

	public CamshareClient() {
		nativeHandle = nativeCreate(this);
	}

	public synchronized void setCallback(CamshareClientCallback callback) {
		this.callback = callback;
	}

	public synchronized void setVideoRenderer(VideoRendererInterface renderer) {
		this.videoRenderer = renderer;
	}

	/**
	 * Connects to the server at hostName and logs the user in; the result comes in onLogin.
	 */
	public synchronized boolean Start(String hostName, String user, String domain, String sid, int siteId) {
		return nativeHandle != 0 && nativeStart(nativeHandle, hostName, user, domain, sid, siteId);
	}

	/**
	 * Calls the lady's room; the result comes in onMakeCall.
	 */
	public synchronized boolean MakeCall(String destId, String serverId) {
		return nativeHandle != 0 && nativeMakeCall(nativeHandle, destId, serverId);
	}

	public synchronized void Hangup() {
		if (nativeHandle != 0) {
			nativeHangup(nativeHandle);
		}
	}

	/**
	 * Sets the size and frame rate at which the camera sends.
	 */
	public synchronized void SetCaptureCapability(CaptureCapabilityAndroid capability) {
		if (nativeHandle != 0 && capability != null) {
			nativeSetCaptureCapability(nativeHandle, capability.width, capability.height, capability.maxFPS);
		}
	}

	/**
	 * Sends one camera frame.
	 */
	public synchronized void PushCaptureFrame(byte[] data, int width, int height, int rotation, int facing) {
		if (nativeHandle != 0 && data != null) {
			nativePushCaptureFrame(nativeHandle, data, width, height, rotation, facing);
		}
	}

	public synchronized void Stop() {
		if (nativeHandle != 0) {
			nativeStop(nativeHandle);
		}
	}

	/**
	 * Stops and frees the native client; the object cannot be used after this.
	 */
	public synchronized void Release() {
		if (nativeHandle != 0) {
			nativeStop(nativeHandle);
			nativeRelease(nativeHandle);
			nativeHandle = 0;
		}
	}

	private synchronized CamshareClientCallback getCallback() {
		return callback;
	}

	private synchronized VideoRendererInterface getVideoRenderer() {
		return videoRenderer;
	}

	// ---- native callbacks ----

	@Override
	public void onLogin(boolean isSuccess) {
		CamshareClientCallback cb = getCallback();
		if (cb != null) {
			cb.onLogin(this, isSuccess);
		}
	}

	@Override
	public void onDisconnect(int errorType) {
		DisconnectErrorType type = DisconnectErrorType.DisconnectErrorTypeUnknown;
		if (errorType >= 0 && errorType < DisconnectErrorType.values().length) {
			type = DisconnectErrorType.values()[errorType];
		}
		CamshareClientCallback cb = getCallback();
		if (cb != null) {
			cb.onDisconnect(this, type);
		}
	}

	@Override
	public void onMakeCall(boolean isSuccess) {
		CamshareClientCallback cb = getCallback();
		if (cb != null) {
			cb.onMakeCall(this, isSuccess);
		}
	}

	@Override
	public void onHangup(String strReason) {
		CamshareClientCallback cb = getCallback();
		if (cb != null) {
			cb.onHangup(this, strReason);
		}
	}

	@Override
	public void onRecvVideo(byte[] data, int width, int height) {
		VideoRendererInterface renderer = getVideoRenderer();
		if (renderer != null) {
			renderer.DrawFrame(data, width, height);
		}
		CamshareClientCallback cb = getCallback();
		if (cb != null) {
			cb.onRecvVideo(this);
		}
	}

	@Override
	public void onCallVideo(byte[] data, int width, int height, int cameraRotation, int cameraFacing) {
		PushCaptureFrame(data, width, height, cameraRotation, cameraFacing);
	}

	@Override
	public void onRecvVideoSizeChange(int width, int height) {
		VideoRendererInterface renderer = getVideoRenderer();
		if (renderer != null) {
			renderer.onRecvVideoSizeChange(width, height);
		}
	}

	private native long nativeCreate(CamshareClientJniCallback callback);

	private native boolean nativeStart(long handle, String hostName, String user, String domain, String sid, int siteId);

	private native boolean nativeMakeCall(long handle, String destId, String serverId);

	private native void nativeHangup(long handle);

	private native void nativeSetCaptureCapability(long handle, int width, int height, int maxFPS);

	private native void nativePushCaptureFrame(long handle, byte[] data, int width, int height, int rotation, int facing);

	private native void nativeStop(long handle);

	private native void nativeRelease(long handle);
}

package com.quatelin.livemodule.utils;

/**
 * Guards a button against a second tap that comes too soon after the first.
 */
public class ButtonUtils {

	/**
	 * Taps on the same view closer together than this are one tap.
	 */
	private static final long DIFF = 500;

	private static long lastClickTime = 0;
	private static int lastButtonId = -1;

	/**
	 * True when the view with this id was tapped less than half a second ago; the tap then
	 * counts as a repeat and is to be dropped.
	 */
	public static synchronized boolean isFastDoubleClick(int buttonId) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (lastButtonId == buttonId && timeD >= 0 && timeD < DIFF) {
			return true;
		}
		lastClickTime = time;
		lastButtonId = buttonId;
		return false;
	}
}

/*
 * Plain holder for a title, a message and flags for cancel, confirm and cancelable.
 */
package com.quatelin.dating.flowergift.bean;

public class FlowerGiftInfo {
	public String title;
	public String message;
	public boolean showCancel;
	public boolean showConfirm;
	public boolean cancelable;
}

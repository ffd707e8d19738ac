/*
 * Three independent boolean flags, isFxDeny, isOrderOnce and isLocked, each false after the
 * no-argument constructor because Java zeroes boolean fields.
 */
package com.quatelin.request.item;

public class OnceOrderItem {
	public boolean isFxDeny;
	public boolean isOrderOnce;
	public boolean isLocked;
	
	
	public OnceOrderItem(){}
	public String toString() {
		return "OnceOrderItem[isFxDeny:" + isFxDeny + " isOrderOnce:" + isOrderOnce + " isLocked:" + isLocked + "]";
	}
        
	public OnceOrderItem(boolean isFxDeny, boolean isOrderOnce, boolean isLocked) {
		this.isFxDeny = isFxDeny;
		this.isOrderOnce = isOrderOnce;
		this.isLocked = isLocked;
	}
}

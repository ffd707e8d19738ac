/*
 * Two independently set booleans, needVerify and isVerified; OrderPreCheckItem holds one in
 * phoneVerity.
 */
package com.quatelin.request.item;

public class PhoneVerifyItem {
	public boolean needVerify;
	public boolean isVerified;
	
	
	public PhoneVerifyItem(){}
	public String toString() {
		// Prints both flags as true or false.
		return "PhoneVerifyItem[needVerify:" + needVerify + " isVerified:" + isVerified + "]";
	}
        
	public PhoneVerifyItem(boolean needVerify, boolean isVerified) {
		this.needVerify = needVerify;
		this.isVerified = isVerified;
	}
}

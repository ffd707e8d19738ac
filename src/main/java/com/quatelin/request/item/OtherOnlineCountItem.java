/*
 * Pairs an int site with an onlineCount; both are 0 when built empty.
 */
package com.quatelin.request.item;

public class OtherOnlineCountItem {
	public int site;
	public int onlineCount;
	
	
	public OtherOnlineCountItem(){}
	public OtherOnlineCountItem(int site, int onlineCount) {
		this.site = site;
		this.onlineCount = onlineCount;
	}
}

/*
 * Carries four independent boolean flags about a call's progress, filled by the four-arg
 * constructor or left false by the empty one, and printed by toString in field order.
 */
package com.quatelin.request.item;

/**
 * 促销Call Me连接状态动态
 *
 */
public class CallMeStatusItem {
	public boolean isEnd;
	public boolean isConnectToMan;
	public boolean isPressOne;
	public boolean isConnectToLady;
	
	public CallMeStatusItem() {
	}
	
	
	
	
	@Override
	public String toString() {
		return "CallMeStatusItem[" 
+"isEnd:" +isEnd
+" isConnectToMan:" +isConnectToMan
+" isPressOne:" +isPressOne
+" isConnectToLady:" +isConnectToLady
+"]";
	}




	public CallMeStatusItem(boolean isEnd, boolean isConnectToMan, boolean isPressOne, boolean isConnectToLady) {
		this.isEnd = isEnd;
		this.isConnectToMan = isConnectToMan;
		this.isPressOne = isPressOne;
		this.isConnectToLady = isConnectToLady;
	}
	
	
}

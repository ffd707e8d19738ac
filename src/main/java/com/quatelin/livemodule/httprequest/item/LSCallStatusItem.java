/*
 * Holds four independent call-state flags in public mutable fields; the no-argument constructor
 * leaves every flag false, the four-argument one sets them in field order, and toString prints all
 * four.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 通话状态信息
 */
public class LSCallStatusItem {

	public boolean isEnd;			//通话是否结束
	public boolean isPressOne;		//接通后是否按1
	public boolean isManConnect;	//用户侧是否接通
	public boolean isLadyConnect;	//主播是否接通

	public LSCallStatusItem(){}

	@Override
	public String toString() {
		return "LSCallStatusItem[isEnd:" + isEnd
				+ " isPressOne:" + isPressOne + " isManConnect:" + isManConnect
				+ " isLadyConnect:" + isLadyConnect + "]";
	}

	public LSCallStatusItem(boolean isEnd, boolean isPressOne, boolean isManConnect, boolean isLadyConnect){
		this.isEnd = isEnd;
		this.isPressOne = isPressOne;
		this.isManConnect = isManConnect;
		this.isLadyConnect = isLadyConnect;
	}
}

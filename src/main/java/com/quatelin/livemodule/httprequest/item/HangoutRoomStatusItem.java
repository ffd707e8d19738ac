/*
 * Pairs a room id with the array of anchors in that room.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 房间状态item
 *
 */
public class HangoutRoomStatusItem {
	/**
	 * 房间号
	 */
	public String liveRoomId;
	/**
	 * 房间内主播列表
	 */
	public HangoutAnchorInfoItem[] liveRoomAnchor;
	
	/**
	 * The room id starts as an empty string, while the anchor array stays null.
	 */
	public  HangoutRoomStatusItem(){
		liveRoomId = "";
	}
	
	public HangoutRoomStatusItem(String liveRoomId,HangoutAnchorInfoItem[] liveRoomAnchor){
		this.liveRoomId = liveRoomId;
		this.liveRoomAnchor = liveRoomAnchor;
	}
	
	/**
	 * Only the room id is printed; the anchor array is left out.
	 */
	public String toString(){
		return "HangoutRoomStatusItem["
				+ "liveRoomId:" + liveRoomId + "]";
	}
	
}

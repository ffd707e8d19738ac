/*
 * Holds a live room's id and address, set directly or by the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class ValidLiveRoomItem {
	//直播间ID
	public String roomId;
	//直播间地址
	public String roomUrl;
	
	public ValidLiveRoomItem(){};

	public ValidLiveRoomItem(String roomId, String roomUrl){
		this.roomId = roomId;
		this.roomUrl = roomUrl;
	};
}

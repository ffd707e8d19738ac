package com.quatelin.livemodule.utils;

import com.quatelin.livemodule.im.listener.IMRoomInItem;

/**
 * Kinds of live room.
 */
public class LiveRoomUtil {

	/**
	 * True for the public rooms, free or paid.
	 */
	public static boolean isPublicLiveRoom(IMRoomInItem.IMLiveRoomType roomType) {
		return roomType == IMRoomInItem.IMLiveRoomType.FreePublicRoom
				|| roomType == IMRoomInItem.IMLiveRoomType.PaidPublicRoom;
	}
}

package com.quatelin.livemodule.utils;

import com.quatelin.livemodule.httprequest.item.LiveRoomType;

/**
 * How a broadcaster's item is marked in the lists.
 */
public class HotItemStyleManager {

	/**
	 * True while the broadcaster is in a live room of any kind.
	 */
	public static boolean isLiveIng(LiveRoomType roomType) {
		return roomType != null && roomType != LiveRoomType.Unknown;
	}
}

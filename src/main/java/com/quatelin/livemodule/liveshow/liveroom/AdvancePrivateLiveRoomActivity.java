package com.quatelin.livemodule.liveshow.liveroom;

/**
 * 高级私密直播间: the room screen FullScreenLiveRoomCommonManager returns to for both private room
 * types; it shows the private room with its system warnings.
 */
public class AdvancePrivateLiveRoomActivity extends NormalPrivateLiveRoomActivity {
}

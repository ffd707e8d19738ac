package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 互动直播开播倒计时
 */
public class IMHangoutCountDownItem implements Serializable {
	private static final long serialVersionUID = 5672381197999588631L;
	public String roomId;	// 直播间ID
	public String anchorId;	// 主播ID
	public int countDown;	// 倒计时秒数

	public IMHangoutCountDownItem() {
	}

	public IMHangoutCountDownItem(String roomId, String anchorId, int countDown) {
		this.roomId = roomId;
		this.anchorId = anchorId;
		this.countDown = countDown;
	}

	@Override
	public String toString() {
		return "IMHangoutCountDownItem[" + "roomId:" + roomId
				+ " anchorId:" + anchorId
				+ " countDown:" + countDown + "]";
	}
}

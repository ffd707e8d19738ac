package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 亲密度升级通知
 */
public class IMLoveLeveItem implements Serializable {
	private static final long serialVersionUID = 6042049249168963496L;
	public int loveLevel;	// 亲密度等级
	public String anchorId;	// 主播ID
	public String anchorName;	// 主播昵称

	public IMLoveLeveItem() {
	}

	public IMLoveLeveItem(int loveLevel, String anchorId, String anchorName) {
		this.loveLevel = loveLevel;
		this.anchorId = anchorId;
		this.anchorName = anchorName;
	}

	@Override
	public String toString() {
		return "IMLoveLeveItem[" + "loveLevel:" + loveLevel
				+ " anchorId:" + anchorId
				+ " anchorName:" + anchorName + "]";
	}
}

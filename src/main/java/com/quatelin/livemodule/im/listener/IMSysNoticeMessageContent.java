package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 系统公告消息内容
 */
public class IMSysNoticeMessageContent implements Serializable {
	private static final long serialVersionUID = 2351688135237602311L;

	/**
	 * Read by ordinal from the native side: Normal is 0, Warning 1.
	 */
	public enum SysNoticeType {
		Normal,		// 普通
		Warning		// 警告
	}

	public String message;
	public String link;
	public SysNoticeType sysNoticeType = SysNoticeType.Normal;

	public IMSysNoticeMessageContent() {
	}

	public IMSysNoticeMessageContent(String message, String link, SysNoticeType sysNoticeType) {
		this.message = message;
		this.link = link;
		this.sysNoticeType = sysNoticeType;
	}

	/**
	 * An out-of-range type becomes Normal.
	 */
	public IMSysNoticeMessageContent(String message, String link, int sysNoticeType) {
		this.message = message;
		this.link = link;
		if (sysNoticeType >= 0 && sysNoticeType < SysNoticeType.values().length) {
			this.sysNoticeType = SysNoticeType.values()[sysNoticeType];
		} else {
			this.sysNoticeType = SysNoticeType.Normal;
		}
	}
}

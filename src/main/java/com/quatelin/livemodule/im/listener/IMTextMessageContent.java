/*
 * Serializable holder for one text message string. The no-arg constructor leaves the message null.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 文本消息内容
 */
public class IMTextMessageContent implements Serializable {
	public String message;

	public IMTextMessageContent() {
	}

	public IMTextMessageContent(String message) {
		this.message = message;
	}
}

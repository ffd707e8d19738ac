/*
 * Holds a sent message's id and its send time as an int.
 */
package com.quatelin.request.item;

public class EMFSendMsgItem {
	public String id;
	public int sendTime;

	public EMFSendMsgItem() {
	}

	public EMFSendMsgItem(String id, int sendTime) {
		this.id = id;
		this.sendTime = sendTime;
	}
}

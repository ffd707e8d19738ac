/*
 * Wraps a single message count in a public int field.
 */
package com.quatelin.request.item;

public class EMFMsgTotalItem {
	public int msgTotal;

	public EMFMsgTotalItem() {
	}

	public EMFMsgTotalItem(int msgTotal) {
		this.msgTotal = msgTotal;
	}
}

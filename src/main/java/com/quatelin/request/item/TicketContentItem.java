package com.quatelin.request.item;

/**
 * 工单中的一条消息
 */
public class TicketContentItem {
	public int method;	// 发送方(0男士, 1客服)
	public String fromName;	// 发送者名称
	public String message;	// 内容
	public int sendDate;	// 发送时间
	public String[] fileList;	// 附件图片url

	public TicketContentItem() {

	}

	public TicketContentItem(int method, String fromName, String message, int sendDate, String[] fileList) {
		this.method = method;
		this.fromName = fromName;
		this.message = message;
		this.sendDate = sendDate;
		this.fileList = fileList;
	}
}

package com.quatelin.request.item;

/**
 * 工单详情
 */
public class TicketDetailItem {
	public String title;	// 标题
	public int status;	// 工单状态
	public TicketContentItem[] contentList;	// 消息列表

	public TicketDetailItem() {

	}

	public TicketDetailItem(String title, int status, TicketContentItem[] contentList) {
		this.title = title;
		this.status = status;
		this.contentList = contentList;
	}
}

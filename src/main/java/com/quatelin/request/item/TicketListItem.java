package com.quatelin.request.item;

/**
 * 工单列表项
 */
public class TicketListItem {
	public String ticketId;	// 工单ID
	public String title;	// 标题
	public int unreadNum;	// 未读消息数
	public int status;	// 工单状态
	public int addDate;	// 创建时间

	public TicketListItem() {

	}

	public TicketListItem(String ticketId, String title, int unreadNum, int status, int addDate) {
		this.ticketId = ticketId;
		this.title = title;
		this.unreadNum = unreadNum;
		this.status = status;
		this.addDate = addDate;
	}
}

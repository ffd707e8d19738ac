package com.quatelin.request;

/**
 * 工单(联系客服)相关请求
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniTicket {

	/**
	 * 工单来源
	 */
	public enum TicketFromIdType {
		/**
		 * Declaration order sets the ordinal sent to native code: IGNORE is 0 (not given).
		 */
		IGNORE,		// 不指定
		APP,		// App
		WEB			// 网站
	}

	/**
	 * 工单列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback
	 * @return 请求ID
	 */
	public static native long TicketList(int pageIndex, int pageSize, OnTicketListCallback callback);

	/**
	 * 工单详情
	 * @param ticketId 工单ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long TicketDetail(String ticketId, OnTicketDetailCallback callback);

	/**
	 * 新建工单
	 * @param typeId 问题类型
	 * @param title 标题
	 * @param message 内容
	 * @param filePath 附件图片路径(没有则为空)
	 * @param fromId 来源
	 * @param callback
	 * @return 请求ID
	 */
	public static long AddTicket(int typeId, String title, String message, String filePath, TicketFromIdType fromId, OnRequestCallback callback) {
		return AddTicket(typeId, title, message, filePath, fromId.ordinal(), callback);
	}
	protected static native long AddTicket(int typeId, String title, String message, String filePath, int fromId, OnRequestCallback callback);

	/**
	 * 回复工单
	 * @param ticketId 工单ID
	 * @param message 内容
	 * @param filePath 附件图片路径(没有则为空)
	 * @param callback
	 * @return 请求ID
	 */
	public static native long ReplyTicket(String ticketId, String message, String filePath, OnRequestCallback callback);

	/**
	 * 关闭工单
	 * @param ticketId 工单ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long ResolvedTicket(String ticketId, OnRequestCallback callback);

	/**
	 * 申请删除帐号(以工单形式提交)
	 * @param password 登录密码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long DeleteTicketAccount(String password, OnRequestCallback callback);
}

package com.quatelin.livemodule.livemessage.item;

/**
 * 直播私信消息
 */
public class LiveMessageItem {

	/**
	 * 消息类型; the native side sends the ordinal.
	 */
	public enum MessageType {
		Unknown,	// 未知
		Text,		// 文本
		System,		// 系统提示
		Warning,	// 警告
		Time		// 时间提示
	}

	public int sendMsgId;		// 本地发送ID
	public int msgId;			// 服务器消息ID
	public String fromId;		// 发送者ID
	public String toId;			// 接收者ID
	public int createTime;		// 发送时间（1970年起秒数）
	public MessageType msgType;	// 消息类型
	public String text;			// 内容

	public LiveMessageItem(){
	}

	/**
	 * Every field, in declaration order; the type arrives as its ordinal.
	 */
	public LiveMessageItem(int sendMsgId, int msgId, String fromId, String toId, int createTime, int msgType, String text){
		this.sendMsgId = sendMsgId;
		this.msgId = msgId;
		this.fromId = fromId;
		this.toId = toId;
		this.createTime = createTime;
		this.msgType = (msgType >= 0 && msgType < MessageType.values().length) ? MessageType.values()[msgType] : MessageType.Unknown;
		this.text = text;
	}
}

package com.quatelin.request.item;

/**
 * LiveChat聊天记录
 */
public class Record {
	public int toflag;	// 方向(0发送, 1接收)
	public int adddate;	// 时间
	public int messageType;	// 消息类型
	public String textMsg;	// 文本内容
	public String inviteMsg;	// 邀请内容
	public String warningMsg;	// 警告内容
	public String emotionId;	// 高级表情ID
	public String photoId;	// 私密照ID
	public String photoSendId;	// 私密照发送ID
	public String photoDesc;	// 私密照描述
	public boolean photoCharge;	// 私密照是否已付费
	public String voiceId;	// 语音ID
	public String voiceType;	// 语音类型
	public int voiceTime;	// 语音时长
	public String videoId;	// 视频ID
	public String videoSendId;	// 视频发送ID
	public String videoDesc;	// 视频描述
	public boolean videoCharge;	// 视频是否已付费
	public String magicIconId;	// 小高级表情ID

	public Record() {

	}

	public Record(int toflag, int adddate, int messageType, String textMsg, String inviteMsg, String warningMsg, String emotionId, String photoId, String photoSendId, String photoDesc, boolean photoCharge, String voiceId, String voiceType, int voiceTime, String videoId, String videoSendId, String videoDesc, boolean videoCharge, String magicIconId) {
		this.toflag = toflag;
		this.adddate = adddate;
		this.messageType = messageType;
		this.textMsg = textMsg;
		this.inviteMsg = inviteMsg;
		this.warningMsg = warningMsg;
		this.emotionId = emotionId;
		this.photoId = photoId;
		this.photoSendId = photoSendId;
		this.photoDesc = photoDesc;
		this.photoCharge = photoCharge;
		this.voiceId = voiceId;
		this.voiceType = voiceType;
		this.voiceTime = voiceTime;
		this.videoId = videoId;
		this.videoSendId = videoSendId;
		this.videoDesc = videoDesc;
		this.videoCharge = videoCharge;
		this.magicIconId = magicIconId;
	}
}

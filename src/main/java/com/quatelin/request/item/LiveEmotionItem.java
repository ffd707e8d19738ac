package com.quatelin.request.item;

/**
 * 直播间聊天表情
 */
public class LiveEmotionItem {
	public String emotionId;	// 表情ID
	public String emoSign;	// 表情符号文本
	public String emoUrl;	// 表情图片url
	public int emoType;	// 表情类型
	public String emoIconUrl;	// 表情图标url

	public LiveEmotionItem() {

	}

	public LiveEmotionItem(String emotionId, String emoSign, String emoUrl, int emoType, String emoIconUrl) {
		this.emotionId = emotionId;
		this.emoSign = emoSign;
		this.emoUrl = emoUrl;
		this.emoType = emoType;
		this.emoIconUrl = emoIconUrl;
	}
}

package com.quatelin.request.item;

/**
 * 直播间聊天表情分类
 */
public class LiveEmotionCategory {
	public String emotionCategoryName;	// 分类名
	public String emotionCategoryErrMsg;	// 不可用提示
	public LiveEmotionItem[] emotionList;	// 表情列表

	public LiveEmotionCategory() {

	}

	public LiveEmotionCategory(String emotionCategoryName, String emotionCategoryErrMsg, LiveEmotionItem[] emotionList) {
		this.emotionCategoryName = emotionCategoryName;
		this.emotionCategoryErrMsg = emotionCategoryErrMsg;
		this.emotionList = emotionList;
	}
}

package com.quatelin.livemodule.httprequest.item;

/**
 * 表情分类
 */
public class EmotionCategory {

	public int emotionType;	// 分类类型
	public String emotionTagName;	// 分类名称
	public String emotionTagUrl;	// 分类图标url
	public String[] emotionIds;	// 分类下的表情ID

	public EmotionCategory(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public EmotionCategory(int emotionType, String emotionTagName, String emotionTagUrl, String[] emotionIds){
		this.emotionType = emotionType;
		this.emotionTagName = emotionTagName;
		this.emotionTagUrl = emotionTagUrl;
		this.emotionIds = emotionIds;
	}
}

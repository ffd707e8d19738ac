package com.quatelin.livemodule.httprequest.item;

/**
 * SayHi文本素材
 */
public class SayHiTextItem {

	public String textId;	// 文本ID
	public String text;	// 文本内容

	public SayHiTextItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public SayHiTextItem(String textId, String text){
		this.textId = textId;
		this.text = text;
	}
}

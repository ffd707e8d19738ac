package com.quatelin.livemodule.httprequest.item;

/**
 * SayHi主题素材
 */
public class SayHiThemeItem {

	public String themeId;	// 主题ID
	public String themeName;	// 主题名称
	public String smallImg;	// 小图url
	public String bigImg;	// 大图url

	public SayHiThemeItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public SayHiThemeItem(String themeId, String themeName, String smallImg, String bigImg){
		this.themeId = themeId;
		this.themeName = themeName;
		this.smallImg = smallImg;
		this.bigImg = bigImg;
	}
}

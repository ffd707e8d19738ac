/*
 * Holds the Say Hi resources on offer: theme entries and text entries, each as an array stored by
 * reference.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiResourceConfigItem {
	//可用的Say Hi Id和图片列表
	public SayHiThemeItem[] themeList;
	//可用的Say Hi说话内容列表
	public SayHiTextItem[] textList;
	
	public SayHiResourceConfigItem(){};
	
	public SayHiResourceConfigItem(SayHiThemeItem[] themeList, SayHiTextItem[] textList){
		this.themeList = themeList;
		this.textList = textList;
	};
	
	public String toString(){
		return "SayHiResourceConfigItem[]";
	};
}

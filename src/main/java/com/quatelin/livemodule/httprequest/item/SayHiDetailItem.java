/*
 * Bundles one Say Hi's detail record with the array of its reply history, both set by the second
 * constructor or directly.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiDetailItem {
	//Say hi 详细信息类
	public SayHiDetailAnchorItem detail;
	//回复的历史记录
	public SayHiDetailResponseListItem[] responseList;
	
	public SayHiDetailItem(){};

	
	public SayHiDetailItem(SayHiDetailAnchorItem detail, SayHiDetailResponseListItem[] responseList){
		this.detail = detail;
		this.responseList = responseList;
	};
	
	public String toString(){
		return "SayHiDetaiItem[sayHiId:]";
	};
}

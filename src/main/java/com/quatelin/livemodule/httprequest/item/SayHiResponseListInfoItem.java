/*
 * Holds a reply-list result: the total number of replies and the returned entries. Nothing here
 * ties totalCount to the array length, and toString prints only the count.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiResponseListInfoItem {
	//收到回信的总数量
	public int totalCount;
	//可用的sayhi历史记录回复列表
	public SayHiResponseListItem[] responseList;
	
	public SayHiResponseListInfoItem(){};
	
	public String toString(){
		return  "SayHiResponseListInfoItem[totalCount:" + this.totalCount + "]";
	};
	
	public SayHiResponseListInfoItem(int totalCount, SayHiResponseListItem[] responseList){
		this.totalCount = totalCount;
		this.responseList = responseList;
	};
}

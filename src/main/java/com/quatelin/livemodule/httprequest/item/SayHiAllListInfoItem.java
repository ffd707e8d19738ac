/*
 * Holds one Say Hi list result: a total count and the array of returned entries. toString prints
 * only the count.
 */
package com.quatelin.livemodule.httprequest.item;

public class SayHiAllListInfoItem {
    //所有Say Hi列表数量
	public int totalCount;
	//Say Hi对象列表
	public SayHiAllListItem[] allList;
	
	public SayHiAllListInfoItem(){};
	
	public String toString(){
		return  "SayHiAllListInfoItem[totalCount:" + this.totalCount + "]";
	};
	
	public SayHiAllListInfoItem(int totalCount, SayHiAllListItem[] allList){
		this.totalCount = totalCount;
		this.allList = allList;
	};
}

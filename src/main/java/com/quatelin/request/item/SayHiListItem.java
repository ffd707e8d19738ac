/*
 * Pairs a total record count with an array of SayHiItem; nothing ties totalCount to
 * allList.length.
 */
package com.quatelin.request.item;

/**
 * 收件箱
 */
public class SayHiListItem {
	public int totalCount = 0; // 总记录数
	public SayHiItem[] allList = null; // 列表
	
	public SayHiListItem(){}
	
	public SayHiListItem(int totalCount, SayHiItem[] allList){
		this.totalCount = totalCount;
		this.allList = allList;
	}
}

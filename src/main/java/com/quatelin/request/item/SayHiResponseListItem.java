/*
 * Pairs a total record count with an array of SayHiResponseItem; responseList stays null until the
 * second constructor sets it.
 */
package com.quatelin.request.item;

/**
 * 收件箱
 */
public class SayHiResponseListItem {
	public int totalCount = 0; // 总记录数
	public SayHiResponseItem[] responseList = null; //响应列表
	
	public SayHiResponseListItem(){}
	
	public SayHiResponseListItem(int totalCount, SayHiResponseItem[] responseList){
		this.totalCount = totalCount;
		this.responseList = responseList;
	}
}

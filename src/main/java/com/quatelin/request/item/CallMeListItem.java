/*
 * Holds one page of call entries with its paging numbers, set by the all-args constructor or
 * directly on the public fields.
 */
package com.quatelin.request.item;

/**
 * 促销call me信息
 *
 */
public class CallMeListItem {
	public int pageIndex;
	public int pageSize;
	public int dataCount;
	public CallMeItem[] callList;

	public CallMeListItem() {
	}

	@Override
	public String toString() {
		// callList is left out of the text.
		return "CallMeListItem["
				+ "pageIndex:" + pageIndex
				+ " pageSize:" + pageSize
				+ " dataCount:" + dataCount
				+ "]";
	}

	public CallMeListItem(int pageIndex, int pageSize, int dataCount, CallMeItem[] callList) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.dataCount = dataCount;
		this.callList = callList;
	}

	
	
	
}

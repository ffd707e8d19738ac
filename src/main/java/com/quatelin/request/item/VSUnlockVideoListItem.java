/*
 * One page of unlocked videos: pageIndex, pageSize and dataCount, together with the
 * VSUnlockVideoItem entries held in list.
 */
package com.quatelin.request.item;

public class VSUnlockVideoListItem {
	public int pageIndex;
	public int pageSize;
	public int dataCount;
	public VSUnlockVideoItem list[];
	
	public VSUnlockVideoListItem(){
	}
	
	/**
	 * Only the three counts are printed; the entries in list are left out, so a null or long array
	 * does not change the output.
	 */
	public String toString(){
		return "VSUnlockVideoListItem[" 
				+ "pageIndex:"+pageIndex
				+ " pageSize:"+pageSize
				+ " dataCount:"+dataCount
				+ "]";
	}

	public VSUnlockVideoListItem(
			int pageIndex,
			int pageSize,
			int dataCount,
			VSUnlockVideoItem list[]
			){
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.dataCount = dataCount;
		this.list = list;
	}
}

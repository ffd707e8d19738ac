/*
 * Holds three text fields describing a pending action and is nested inside LSNeedActionItem; every
 * field stays null after the no-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * OrderNeedAction的子字段
 */
public class LSNeedActionDateItem {

	public String actionDesc;		//操作描述
	public String digestContent;	//信息内容
	public String digestTitle;		//标题

	public LSNeedActionDateItem(){}

	@Override
	public String toString() {
		return "LSNeedActionDateItem[actionDesc:" + actionDesc
				+ " digestContent:" + digestContent + " digestTitle:" + digestTitle + "]";
	}

	public LSNeedActionDateItem(String actionDesc, String digestContent, String digestTitle){
		this.actionDesc = actionDesc;
		this.digestContent = digestContent;
		this.digestTitle = digestTitle;
	}
}

/*
 * Serializable gift category record with an id, a title and a birthday flag.
 */
package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 礼物分类子内容
 */
public class VirtualGiftTypeItem implements Serializable
{
	private static final long serialVersionUID = -3044765898065828651L;

	//礼物分类ID
	public String typeId;
	//礼物分类名称
	public String typeTitle;
	/**
	 * 是否属于生日分类
	 */
	public boolean isBirthDay; 

	public VirtualGiftTypeItem() {
		super();
	}
	
	/**
	 * Sets only the id and title, so isBirthDay keeps its default false and must be assigned
	 * separately when needed.
	 */
	public VirtualGiftTypeItem(String typeId, String typeTitle) {
		super();
		this.typeId = typeId;
		this.typeTitle = typeTitle;
	}
	
	
}

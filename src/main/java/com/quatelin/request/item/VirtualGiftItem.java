/*
 * Serializable container for a gift list: a total count, an image path, a birthday tip type id, a
 * version string, and arrays of Gift entries and VirtualGiftTypeItem categories.
 */
package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 获取礼物子内容
 */
public class VirtualGiftItem implements Serializable
{
	private static final long serialVersionUID = -3044765898065828651L;
	//礼物总数量
	public int totalCount;
	//礼物图片路径
	public String path;
	//礼品生日tip类型ID
	public String birthdayTypeId;
	//礼品版本号
	public String version;
	//礼品列表
	public Gift[] giftList;
	//礼品分类
	public VirtualGiftTypeItem[] giftTypeList;

	public VirtualGiftItem() {
		super();
	}
	/**
	 * Both arrays are stored as the references passed, with no copying or null checks, and
	 * totalCount is not compared with the length of giftList.
	 */
	public VirtualGiftItem(int totalCount, String path,
			String birthdayTypeId, String version, Gift[] giftList,
			VirtualGiftTypeItem[] giftTypeList) {
		super();
		this.totalCount = totalCount;
		this.path = path;
		this.birthdayTypeId = birthdayTypeId;
		this.version = version;
		this.giftList = giftList;
		this.giftTypeList = giftTypeList;
	}
	
	
}

package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 高级表情
 */
public class OtherEmotionConfigEmotionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fileName;	// 表情文件名(即表情ID)
	public double price;	// 价格(信用点)
	public boolean isNew;	// 是否新表情
	public boolean isSale;	// 是否打折
	public int sortId;	// 排序
	public String typeId;	// 所属分类ID
	public String tagId;	// 所属标签ID
	public String title;	// 表情名

	public OtherEmotionConfigEmotionItem() {

	}

	public OtherEmotionConfigEmotionItem(String fileName, double price, boolean isNew, boolean isSale, int sortId, String typeId, String tagId, String title) {
		this.fileName = fileName;
		this.price = price;
		this.isNew = isNew;
		this.isSale = isSale;
		this.sortId = sortId;
		this.typeId = typeId;
		this.tagId = tagId;
		this.title = title;
	}
}

package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 高级表情分类
 */
public class OtherEmotionConfigTypeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int toflag;	// 适用对象
	public String typeId;	// 分类ID
	public String typeName;	// 分类名

	public OtherEmotionConfigTypeItem() {

	}

	public OtherEmotionConfigTypeItem(int toflag, String typeId, String typeName) {
		this.toflag = toflag;
		this.typeId = typeId;
		this.typeName = typeName;
	}
}

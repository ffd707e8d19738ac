/*
 * Plain data holder for one premium-video category with its id, display name and a default flag;
 * the public fields are filled either directly or by the full constructor.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 付费小视频分类类型实体
 */
public class LSPremiumVideoTypeItem {
	/**
	 * 分类id
	 */
	public String typeId;
	/**
	 * 分类名称
	 */
	public String typeName;
	/**
	 * 是否默认分类
	 */
	public boolean isDefault;

	@Override
	public String toString() {
		return "LSPremiumVideoTypeItem[typeId:" + typeId + " typeName:" + typeName +
				" isDefault:" + isDefault + "]";
	}

	public LSPremiumVideoTypeItem() {

	}

	public LSPremiumVideoTypeItem(String typeId, String typeName, boolean isDefault) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.isDefault = isDefault;
	}
}

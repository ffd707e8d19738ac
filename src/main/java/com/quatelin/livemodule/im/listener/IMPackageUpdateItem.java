package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 背包更新通知
 */
public class IMPackageUpdateItem implements Serializable {
	private static final long serialVersionUID = 2636461671636862647L;
	public String packageId;	// 背包项ID
	public String name;	// 背包项名称
	public int num;	// 数量
	public int type;	// 类型（礼物、试用券、座驾）

	public IMPackageUpdateItem() {
	}

	public IMPackageUpdateItem(String packageId, String name, int num, int type) {
		this.packageId = packageId;
		this.name = name;
		this.num = num;
		this.type = type;
	}

	@Override
	public String toString() {
		return "IMPackageUpdateItem[" + "packageId:" + packageId
				+ " name:" + name
				+ " num:" + num
				+ " type:" + type + "]";
	}
}

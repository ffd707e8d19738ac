package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 小高级表情
 */
public class MagicIconItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;	// 表情ID
	public String title;	// 表情名
	public double price;	// 价格(信用点)
	public int hotflag;	// 是否热门
	public String typeId;	// 所属分类ID
	public int updatetime;	// 更新时间

	public MagicIconItem() {

	}

	public MagicIconItem(String id, String title, double price, int hotflag, String typeId, int updatetime) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.hotflag = hotflag;
		this.typeId = typeId;
		this.updatetime = updatetime;
	}
}

package com.quatelin.request.item;

/**
 * 女士标签
 */
public class LadySignItem {
	public String signId;	// 标签ID
	public String name;	// 标签名
	public String color;	// 标签颜色(#rrggbb)
	public boolean isSigned;	// 是否已选中

	public LadySignItem() {

	}

	public LadySignItem(String signId, String name, String color, boolean isSigned) {
		this.signId = signId;
		this.name = name;
		this.color = color;
		this.isSigned = isSigned;
	}
}

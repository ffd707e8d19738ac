package com.quatelin.request.item;

import java.io.Serializable;

/**
 * LiveChat主题
 */
public class ThemeItem implements Serializable {
	public String themeId;	// 主题ID
	public String tagId;	// 标签ID
	public String title;	// 主题名
	public double price;	// 价格(信用点)
	public boolean isNew;	// 是否新主题
	public boolean isSale;	// 是否打折
	public int validsecond;	// 有效时长(秒)
	public String desc;	// 描述
	public String keyword;	// 触发关键字
	public String thumbUrl;	// 缩略图

	/**
	 * 界面状态(不由服务器返回): isSelect 为选中项, isMore 为"更多"占位项
	 */
	public boolean isSelect = false;
	public boolean isMore = false;

	public ThemeItem() {

	}

	public ThemeItem(String themeId, String tagId, String title, double price, boolean isNew, boolean isSale, int validsecond, String desc, String keyword, String thumbUrl) {
		this.themeId = themeId;
		this.tagId = tagId;
		this.title = title;
		this.price = price;
		this.isNew = isNew;
		this.isSale = isSale;
		this.validsecond = validsecond;
		this.desc = desc;
		this.keyword = keyword;
		this.thumbUrl = thumbUrl;
	}
}

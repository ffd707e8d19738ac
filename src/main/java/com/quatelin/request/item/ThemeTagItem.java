package com.quatelin.request.item;

/**
 * 主题标签
 */
public class ThemeTagItem {
	public String tagId;	// 标签ID
	public String tagName;	// 标签名

	/**
	 * 是否选中(界面状态, 不由服务器返回)
	 */
	public boolean isSelect = false;

	public ThemeTagItem() {

	}

	public ThemeTagItem(String tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
	}
}

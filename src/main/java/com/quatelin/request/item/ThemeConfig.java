package com.quatelin.request.item;

/**
 * LiveChat主题配置
 */
public class ThemeConfig {
	public String themeVersion;	// 配置版本
	public String themePath;	// 主题文件路径
	public ThemeTagItem[] themeTagList;	// 标签
	public ThemeItem[] themeList;	// 主题

	public ThemeConfig() {

	}

	public ThemeConfig(String themeVersion, String themePath, ThemeTagItem[] themeTagList, ThemeItem[] themeList) {
		this.themeVersion = themeVersion;
		this.themePath = themePath;
		this.themeTagList = themeTagList;
		this.themeList = themeList;
	}
}

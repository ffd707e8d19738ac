package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 高级表情配置
 */
public class OtherEmotionConfigItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int version;	// 配置版本
	public String path;	// 表情文件路径
	public OtherEmotionConfigTypeItem[] typeList;	// 分类
	public OtherEmotionConfigEmotionItem[] manEmotionList;	// 男士可用表情
	public OtherEmotionConfigEmotionItem[] ladyEmotionList;	// 女士表情

	public OtherEmotionConfigItem() {

	}

	public OtherEmotionConfigItem(int version, String path, OtherEmotionConfigTypeItem[] typeList, OtherEmotionConfigEmotionItem[] manEmotionList, OtherEmotionConfigEmotionItem[] ladyEmotionList) {
		this.version = version;
		this.path = path;
		this.typeList = typeList;
		this.manEmotionList = manEmotionList;
		this.ladyEmotionList = ladyEmotionList;
	}
}

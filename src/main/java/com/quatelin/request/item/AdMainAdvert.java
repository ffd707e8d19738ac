package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 主界面广告
 * openType arrives as an int ordinal of OpenType; out-of-range values become UNKNOW.
 */
public class AdMainAdvert implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id = "";	// 广告ID
	public String image = "";	// 广告图片url
	public int width;	// 图片宽度
	public int height;	// 图片高度
	public String adurl = "";	// 点击跳转url
	public OpenType openType = OpenType.UNKNOW;	// 打开方式
	public boolean isShow;	// 是否显示
	public int valid;	// 有效期(秒)

	/**
	 * 广告打开方式; the ordinal is the code the server sends and the push url carries.
	 */
	public enum OpenType {
		UNKNOW,			// 未知
		HIDE,			// 隐藏打开(后台访问)
		SYSTEMBROWER,	// 系统浏览器打开
		APPBROWER		// App内浏览器打开
	}

	public AdMainAdvert() {

	}

	public AdMainAdvert(String id, String image, int width, int height, String adurl, int openType, boolean isShow, int valid) {
		this.id = id;
		this.image = image;
		this.width = width;
		this.height = height;
		this.adurl = adurl;
		if (openType >= 0 && openType < OpenType.values().length) {
			this.openType = OpenType.values()[openType];
		} else {
			this.openType = OpenType.UNKNOW;
		}
		this.isShow = isShow;
		this.valid = valid;
	}
}

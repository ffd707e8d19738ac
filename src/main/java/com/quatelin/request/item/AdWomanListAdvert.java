package com.quatelin.request.item;

import java.io.Serializable;

/**
 * Unlike the other ad items, openType defaults to HIDE and advertTitle defaults to null.
 */
public class AdWomanListAdvert implements Serializable{
	private static final long serialVersionUID = -2817598787905328071L;
	/**
	 * 广告Id
	 */
	public String id = "";
	/**
	 * 广告图片url
	 */
	public String image = "";
	/**
	 * 广告加载图片宽度
	 */
	public int width = 0;
	/**
	 * 广告图片高度
	 */
	public int height = 0;
	/**
	 * 广告点击跳转链接url
	 */
	public String adurl ="" ;
	
	/**
	 * 跳转打开方式
	 */
	public AdMainAdvert.OpenType openType = AdMainAdvert.OpenType.HIDE;
	
	/**
	 * 广告描述标题
	 */
	public String advertTitle;
	
	public AdWomanListAdvert(){
		
	}
	
	public AdWomanListAdvert(String id , String image , int width , int height , String adurl , int openType , String adverTitle ){
		this.id = id;
		this.image = image;
		this.width = width;
		this.height = height;
		this.adurl = adurl;
		// openType should be a valid ordinal, from 0 to values().length - 1; any other value
		// gives UNKNOW, as in the other ad items.
		if (openType >= 0 && openType < AdMainAdvert.OpenType.values().length) {
			this.openType = AdMainAdvert.OpenType.values()[openType];
		} else {
			this.openType = AdMainAdvert.OpenType.UNKNOW;
		}
		this.advertTitle = adverTitle;
	}
	
}

/*
 * Describes one banner ad through its image, click target, open mode and image size, with a
 * one-line text form from toString.
 */
package com.quatelin.request.item;

public class AdBannerAdvertItem {

	/**
	 * 广告图片url
	 */
	public String image = "";
	/**
	 * 广告点击跳转链接url
	 */
	public String adurl ="" ;
	/**
	 * 跳转打开方式
	 */
	public AdMainAdvert.OpenType openType = AdMainAdvert.OpenType.UNKNOW;
	/**
	 * 广告加载图片宽度
	 */
	public int width = 0;
	/**
	 * 广告图片高度
	 */
	public int height = 0;
	
	public AdBannerAdvertItem(){
		
	}
	
	/**
	 * Joins the fields as name:value pairs separated by single spaces inside
	 * AdBannerAdvertItem[...].
	 */
	public String toString(){
		final String TAG = " ";
		return "AdBannerAdvertItem[" +
				"image:" + image +
				TAG + "adurl:" + adurl +
				TAG + "openType:" + openType +
				TAG + "width:" + width +
				TAG + "height:" + height +
				"]";
	}
	
	
	public AdBannerAdvertItem(String image , String adurl , int openType , int width , int height ){
		this.image = image;
		this.adurl = adurl;
		// Maps the native integer to AdMainAdvert.OpenType by ordinal. A negative or too-large
		// value, such as -1, falls back to UNKNOW instead of throwing
		// ArrayIndexOutOfBoundsException.
		if( openType >= 0 && openType <AdMainAdvert.OpenType.values().length ) {
			this.openType = AdMainAdvert.OpenType.values()[openType];
		}else{
			this.openType = AdMainAdvert.OpenType.UNKNOW;
		}
		this.width = width;
		this.height = height;
	}
}

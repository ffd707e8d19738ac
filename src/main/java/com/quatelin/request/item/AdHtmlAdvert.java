/*
 * Serializable value object for one HTML advert: its id, markup, title, display height, image and
 * click URL.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class AdHtmlAdvert implements Serializable{
	/**
	 * 广告id
	 */
	public String id = "";
	/**
	 * 广告内容html
	 */
	public String htmlCode = "";
	/**
	 * 广告名称
	 */
	public String title = "";
	/**
	 * 广告高度
	 */
	public int height = 0;
	/**
	 * 广告图片url
	 */
	public String image = "";
	/**
	 * 广告点击跳转链接url
	 */
	public String adUrl = "";
	public AdHtmlAdvert(){
		
	}
	
	/**
	 * The htmlcode parameter fills htmlCode, and every other argument goes to the field of the
	 * same name.
	 */
	public AdHtmlAdvert(String id , String htmlcode , String title , int height , String image , String adUrl){
		this.id = id;
		this.htmlCode = htmlcode;
		this.title = title;
		this.height = height;
		this.image = image;
		this.adUrl = adUrl;
	}
	
}

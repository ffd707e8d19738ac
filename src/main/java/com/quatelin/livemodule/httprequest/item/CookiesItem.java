package com.quatelin.livemodule.httprequest.item;

/**
 * Http Cookie
 */
public class CookiesItem {

	public String domain;	// 域名
	public String path;	// 路径
	public String cName;	// 名称
	public String value;	// 值
	public String expiresTime;	// 过期时间

	public CookiesItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public CookiesItem(String domain, String path, String cName, String value, String expiresTime){
		this.domain = domain;
		this.path = path;
		this.cName = cName;
		this.value = value;
		this.expiresTime = expiresTime;
	}
}

package com.quatelin.request.item;

import java.io.Serializable;

/**
 * One cookie of the native request library, as GetCookiesItem hands it over.
 */
public class CookiesItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String domain;
	public String accessOtherWeb;
	public String symbol;
	public String isSend;
	public String expiresTime;
	public String cName;
	public String value;

	public CookiesItem(){

	}

	public CookiesItem(String domain, String accessOtherWeb, String symbol, String isSend,
			String expiresTime, String cName, String value){
		this.domain = domain;
		this.accessOtherWeb = accessOtherWeb;
		this.symbol = symbol;
		this.isSend = isSend;
		this.expiresTime = expiresTime;
		this.cName = cName;
		this.value = value;
	}
}

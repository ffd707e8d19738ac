/*
 * Holds a country's name, short code and dialing code as plain strings; implementing Serializable
 * lets instances be written to and read from Java serialized form.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

/**
 * 国家信息
 */
public class LSCountryPhoneCodeItem implements Serializable {

	/**
	 * A fixed version id keeps earlier serialized instances readable; changing it makes reading
	 * older data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8496314251332135269L;

	public String countryName;		//国家名称
	public String countryCode;		//国家缩写（如CN AU等）
	public String countryPhoneCode;	//国家区号（如86、61等）

	public LSCountryPhoneCodeItem(){}

	@Override
	public String toString() {
		return "LSCountryPhoneCodeItem[countryName:" + countryName
				+ " countryCode:" + countryCode + " countryPhoneCode:" + countryPhoneCode + "]";
	}

	public LSCountryPhoneCodeItem(String countryName, String countryCode, String countryPhoneCode){
		this.countryName = countryName;
		this.countryCode = countryCode;
		this.countryPhoneCode = countryPhoneCode;
	}
}

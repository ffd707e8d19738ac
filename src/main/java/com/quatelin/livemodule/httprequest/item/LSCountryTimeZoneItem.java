/*
 * Holds a country with its time zones and a flag marking the default choice; the array is kept by
 * reference, so later changes through the caller's array show up here.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 国家时区信息项
 */
public class LSCountryTimeZoneItem {

	public String countryCode;			//国家缩写（CN、HK、US…）
	public String countryName;			//国家名称（中国、美国）
	public boolean isDefault;			//是否默认国家与时区
	public LSTimeZoneItem[] timeZoneList;	//国家下包含的时区List

	public LSCountryTimeZoneItem(){}

	@Override
	public String toString() {
		// The time zone array is left out of this text.
		return "LSCountryTimeZoneItem[countryCode:" + countryCode
				+ " countryName:" + countryName + " isDefault:" + isDefault + "]";
	}

	public LSCountryTimeZoneItem(String countryCode, String countryName, boolean isDefault, LSTimeZoneItem[] timeZoneList){
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.isDefault = isDefault;
		this.timeZoneList = timeZoneList;
	}
}

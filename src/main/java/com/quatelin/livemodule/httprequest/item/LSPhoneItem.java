/*
 * Describes one phone number split into country name, country number, area code and number
 * strings, plus verified and default flags, with the integer type code mapped to LSPhoneType in
 * the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 手机号码信息
 */
public class LSPhoneItem {

	public LSPhoneType phoneType;	//类型 0代表mobile；1代表LandLine
	public String phoneCC;			//国家名称 如 中国
	public String phoneCN;			//国家编号 如 86
	public String phoneAC;			//区号
	public String phone;			//电话号码
	public boolean isVerified;		//是否绑定
	public boolean isDefault;		//是否默认

	public LSPhoneItem(){}

	@Override
	public String toString() {
		return "LSPhoneItem[phoneType:" + phoneType
				+ " phoneCC:" + phoneCC + " phoneCN:" + phoneCN
				+ " phoneAC:" + phoneAC + " phone:" + phone
				+ " isVerified:" + isVerified + " isDefault:" + isDefault + "]";
	}

	public LSPhoneItem(int phoneType, String phoneCC, String phoneCN, String phoneAC, String phone, boolean isVerified, boolean isDefault){
		// Code 0 gives mobile and 1 gives landLine; any other value, such as 2 or -1, also becomes
		// mobile, because LSPhoneType has no unknown constant.
		if(phoneType >= 0 && phoneType < LSPhoneType.values().length){
			this.phoneType = LSPhoneType.values()[phoneType];
		}else{
			this.phoneType = LSPhoneType.mobile;
		}
		this.phoneCC = phoneCC;
		this.phoneCN = phoneCN;
		this.phoneAC = phoneAC;
		this.phone = phone;
		this.isVerified = isVerified;
		this.isDefault = isDefault;
	}
}

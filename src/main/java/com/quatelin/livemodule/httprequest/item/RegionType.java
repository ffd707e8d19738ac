/*
 * Maps region kinds to the integer codes 4, 8 and 16, with Unknown as -1.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 地域类型
 * 
 *
 */
public enum RegionType {
	Unknown(-1),	//未知类型
	regionCD(4),
	regionLD(8),
	regionAME(16);
	
	private int value = 0;
	
	private RegionType(int value){
		this.value = value;
	}
	
	public int value(){
		return value;
	}
	
	/**
	 * Any code other than 4, 8 or 16, such as 0 or -1, returns Unknown; for example 8 gives
	 * regionLD.
	 */
	public static RegionType valueOf(int value){
		switch(value){
		case 4:
			return regionCD;
		case 8:
			return regionLD;
		case 16:
			return regionAME;
		default:
			return Unknown;
		}
	}
}

/*
 * Holds one time zone entry: zone id and value, city and city code, and the start and end of its
 * summer time. It has a plain field-by-field constructor and a toString for logging.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 时区数据Item
 *
 */
public class LSTimeZoneItem {
	public String zoneId;
	public String zoneValue;
	public String city;
	public String cityCode;
	public int summerTimeStart;
	public int summerTimeEnd;
	
	public LSTimeZoneItem(){
		
	}
	
	/**
	 * zoneValue appears under the label "value" in this output.
	 */
	public String toString(){
		return "LSTimeZoneItem[zoneId:"+zoneId+
				" value:"+zoneValue+
				" city:"+city+
				" cityCode:"+cityCode+
				" summerTimeStart:"+summerTimeStart+
				" summerTimeEnd:"+summerTimeEnd+
				"]";
	}
	
    /**
     * Copies the six arguments unchanged, with no range check on the summer time bounds.
     */
    public LSTimeZoneItem(
			         String zoneId
					,String zoneValue
					,String city
					,String cityCode
			        ,int summerTimeStart
			        ,int summerTimeEnd
    ){
		this.zoneId = zoneId;
		this.zoneValue = zoneValue;
		this.city = city;
		this.cityCode = cityCode;
		this.summerTimeStart = summerTimeStart;
		this.summerTimeEnd = summerTimeEnd;
	}	
}

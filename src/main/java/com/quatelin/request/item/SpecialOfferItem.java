/*
 * Holds a special offer's name and price, both as strings, with toString printing them as
 * SpecialOfferItem[specialName:... specialPrice:...].
 */
package com.quatelin.request.item;

public class SpecialOfferItem {
	public String specialName;//特惠价格名称
	public String specialPrice;//特惠价格

	
	@Override
	public String toString() {
		return "SpecialOfferItem[specialName:" + specialName
				+ " specialPrice:" + specialPrice + "]";
	}

	public SpecialOfferItem(){
		
	}
	
	public SpecialOfferItem(String specialName, String specialPrice){
		this.specialName = specialName;
		this.specialPrice = specialPrice;
	}
}

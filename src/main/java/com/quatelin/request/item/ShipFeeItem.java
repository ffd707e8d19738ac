/*
 * Holds the shipping fee and the fee-plus-price total as strings; toString prints both in a
 * bracketed form.
 */
package com.quatelin.request.item;

public class ShipFeeItem {
	public String shipFeePrice; //运费
	public String shipFeeTotalPrice;//运费和价格总和
	
	
	@Override
	public String toString() {
		// Null fields print as the text null.
		return "ShipFeeItem[shipFeePrice:" + shipFeePrice
				+ " shipFeeTotalPrice:" + shipFeeTotalPrice + "]";
	}


	public ShipFeeItem(){
		
	}
	
	public ShipFeeItem(String shipFeePrice, String shipFeeTotalPrice){
		this.shipFeePrice = shipFeePrice;
		this.shipFeeTotalPrice = shipFeeTotalPrice;
	}
}

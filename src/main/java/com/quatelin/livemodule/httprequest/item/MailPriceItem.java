/*
 * Pairs the cost of one mail action in credits and in stamps, both as doubles; MailTariffItem
 * holds one of these for each action.
 */
package com.quatelin.livemodule.httprequest.item;

public class MailPriceItem {
	//信用点价格
	public double creditPrice;
	//邮票价格
	public double stampPrice;
	
	public MailPriceItem(){};
	
	public String toString(){
		return  "MailPriceItem[creditPrice:" + this.creditPrice + " stampPrice:" + this.stampPrice + "]";
	};

	public MailPriceItem(double creditPrice, double stampPrice){
		this.creditPrice = creditPrice;
		this.stampPrice = stampPrice;
	};
}

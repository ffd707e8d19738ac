/*
 * Describes one stamp purchase package: its code, name, original and discounted prices, saving
 * text, stamp count and whether it is the default choice. The prices and the count are strings, so
 * any arithmetic on them needs parsing first.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 邮票购买价格列表
 * 
 *
 */
public class PostStampsPriceItem {
	//项对应的公司内叩
	public String itemCode;
	//项名叩
	public String itemName;
	//原价
	public String originalPrice;
	//优惠价格(折扣价)，未做优惠则为当前价格
	public String discountPrice;
	//优惠描述
	public String saveDesc;
	//邮票备
	public String postStampsNum;
	//是否默认套餐
	public boolean isDefault;
	
	public PostStampsPriceItem(){};
	
	public String toString(){
		return  "PostStampsPriceItem[itemCode:" + this.itemCode + " itemName:" + this.itemName + " originalPrice:" + this.originalPrice + " discountPrice:" + this.discountPrice + " saveDesc:" + this.saveDesc + " postStampsNum:" + this.postStampsNum + " isDefault:" + this.isDefault + "]";
	};

	/**
	 * Seven arguments, six of them strings, are stored in field order with no checks.
	 */
	public PostStampsPriceItem(String itemCode, String itemName, String originalPrice, String discountPrice, String saveDesc, String postStampsNum, boolean isDefault){
		this.itemCode = itemCode;
		this.itemName = itemName;
		this.originalPrice = originalPrice;
		this.discountPrice = discountPrice;
		this.saveDesc = saveDesc;
		this.postStampsNum = postStampsNum;
		this.isDefault = isDefault;
	};
}

/*
 * Describes one discount offer; the four-argument constructor turns an integer type code into an
 * enum constant and stores the other values as given.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 虚拟币折扣活动信息
 */
public class LSCheckoutDiscountItem {

	public LSDiscountType type;	//优惠类型
	public String name;			//优惠名称
	public double discount;		//ME折扣
	public String imgUrl;		//图片链接

	public LSCheckoutDiscountItem(){}

	@Override
	public String toString() {
		return "LSCheckoutDiscountItem[type:" + type
				+ " name:" + name + " discount:" + discount
				+ " imgUrl:" + imgUrl + "]";
	}

	public LSCheckoutDiscountItem(int type, String name, double discount, String imgUrl){
		// Codes index LSDiscountType by ordinal, so 2 gives holiday, while 4 or -1 falls back to
		// Unknown instead of throwing.
		if(type >= 0 && type < LSDiscountType.values().length){
			this.type = LSDiscountType.values()[type];
		}else{
			this.type = LSDiscountType.Unknown;
		}
		this.name = name;
		this.discount = discount;
		this.imgUrl = imgUrl;
	}
}

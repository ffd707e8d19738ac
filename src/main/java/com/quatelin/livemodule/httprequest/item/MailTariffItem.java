/*
 * Mail price list that groups five MailPriceItem entries, each pairing a credit price with a stamp
 * price: sending, reading, attaching a photo, buying a photo and buying a video. toString prints
 * each entry through MailPriceItem's own toString, and an unset entry prints as null.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 信件价目表实体
 *
 */
public class MailTariffItem {
	//发信基本价格
	public MailPriceItem mailSendBase;
	//读信基本价格
	public MailPriceItem mailReadBase;
	//信件带图
	public MailPriceItem mailPhotoAttachBase;
	//信件带图购买
	public MailPriceItem mailPhotoBuyBase;
	//信件带视频购买
	public MailPriceItem mailVideoBuyBase;
	
	public MailTariffItem(){};
	
	public String toString(){
		return  "MailTariffItem[mailSendBase:" + this.mailSendBase + " mailReadBase:" + this.mailReadBase + " mailPhotoAttachBase:" + this.mailPhotoAttachBase + " mailPhotoBuyBase:" + this.mailPhotoBuyBase + " mailVideoBuyBase:" + this.mailVideoBuyBase + "]";
	};

	/**
	 * Arguments follow the field order, and all five share one type, so a swapped pair compiles
	 * without warning.
	 */
	public MailTariffItem(MailPriceItem mailSendBase, MailPriceItem mailReadBase, MailPriceItem mailPhotoAttachBase, MailPriceItem mailPhotoBuyBase, MailPriceItem mailVideoBuyBase){
		this.mailSendBase = mailSendBase;
		this.mailReadBase = mailReadBase;
		this.mailPhotoAttachBase = mailPhotoAttachBase;
		this.mailPhotoBuyBase = mailPhotoBuyBase;
		this.mailVideoBuyBase = mailVideoBuyBase;
	};
}

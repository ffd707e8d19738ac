/*
 * Serializable holder for one LOI image as three address strings: the original, the thumbnail and
 * the blurred version. toString joins them for logging.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LoiImgListItem implements Serializable {
	private static final long serialVersionUID = 4687846007698580819L;
    //图片原始地址
	public String originImg;
	//缩略图地址
	public String smallImg;
	//模糊图
	public String blurImg;

	public LoiImgListItem(){};

	public String toString(){
		return "LoiImgListItem[originImg:" + this.originImg + " smallImg:" + this.smallImg + " blurImg:" + this.blurImg + "]";
	};

	/**
	 * Arguments are stored in the order original, thumbnail, blurred, and all three are strings,
	 * so swapping two of them still compiles.
	 */
	public LoiImgListItem(String originImg, String smallImg, String blurImg){
		this.originImg = originImg;
		this.smallImg =  smallImg;
		this.blurImg = blurImg;
	};
}

/*
 * Bundles message templates with background image templates; both arrays stay null after the
 * no-argument constructor.
 */
package com.quatelin.request.item;

public class SayHiTempateItem {
	public SayHiMsgTempateItem[] msgList = null; //文字信息
	public SayHiImgTempateItem[] imgList = null;//背景图片
	
	public SayHiTempateItem(){}
	
	public SayHiTempateItem(SayHiMsgTempateItem[] msgList, SayHiImgTempateItem[] imgList){
		this.msgList = msgList;
		this.imgList = imgList;
	}
}

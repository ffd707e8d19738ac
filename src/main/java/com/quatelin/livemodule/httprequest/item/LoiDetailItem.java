/*
 * Serializable holder for one LOI detail result: the anchor, the letter id, send time as an int,
 * the text, image and video arrays, and read and reply flags. It is filled either by the empty
 * constructor plus direct field writes or by the full constructor.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

/**
 * 获取LOI详情返回结果类
 *
 */
public class LoiDetailItem implements Serializable {
	private static final long serialVersionUID = -7890515601788857788L;

	//主播信息实体
	public LetterAnchorDetailItem oppAnchor;
	//Loi Id
	public String loiId;
	//loi发送时间
	public int loiSendTime;
	//loi内容
	public String letterContent;
	//图片序列
	public LoiImgListItem[] loiImgList;
	//视频序列
	public LoiVideoListItem[] loiVideoList;
	//阅读状态
	public boolean hasRead;
	//信回状态
	public boolean hasReplied;
	
	public LoiDetailItem(){};
	
	public String toString(){
		// The arrays are concatenated directly, so the image and video lists print in Java's
		// default array form rather than element by element.
		return "LoiDetailItem[oppAnchor:" + this.oppAnchor + " loiId:" + this.loiId + " loiSendTime:" + this.loiSendTime + " letterContent:" + this.letterContent + " hasRead:" + this.hasRead + " hasReplied:" + this.hasReplied + " loiImgList:" + this.loiImgList + " loiVideoList:" + this.loiVideoList + "]";
	};
	
	public LoiDetailItem(LetterAnchorDetailItem oppAnchor, String loiId, int loiSendTime, String letterContent, LoiImgListItem[] loiImgList, LoiVideoListItem[] loiVideoList, boolean hasRead, boolean hasReplied){
		this.oppAnchor = oppAnchor;
		this.loiId = loiId;
		this.loiSendTime = loiSendTime;
		this.letterContent = letterContent;
		this.loiImgList = loiImgList;
		this.loiVideoList = loiVideoList;
		this.hasRead = hasRead;
		this.hasReplied = hasReplied;
	};
}

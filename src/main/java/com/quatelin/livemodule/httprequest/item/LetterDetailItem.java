/*
 * Holds one letter in full: the sending anchor's details, id, send time, content, photo and video
 * lists, read and reply flags, and any schedule invite and access key info. The constructor stores
 * every argument as given, including the array references, so the item shares its arrays with the
 * caller.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * letter详情数据项
 *
 */
public class LetterDetailItem{
	public LetterAnchorDetailItem oppAnchor;
	public String letterId;
	public int letterSendTime;
	public String letterContent;
	/**
	 * Array of photo items; it may be null, since the constructor does not check it.
	 */
	public LetterImgListItem[] emfImgList;
	public LetterVideoListItem[] emfVideoList;
	public boolean hasRead;
	public boolean hasReplied;
    public LSScheduleInviteDetailItem scheduleInfo;
	public LSLetterAccessKeyInfoItem accessKeyInfo;
	
	public LetterDetailItem(){
		
	}
	
	/**
	 * Nested items are printed through their own toString, and the two media arrays are not
	 * printed at all.
	 */
	public String toString(){
		return "LetterListItem[oppAnchor:"+oppAnchor+
				" letterId:"+letterId+
				" letterSendTime:"+letterSendTime+
				" letterContent:"+letterContent+
				" hasRead:"+hasRead+
				" hasReplied:"+hasReplied+
				" scheduleInfo:"+scheduleInfo+
				" accessKeyInfo:"+accessKeyInfo+
				"]";
	}

    /**
     * Stores each argument directly and makes no copy of the arrays, so later changes to them
     * through another reference show up here too.
     */
    public LetterDetailItem(
			         LetterAnchorDetailItem oppAnchor
					,String letterId
					,int letterSendTime
					,String letterContent
					,LetterImgListItem[] emfImgList
					,LetterVideoListItem[] emfVideoList                    		 
					,boolean hasRead
					,boolean hasReplied
                    ,LSScheduleInviteDetailItem scheduleInfo
					,LSLetterAccessKeyInfoItem accessKeyInfo
    ){
		this.oppAnchor = oppAnchor;
		this.letterId = letterId;
		this.letterSendTime = letterSendTime;
		this.letterContent = letterContent;
		this.emfImgList = emfImgList;
		this.emfVideoList = emfVideoList;
		this.hasRead = hasRead;
		this.hasReplied = hasReplied;
        this.scheduleInfo = scheduleInfo;
		this.accessKeyInfo = accessKeyInfo;
	}	
}

/*
 * Holds one row of a combined letter list with the same fields as the plain letter list row, plus
 * a flag for whether an access key exists. The constructor copies all eleven arguments unchanged,
 * and toString prints them all.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * letter列表数据项
 *
 */
public class LetterOrLoiListItem{
	public LetterAnchorItem oppAnchor;
	public String letterId;
	public int letterSendTime;
	public String letterBrief;
	public boolean hasImg;
	public boolean hasVideo;
	public boolean hasRead;
	public boolean hasReplied;
	public boolean onlineStatus;
    public boolean hasSchedule;
	/**
	 * The only field this row has beyond the plain letter list row, and it is printed last by
	 * toString.
	 */
	public boolean hasAccessKey;
	
	public LetterOrLoiListItem(){
		
	}
	
	/**
	 * oppAnchor is printed through LetterAnchorItem's toString.
	 */
	public String toString(){
		return "LetterOrLoiListItem[oppAnchor:"+oppAnchor+
				" letterId:"+letterId+
				" letterSendTime:"+letterSendTime+
				" letterBrief:"+letterBrief+
				" hasImg:"+hasImg+
				" hasVideo:"+hasVideo+
				" hasRead:"+hasRead+
				" hasReplied:"+hasReplied+
				" onlineStatus:"+onlineStatus+
                " hasSchedule:"+hasSchedule+
				" hasAccessKey:"+hasAccessKey+
				"]";
	}

    /**
     * The first ten arguments are in the same order as the plain letter list row's constructor,
     * with hasAccessKey added at the end.
     */
    public LetterOrLoiListItem(
			         LetterAnchorItem oppAnchor
					,String letterId
					,int letterSendTime
					,String letterBrief                    		 
					,boolean hasImg
					,boolean hasVideo
					,boolean hasRead
					,boolean hasReplied
					,boolean onlineStatus
                    ,boolean hasSchedule
					,boolean hasAccessKey
    ){
		this.oppAnchor = oppAnchor;
		this.letterId = letterId;
		this.letterSendTime = letterSendTime;
		this.letterBrief = letterBrief;
		this.hasImg = hasImg;
		this.hasVideo = hasVideo;
		this.hasRead = hasRead;
		this.hasReplied = hasReplied;
        this.onlineStatus = onlineStatus;
        this.hasSchedule = hasSchedule;
		this.hasAccessKey = hasAccessKey;
	}	
}

/*
 * Holds one row of the letter list: the short anchor data, letter id, send time, brief text, flags
 * for image, video, read, replied and online state, and whether a schedule is attached. The
 * constructor copies all ten arguments unchanged.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * letter列表数据项
 *
 */
public class LetterListItem{
	public LetterAnchorItem oppAnchor;
	public String letterId;
	public int letterSendTime;
	public String letterBrief;
	public boolean hasImg;
	public boolean hasVideo;
	public boolean hasRead;
	public boolean hasReplied;
	/**
	 * Online state is a plain boolean here, the same as in the anchor detail item.
	 */
	public boolean onlineStatus;
    public boolean hasSchedule;
	
	public LetterListItem(){
		
	}
	
	/**
	 * Prints oppAnchor through its own toString, so a null anchor shows as "null".
	 */
	public String toString(){
		return "LetterListItem[oppAnchor:"+oppAnchor+
				" letterId:"+letterId+
				" letterSendTime:"+letterSendTime+
				" letterBrief:"+letterBrief+
				" hasImg:"+hasImg+
				" hasVideo:"+hasVideo+
				" hasRead:"+hasRead+
				" hasReplied:"+hasReplied+
				" onlineStatus:"+onlineStatus+
                " hasSchedule:"+hasSchedule+
				"]";
	}

    /**
     * Ten arguments are taken in field order and stored without conversion.
     */
    public LetterListItem(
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
	}	
}

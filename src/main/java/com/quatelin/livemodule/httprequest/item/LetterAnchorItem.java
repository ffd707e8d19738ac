/*
 * Holds the short anchor data used in letter lists: id, avatar, nickname and whether the anchor is
 * followed.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * letter主播数据项
 *
 */
public class LetterAnchorItem{
	public String anchorId;
	public String anchorAvatar;
	public String anchorNickName;
	public boolean isFollow;
	
	public LetterAnchorItem(){
		
	}
	
	public String toString(){
		return "LetterAnchorItem[anchorId:"+anchorId+
				" anchorAvatar:"+anchorAvatar+
				" anchorNickName:"+anchorNickName+
				" isFollow:"+isFollow+
				"]";
	}

    /**
     * Copies the four arguments unchanged; the no-arg constructor leaves them null and false
     * instead.
     */
    public LetterAnchorItem(
			         String anchorId
					,String anchorAvatar
					,String anchorNickName
					,boolean isFollow
    ){
		this.anchorId = anchorId;
		this.anchorAvatar = anchorAvatar;
		this.anchorNickName = anchorNickName;
		this.isFollow = isFollow;
	}	
}

/*
 * Holds the result of buying a letter attachment: the letter and resource ids, and an origin image
 * and a video URL.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * letter附件购买数据项
 *
 */
public class LetterBuyAttachItem{
	public String emfId;
	public String resourceId;
	public String originImg;
	public String videoUrl;
	
	public LetterBuyAttachItem(){
		
	}
	
	public String toString(){
		return "LetterBuyAttachItem[emfId:"+emfId+
				" resourceId:"+resourceId+
				" originImg:"+originImg+
				" videoUrl:"+videoUrl+
				"]";
	}

    /**
     * Copies the four arguments unchanged, with no check on which of the image and video URLs is
     * set.
     */
    public LetterBuyAttachItem(
			         String emfId
					,String resourceId
					,String originImg
					,String videoUrl
    ){
		this.emfId = emfId;
		this.resourceId = resourceId;
		this.originImg = originImg;
		this.videoUrl = videoUrl;
	}	
}

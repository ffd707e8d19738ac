/*
 * Holds one video attached to a letter: resource id, free flag, payment status, description, two
 * cover image URLs, the video URL and the total play time. It can be serialized, and the
 * int-taking constructor maps the status code to a PayFeeStatus by position.
 */
package com.quatelin.livemodule.httprequest.item;

import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;

import java.io.Serializable;

/**
 * 单个视频数据项
 *
 */
public class LetterVideoListItem implements Serializable{
	/**
	 * Fixed version id so that serialized instances still match this class.
	 */
	private static final long serialVersionUID = -3612141285167625411L;
	public String resourceId;
	public boolean isFree;
	public RequestJniLoiLetter.PayFeeStatus status;
	public String describe;
	public String coverSmallImg;
	public String coverOriginImg;
	public String videoUrl;
	/**
	 * Stored as a double taken as given; the unit is not defined here.
	 */
	public double videoTotalTime;
	
	public LetterVideoListItem(){
		
	}
	
	public String toString(){
		return "LetterVideoListItem[resourceId:"+resourceId+
				" isFree:"+isFree+
				" status:"+status+
				" describe:"+describe+
				" coverSmallImg:"+coverSmallImg+
				" coverOriginImg:"+coverOriginImg+
				" videoUrl:"+videoUrl+
				" videoTotalTime:"+videoTotalTime+
				"]";
	}

    /**
     * The seventh argument is named video but is stored in videoUrl.
     */
    public LetterVideoListItem(
			         String resourceId
					,boolean isFree
					,int status
					,String describe
					,String coverSmallImg
					,String coverOriginImg
					,String video
					,double videoTotalTime
    ){
		this.resourceId = resourceId;
		this.isFree = isFree;
		// Same positional lookup as the photo item: code i gives the i-th PayFeeStatus constant.
		if(status>=0&&status<RequestJniLoiLetter.PayFeeStatus.values().length){
			this.status = RequestJniLoiLetter.PayFeeStatus.values()[status];
		}else{			
			// An out-of-range code such as -1 is stored as UnPaid.
			this.status = RequestJniLoiLetter.PayFeeStatus.UnPaid;
		}
		this.describe = describe;
		this.coverSmallImg = coverSmallImg;
		this.coverOriginImg = coverOriginImg;
		this.videoUrl = video;
		this.videoTotalTime = videoTotalTime;
	}	
}

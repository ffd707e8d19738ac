/*
 * Holds one photo attached to a letter: resource id, free flag, payment status, description and
 * three image URLs. It can be serialized, and the int-taking constructor maps the status code to a
 * RequestJniLoiLetter.PayFeeStatus by position.
 */
package com.quatelin.livemodule.httprequest.item;

import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;

import java.io.Serializable;

/**
 * 单个照片数据项
 *
 */
public class LetterImgListItem implements Serializable{
	/**
	 * Fixed version id that keeps serialized instances compatible with this class.
	 */
	private static final long serialVersionUID = -7538520626349167200L;
	public String resourceId;
	public boolean isFree;
	public RequestJniLoiLetter.PayFeeStatus status;
	public String describe;
	public String originImg;
	public String smallImg;
	public String blurImg;
	
	public LetterImgListItem(){
		
	}
	
	public String toString(){
		return "LetterImgListItem[originImg:"+originImg+
				" smallImg:"+smallImg+
				" blurImg:"+blurImg+
				" resourceId:"+resourceId+
				" isFee:"+isFree+
				" status:"+status+
				" describe:"+describe+
				"]";
	}

    public LetterImgListItem(
			         String resourceId
					,boolean isFree
					,int status
					,String describe
					,String originImg
					,String smallImg
					,String blurImg
    ){
		this.resourceId = resourceId;
		this.isFree = isFree;
		// Status code i selects the i-th declared PayFeeStatus constant, so the code's meaning
		// follows the enum's declaration order.
		if(status>=0&&status<RequestJniLoiLetter.PayFeeStatus.values().length){
			this.status = RequestJniLoiLetter.PayFeeStatus.values()[status];
		}else{			
			// A negative code, or one equal to or above the constant count, falls back to UnPaid.
			this.status = RequestJniLoiLetter.PayFeeStatus.UnPaid;
		}
		this.describe = describe;
		this.originImg = originImg;
		this.smallImg = smallImg;
		this.blurImg = blurImg;
	}	
}

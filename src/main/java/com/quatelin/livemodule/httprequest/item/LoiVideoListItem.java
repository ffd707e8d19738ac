/*
 * Serializable holder for one LOI video: the cover, the video address and the total length as a
 * double, filled by either constructor.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LoiVideoListItem implements Serializable {
	private static final long serialVersionUID = -3375680797947550493L;
	//视频封面
	public String cover;
	//视频地址
	public String videoUrl;
	//视频总时长
	public double videoTotalTime;
	
	public LoiVideoListItem(){};
	
	public String toString(){
		return  "LoiVideoListItem[cover:" + this.cover + " videoUrl:" + this.videoUrl + " videoTotalTime:" + this.videoTotalTime + "]";
	};

	/**
	 * The duration is stored as given, with no check on negative or zero values.
	 */
	public LoiVideoListItem(String cover, String videoUrl, double videoTotalTime){
		this.cover = cover;
		this.videoUrl = videoUrl;
		this.videoTotalTime = videoTotalTime;
	};
}

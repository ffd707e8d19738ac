package com.quatelin.request.item;

/**
 * 女士LoveCall信息
 */
public class LadyCall {
	public String womanid;	// 女士ID
	public String lovecallid;	// LoveCall ID
	public String lc_centernumber;	// 电话中心号码

	public LadyCall() {

	}

	public LadyCall(String womanid, String lovecallid, String lc_centernumber) {
		this.womanid = womanid;
		this.lovecallid = lovecallid;
		this.lc_centernumber = lc_centernumber;
	}
}

package com.quatelin.livemodule.httprequest.item;

/**
 * 发送信件带图片风险类型
 * 
 *
 */
public enum SendImgRiskType {
	/**
	 * Constants run from full to no image-sending allowance; order sets ordinals.
	 */
	Normal,	//	正常写信带图
	OnlyFree,	//	只能免费写信带图
	OnlyPayment,	//	只能付费写信带图
	NoSend,	//	无法写信带图
}

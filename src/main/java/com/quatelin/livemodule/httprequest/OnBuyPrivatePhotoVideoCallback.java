package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LetterBuyAttachItem;

/**
 * 购买信件附件
 */
public interface OnBuyPrivatePhotoVideoCallback {

	/**
	 * 购买信件附件回调
	 */
	void onBuyPrivatePhotoVideo(boolean isSuccess, int errCode, String errMsg, LetterBuyAttachItem item);
}

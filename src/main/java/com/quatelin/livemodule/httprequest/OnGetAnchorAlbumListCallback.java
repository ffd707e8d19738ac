package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

/**
 * total comes before lstPhotos and is passed apart from the array's own length.
 */
public interface OnGetAnchorAlbumListCallback {

	/**
	 * 获取主播相册
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstPhotos 相册信息开始
	 */
	void onGetAnchorAlbumList(boolean isSuccess, int errno, String errmsg, int total, AnchorAlbumItem[] lstPhotos);
}

package com.quatelin.livemodule.httprequest.item;

/**
 * Declaration order fixes each ordinal, with Unknown at 0.
 */
public enum LSAnchorAlbumType {
	Unknown,	// 未知
	img,		// 图片
	video,		// 视频
	word		// 文字
}

package com.quatelin.livemodule.httprequest.item;

/**
 * Declaration order fixes each ordinal, with Unknown at 0.
 */
public enum LSAdvertSpaceType {
	Unknown,	// 未知
	SpaceA,		// A位展示
	SpaceB,		// B位展示
	SpaceC		// C位展示
}

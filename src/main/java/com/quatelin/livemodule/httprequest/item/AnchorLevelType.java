/*
 * Anchor levels, with Unknown at ordinal 0, ahead of silver and gold.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 主播等级
 *
 */
public enum AnchorLevelType {
	Unknown,
	silver,
	gold;
}

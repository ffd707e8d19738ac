/*
 * Use state constants: unknown at ordinal zero, then no_use and used.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSAccessKeyStatus {
	unknown,
	no_use,
	used
}

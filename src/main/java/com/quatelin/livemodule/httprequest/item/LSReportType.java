/*
 * Report categories, with Unknown as the first constant at ordinal zero.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSReportType {
	Unknown,
	offensiveContent,
	scam,
	advertisement,
	fakeInformation,
}

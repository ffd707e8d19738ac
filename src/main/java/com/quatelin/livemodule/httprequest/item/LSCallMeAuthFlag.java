/*
 * Authorization states whose ordinals 0 to 4 are the codes LSCallMeAuthorizationDetailItem
 * decodes.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSCallMeAuthFlag {
	unknown,
	toBeConfirmed,
	confirmed,
	decline,
	cancle
}

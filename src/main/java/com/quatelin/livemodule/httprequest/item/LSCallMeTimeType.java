/*
 * Call time modes; the constructors map code 0 to appoint and every other code to anyTime.
 */
package com.quatelin.livemodule.httprequest.item;

public enum LSCallMeTimeType {
	appoint,
	anyTime
}

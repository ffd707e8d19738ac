/*
 * Error codes for credits payment, held as public static strings: one local timeout code and ten
 * numeric codes.
 */
package com.quatelin.livemodule.liveshow.pay.credits;

public class PayErrorCodes {

    /**
     * Matched by the substring test in checkAndroidPayment to keep a local order.
     */
    public static String timeoutErrorCode = "LOCAL_ERROR_CODE_TIMEOUT";

	public static String errorCode11001 = "11001";
	public static String errorCode11002 = "11002";
	public static String errorCode11003 = "11003";
	public static String errorCode11004 = "11004";
	public static String errorCode11005 = "11005";
	public static String errorCode11006 = "11006";
	public static String errorCode11007 = "11007";
	public static String errorCode11008 = "11008";
	public static String errorCode11009 = "11009";
	public static String errorCode11010 = "11010";

}

package com.quatelin.livemodule.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * How credit values are written on the Live screens.
 */
public class ApplicationSettingUtil {

	/**
	 * A credit value with two decimals, e.g. 12.5 gives "12.50".
	 */
	public static String formatCoinValue(double value) {
		return String.format(Locale.ENGLISH, "%.2f", value);
	}

	/**
	 * A credit value with no trailing zeros, e.g. 12.50 gives "12.5" and 3.00 gives "3".
	 */
	public static String formatCoinValueNoZero(double value) {
		BigDecimal decimal = new BigDecimal(formatCoinValue(value)).stripTrailingZeros();
		return decimal.toPlainString();
	}
}

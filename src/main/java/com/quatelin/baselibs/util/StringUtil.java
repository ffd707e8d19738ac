package com.quatelin.baselibs.util;

import java.math.BigDecimal;

public class StringUtil {

    /**
     * The number in plain notation, without trailing zeros: 1.0E7 gives "10000000", 2.50 gives "2.5".
     */
    public static String doubleNoScientificNotation(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }
}

package com.bralavik.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    /** The amount with two decimals, rounded half up: 3.456 gives "3.46", 2 gives "2.00". */
    public static String reservedDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

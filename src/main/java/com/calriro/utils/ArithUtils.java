package com.calriro.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact money arithmetic: doubles go through their decimal text into BigDecimal, so 2.3 * 3 gives
 * 6.9 and not 6.8999999999999995.
 */
public class ArithUtils {

	public static double mutiply(double v1, int v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/**
	 * Two decimals, rounded half up: 25.8 gives "25.80", 1.005 gives "1.01".
	 */
	public static String formatMoney(double value) {
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}

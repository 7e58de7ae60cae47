package com.calriro.utils;

/**
 * Text helpers.
 */
public class StringUtils {

	/**
	 * To DBC case (half-width): full-width forms become their half-width characters (U+3000 into a
	 * space, U+FF01..U+FF5E into '!'..'~'). The length does not change.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}

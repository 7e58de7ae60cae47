package com.calriro.utils;

/**
 * Text helpers.
 */
public class StringUtils {

	/**
	 * Turns half-width characters into their full-width forms (space into U+3000, '!'..'~' into
	 * U+FF01..U+FF5E), so mixed Chinese and Latin text wraps evenly in a TextView. The length does
	 * not change.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}

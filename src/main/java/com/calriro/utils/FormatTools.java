package com.calriro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and text checks. Dates are "yyyy-MM-dd HH:mm:ss" text, as the server sends them.
 */
public class FormatTools {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDateStr() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * True when the sale has begun: now is at or after begindate. An empty or unparsable date
	 * gives false.
	 */
	public static boolean isInvalidateTimeStater(String now, String begindate) {
		Date n = parse(now);
		Date b = parse(begindate);
		return n != null && b != null && !n.before(b);
	}

	/**
	 * True when the sale has not ended: now is before enddate. An empty or unparsable date gives
	 * false.
	 */
	public static boolean isInvalidateTime(String now, String enddate) {
		Date n = parse(now);
		Date e = parse(enddate);
		return n != null && e != null && n.before(e);
	}

	/**
	 * Milliseconds from begindate to enddate; 0 if either is empty or unparsable.
	 */
	public static long getDateLong(String begindate, String enddate) {
		Date b = parse(begindate);
		Date e = parse(enddate);
		if (b == null || e == null) {
			return 0;
		}
		return e.getTime() - b.getTime();
	}

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1\\d{10}$");
	}

	/**
	 * Length with each character outside Latin-1 (Chinese and other wide characters) counted
	 * twice, so a 20 limit allows 20 letters or 10 Chinese characters.
	 */
	public static int getStringLength(String value) {
		int length = 0;
		for (int i = 0; i < value.length(); i++) {
			length += value.charAt(i) > 0xFF ? 2 : 1;
		}
		return length;
	}

	private static Date parse(String date) {
		if (date == null || date.equals("")) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}

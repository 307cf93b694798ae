package cn.cydevex.util;

import java.util.Calendar;

/**
 * Day arithmetic in the device's time zone.
 */
public class TimeUtil {

	private static Calendar startOfDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Milliseconds since the local midnight that starts the day of millis.
	 */
	public static long millisOfDay(long millis) {
		return millis - startOfDay(millis).getTimeInMillis();
	}

	public static boolean isSameDay(long a, long b) {
		return startOfDay(a).getTimeInMillis() == startOfDay(b).getTimeInMillis();
	}
}

package cn.cydevex.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
	 */
	public static boolean isPhoneNumber(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; the server sends the verification code plus the
	 * phone number in this form.
	 */
	public static String encode(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * value of total as a percentage with the given number of decimals, e.g. (1234, 10000, 2)
	 * gives "12.34%".
	 */
	public static String formatPercent(int value, int total, int decimals) {
		double percent = total == 0 ? 0 : value * 100.0 / total;
		return String.format(Locale.US, "%." + decimals + "f%%", percent);
	}

	/**
	 * A post time in milliseconds as "yyyy-MM-dd HH:mm".
	 */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}

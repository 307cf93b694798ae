package cn.cydevex.util;

import android.util.Log;

/**
 * The library's log: each line is tagged with the calling class's simple name.
 */
public class Logger {

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static void log(String msg) {
		Log.d(tag(), msg);
	}

	public static void info(String msg) {
		Log.i(tag(), msg);
	}

	public static void warn(String msg) {
		Log.w(tag(), msg);
	}

	public static void error(String msg) {
		Log.e(tag(), msg);
	}

	/**
	 * Also names the calling method.
	 */
	public static void trace(String msg) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String name = caller.getClassName();
		Log.v(name.substring(name.lastIndexOf('.') + 1), caller.getMethodName() + ": " + msg);
	}
}

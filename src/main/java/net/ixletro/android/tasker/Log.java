/*
 * Thin static wrappers that map each level onto android.util.Log; tag and message pass through
 * unchanged.
 */
package net.ixletro.android.tasker;

/** The app's logger: every message goes to android.util.Log under its tag. */
final class Log {

	static void debug(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	static void debug(String tag, String message, Throwable t) {
		android.util.Log.d(tag, message, t);
	}

	static void warn(String tag, String message) {
		android.util.Log.w(tag, message);
	}

	static void error(String tag, String message) {
		android.util.Log.e(tag, message);
	}

	static void error(String tag, String message, Throwable t) {
		android.util.Log.e(tag, message, t);
	}

	/**
	 * Logs at the same error level as error with a Throwable, so the two calls give identical
	 * output.
	 */
	static void exception(String tag, String message, Throwable t) {
		android.util.Log.e(tag, message, t);
	}
}

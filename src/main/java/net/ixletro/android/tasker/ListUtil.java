/*
 * Gathers static helpers used across the app: device and permission probes, intent builders,
 * toasts and alerts, spinner adapters, array and list searches, number parsing, and text insertion
 * into fields. Most keep no state; the exception is the cached screen-class flag behind isWide,
 * which prepareViews fills and refreshes. The parsers return null instead of throwing. The toast
 * and alert helpers return false, so a caller can return their result directly as a failure
 * outcome.
 */
package net.ixletro.android.tasker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.View;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.text.TextUtils;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ListUtil {

	/**
	 * Null until isWide first reads it or prepareViews sets it; after that it holds the cached
	 * screen class.
	 */
	private static Boolean wide;

	static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/** From API 21 on, silent mode and the interruption modes work as they do now. */
	static boolean isModernApi() {
		return getApiLevel() >= 21;
	}

	static boolean hasVibrator(Context context) {
		final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A null service counts as no vibrator; it does not throw.
		return v != null && v.hasVibrator();
	}

	static boolean hasPermission(Context context, String permission) {
		// checkCallingOrSelfPermission also grants when this app itself holds the permission, not
		// only when a calling process does.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Whether the app-op is allowed to this app (from API 19). */
	static boolean hasAppOp(Context context, String op) {
		final AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// checkOpNoThrow answers with a mode and does not throw. Only MODE_ALLOWED counts, so
		// ignored, errored and default modes read as not allowed.
		return aom != null && aom.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}

	/** The messaging calls report back through a looper, so the calling thread gets one. */
	static void prepareMessaging() {
		// Looper.prepare throws if the thread already has a looper, so it is called only when
		// there is none; repeated calls are harmless.
		if (Looper.myLooper() == null)
			Looper.prepare();
	}

	static Intent getMediaScanIntent() {
		return new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	}

	/** The settings app's power widget, which toggles the setting that the data names (3: GPS). */
	static Intent getGpsToggleIntent() {
		final Intent i = new Intent();
		// The target is named explicitly; callers add the data that selects the setting.
		i.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		i.addCategory(Intent.CATEGORY_ALTERNATIVE);
		return i;
	}

	/** The two joined by ": ", or the one that is not empty. */
	static String combineStrings(String first, String second) {
		// The empty checks come first. For example, "a" and "" give "a", "" and "b" give "b", "a"
		// and "b" give "a: b", and two empty strings return first.
		if (TextUtils.isEmpty(second)) return first;
		if (TextUtils.isEmpty(first)) return second;
		return first + ": " + second;
	}

	/** The app's own settings, the ones the Settings screen edits. */
	static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	/** Shows an error briefly; returns false, the outcome callers record. */
	static boolean toast(Context context, int id, Object... args) {
		// A short toast whose message is formatted from the resource id with args.
		Toast.makeText(context, ResourceUtils.getString(context, id, args), Toast.LENGTH_SHORT).show();
		return false;
	}

	static void info(Context context, int id, Object... args) {
		Toast.makeText(context, ResourceUtils.getString(context, id, args), Toast.LENGTH_LONG).show();
	}

	static void warn(Context context, String text, Object... args) {
		// With no args the text is shown as it is, so a stray % in it is not read as a format.
		Toast.makeText(context, args.length == 0 ? text : String.format(text, args), Toast.LENGTH_LONG).show();
	}

	static void alert(Context context, int id, Object... args) {
		alert(context, ResourceUtils.getString(context, id, args));
	}

	/** Returns false, the outcome callers record. */
	static boolean alert(Context context, String text, Object... args) {
		// As in warn, the text is formatted only when args are given.
		new AlertDialog.Builder(context).setMessage(args.length == 0 ? text : String.format(text, args))
				.setPositiveButton(R.string.button_label_ok, null).show();
		return false;
	}

	/** Spinner adapter over a numbered string-array. */
	static SpinnerAdapter arrayAdapter(Context context, int arrayId) {
		// ResourceUtils.getStringArray reads the items, and the overload below builds the adapter.
		return arrayAdapter(context, ResourceUtils.getStringArray(context.getResources(), arrayId));
	}

	static SpinnerAdapter arrayAdapter(Context context, String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
		// The closed spinner and its drop-down list use separate layouts.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** A tablet-sized screen; needs no Context, as static tables ask before any screen exists. */
	static boolean isWide() {
		// Fills the cache on first use; later calls reuse it until prepareViews runs again.
		if (wide == null)
			prepareViews();
		// wide has been set by this point, so the unboxing always sees a value.
		return wide;
	}

	/** Reads the screen class again, for views built after a configuration change. */
	static void prepareViews() {
		// Resources.getSystem reads the system configuration, so no Context is needed. With the
		// 600 dp smallest-width threshold, 411 dp gives false and 800 dp gives true.
		wide = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}

	static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	static int indexOfInt(int value, int[] array) {
		for (int i = 0; i < array.length; i++)
			if (array[i] == value)
				return i;
		// Returns -1 when absent; with duplicates, the first match wins.
		return -1;
	}

	static boolean hasSmsSupport(PackageManager pm) {
		// SMS support is judged by the telephony feature.
		return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	static boolean hasSensor(Context context, int sensorType) {
		final SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// True only when a default sensor of that type exists.
		return sm != null && sm.getDefaultSensor(sensorType) != null;
	}

	/** A null entry matches no needle. */
	static int indexOf(String needle, String[] haystack) {
		for (int i = 0; i < haystack.length; i++)
			if (haystack[i] != null && haystack[i].equals(needle))
				return i;
		// Returns -1 when absent. A null needle always gives -1, because null entries are skipped
		// and equals(null) is false.
		return -1;
	}

	static String[] concat(String[][] arrays) {
		// Keeps every string in array order, duplicates included; zero arrays give an empty
		// result.
		final List<String> all = new ArrayList<>();
		for (String[] array : arrays)
			for (String s : array)
				all.add(s);
		return all.toArray(new String[0]);
	}

	// the strings that hold text, in any case, in their order
	static List findMatches(String[] strings, String text) {
		final List<String> matches = new ArrayList<>();
		// Both sides are lowered with Locale.ROOT, so the match does not depend on the device
		// locale. An empty text matches every string.
		final String lower = text.toLowerCase(Locale.ROOT);
		for (String s : strings)
			if (s.toLowerCase(Locale.ROOT).contains(lower))
				matches.add(s);
		return matches;
	}

	static boolean isNullOrEmpty(List list) {
		return list == null || list.isEmpty();
	}

	/** A null list gives an empty array. */
	static String[] toStringArray(List<String> list) {
		return list == null ? new String[0] : list.toArray(new String[list.size()]);
	}

	static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	static boolean contains(String needle, String[] haystack) {
		// Stops at the first equal string.
		for (String s : haystack)
			if (s.equals(needle)) return true;
		return false;
	}

	static String join(String[] parts, String separator) {
		StringBuilder sb = new StringBuilder();
		// The separator goes only between parts: {"a","b","c"} with "," gives "a,b,c", and an
		// empty array gives "".
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append(separator);
			sb.append(parts[i]);
		}
		return sb.toString();
	}

	/** The numbers below are null for text that does not parse. */
	static Integer toInteger(String s) {
		try {
			// Integer.valueOf takes an optional sign but no spaces, so " 5" gives null.
			return Integer.valueOf(s);
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** Takes a Java literal's 'L' suffix too, as in "5L". */
	static Long toLong(String s) {
		try {
			// Strips one trailing L or l before parsing: "5L" gives 5, while "5LL" keeps one L and
			// gives null.
			return Long.valueOf(s.endsWith("L") || s.endsWith("l") ? s.substring(0, s.length() - 1) : s);
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	static Float toFloat(String s) {
		try {
			// Float.valueOf accepts forms such as "1e3" and "NaN", which come back as numbers.
			return Float.valueOf(s);
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	static Double toDouble(String s) {
		try {
			return Double.valueOf(s);
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	static void closeQuietly(Closeable closeable) {
		try {
			// A null closeable is skipped, and a failed close is only logged, so the caller
			// carries on.
			if (closeable != null) closeable.close();
		}
		catch (IOException e) {
			Log.debug("LU", "closeQuietly", e);
		}
	}

	/** Shows the numbered message in a dialog that the user closes. */
	static void showDialog(Activity activity, int id, Object[] args) {
		alert(activity, id, args);
	}

	/** Shows the numbered notice for the user to acknowledge. */
	static void showConfirmDialog(Activity activity, int id, Object[] args) {
		alert(activity, id, args);
	}

	/** Gives the view the numbered text as its tooltip and, when asked, as its description. */
	static void setTooltip(Activity activity, View view, int id, boolean describe) {
		String text = ResourceUtils.getString(activity, id);
		// The description is set only when asked, so without describe the view keeps its own
		// description.
		view.setTooltipText(text);
		if (describe)
			view.setContentDescription(text);
	}

	/** Puts text in place of the field's selection, or at its cursor. */
	static void insertText(EditText field, String text) {
		// Min and max put the bounds in order, because a selection made backwards has its start
		// after its end. Math.max with 0 turns -1 (no selection) into position 0.
		int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
		int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
		// Replacing an empty range inserts: a cursor at 4 in "abcdef" with "X" gives "abcdXef".
		field.getText().replace(start, end, text);
	}
}

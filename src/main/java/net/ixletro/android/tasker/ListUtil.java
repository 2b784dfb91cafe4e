package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

final class ListUtil {

	private static Boolean wide;

	static int getApiLevel() {
		return Build.VERSION.SDK_INT;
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
		Toast.makeText(context, ResourceUtils.getString(context, id, args), Toast.LENGTH_SHORT).show();
		return false;
	}

	static void info(Context context, int id, Object... args) {
		Toast.makeText(context, ResourceUtils.getString(context, id, args), Toast.LENGTH_LONG).show();
	}

	static void warn(Context context, String text, Object... args) {
		Toast.makeText(context, args.length == 0 ? text : String.format(text, args), Toast.LENGTH_LONG).show();
	}

	static void alert(Context context, int id, Object... args) {
		alert(context, ResourceUtils.getString(context, id, args));
	}

	static void alert(Context context, String text, Object... args) {
		new AlertDialog.Builder(context).setMessage(args.length == 0 ? text : String.format(text, args))
				.setPositiveButton(R.string.button_label_ok, null).show();
	}

	/** Spinner adapter over a numbered string-array. */
	static SpinnerAdapter arrayAdapter(Context context, int arrayId) {
		return arrayAdapter(context, ResourceUtils.getStringArray(context.getResources(), arrayId));
	}

	static SpinnerAdapter arrayAdapter(Context context, String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** A tablet-sized screen; needs no Context, as static tables ask before any screen exists. */
	static boolean isWide() {
		if (wide == null)
			prepareViews();
		return wide;
	}

	/** Reads the screen class again, for views built after a configuration change. */
	static void prepareViews() {
		wide = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}

	static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Position of the text in the array, -1 when absent. */
	static int indexOf(String text, String[] array) {
		for (int i = 0; i < array.length; i++)
			if (array[i].equals(text))
				return i;
		return -1;
	}

	static int indexOfInt(int value, int[] array) {
		for (int i = 0; i < array.length; i++)
			if (array[i] == value)
				return i;
		return -1;
	}

	/** The number in the text, null when it holds none. */
	static Double toDouble(String text) {
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

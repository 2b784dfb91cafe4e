/*
 * Small UI helpers with no state: a vibration, number text that does not depend on the locale,
 * label text from a resource, and a long toast.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

final class DialogUtils {

	static void vibrate(Context context, long millis) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A device without a vibrator service skips the vibration.
		if (vibrator != null)
			vibrator.vibrate(millis);
	}

	/** With a point for the decimals whatever the language, so that the text parses back. */
	static String formatFloat(float value, int decimals) {
		// For example, 1.5 with 2 decimals gives "1.50", where a comma locale would have given
		// "1,50".
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	static void setLabelText(Activity activity, int viewId, int textId) {
		((TextView) activity.findViewById(viewId)).setText(ResourceUtils.getString(activity, textId));
	}

	static void showWarning(Context context, int textId, Object[] args) {
		// textId is a format string filled in from args.
		Toast.makeText(context, ResourceUtils.getString(context, textId, args), Toast.LENGTH_LONG).show();
	}
}

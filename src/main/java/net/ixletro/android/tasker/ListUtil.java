package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import java.util.List;

final class ListUtil {

	static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	static boolean isNullOrEmpty(List list) {
		return list == null || list.isEmpty();
	}

	/** Shows the numbered message in a dialog that the user closes. */
	static void showDialog(Activity activity, int id, Object[] args) {
		new AlertDialog.Builder(activity).setMessage(ResourceUtils.getString(activity, id, args))
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Shows the numbered notice for the user to acknowledge. */
	static void showConfirmDialog(Activity activity, int id, Object[] args) {
		showDialog(activity, id, args);
	}

	/** Gives the view the numbered text as its tooltip and, when asked, as its description. */
	static void setTooltip(Activity activity, View view, int id, boolean describe) {
		String text = ResourceUtils.getString(activity, id);
		view.setTooltipText(text);
		if (describe)
			view.setContentDescription(text);
	}
}

/*
 * Holds the texts and button ids of a question and builds an AlertDialog from them on each show.
 * Every button reports to the same listener, which tells them apart by its which argument.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A question with a positive, a negative and an optional third answer, all going to one listener. */
final class ConfirmDialog {

	private final DialogInterface.OnClickListener listener;
	private final int titleId;
	private final String message;
	private final int positiveId;
	private final int negativeId;
	private final int neutralId;
	private final int noteId;

	/**
	 * Private, so instances come from create.
	 */
	private ConfirmDialog(DialogInterface.OnClickListener listener, int titleId, String message, int positiveId, int negativeId, int neutralId, int noteId) {
		this.listener = listener;
		this.titleId = titleId;
		this.message = message;
		this.positiveId = positiveId;
		this.negativeId = negativeId;
		this.neutralId = neutralId;
		this.noteId = noteId;
	}

	/** neutralId -1: no third answer; noteId 0: no note under the message. */
	static ConfirmDialog create(Activity activity, DialogInterface.OnClickListener listener, int titleId, String message, int positiveId, int negativeId, int neutralId, int noteId) {
		return new ConfirmDialog(listener, titleId, message, positiveId, negativeId, neutralId, noteId);
	}

	/**
	 * Can be called again; each call builds a new dialog.
	 */
	void show(Activity activity) {
		// The note follows the message after a blank line.
		String text = noteId == 0 ? message : message + "\n\n" + ResourceUtils.getString(activity, noteId);
		// The title and note are string ids resolved through ResourceUtils, while the buttons take
		// their ids directly.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(ResourceUtils.getString(activity, titleId)).setMessage(text)
				.setPositiveButton(positiveId, listener).setNegativeButton(negativeId, listener);
		// -1 leaves the neutral button off.
		if (neutralId != -1)
			builder.setNeutralButton(neutralId, listener);
		builder.show();
	}
}

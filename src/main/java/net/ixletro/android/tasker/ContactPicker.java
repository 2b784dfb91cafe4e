/*
 * Starts the contacts app for a result and, when onActivityResult gets this request code back,
 * reads one column of the picked row into the field. Callers pair pick with isRequestCode and
 * handleResult.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

/**
 * Picks a contact in the phone's contacts app and puts its number or name into a field.
 */
final class ContactPicker {

	/**
	 * onActivityResult tells this pick from other requests by this code.
	 */
	private static final int REQUEST_CODE = 5;

	/** What handleResult puts into the field. */
	static final int NAME = 1, NUMBER = 2;

	/** Opens the contacts app on the phone numbers, or with phones false on the contacts. */
	static void pick(Activity activity, EditText field, boolean phones) {
		Uri uri = phones ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI;
		field.requestFocus();
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, uri), REQUEST_CODE);
	}

	static boolean isRequestCode(int requestCode) {
		return requestCode == REQUEST_CODE;
	}

	/**
	 * Puts the chosen contact's number (what NUMBER) or name (NAME) into field, replacing its text
	 * or, with append, after it separated by "/". False when the choice cannot be read; a
	 * cancelled pick is not a failure.
	 */
	static boolean handleResult(int requestCode, int resultCode, Intent intent, ContentResolver resolver,
			EditText field, int what, boolean append) {
		// A cancelled pick changes nothing and counts as handled.
		if (resultCode != Activity.RESULT_OK)
			return true;
		if (intent == null || intent.getData() == null)
			return false;
		String column = what == NAME ? ContactsContract.Contacts.DISPLAY_NAME : ContactsContract.CommonDataKinds.Phone.NUMBER;
		// The picked row's URI is queried for just the one column.
		Cursor cursor = resolver.query(intent.getData(), new String[] {column}, null, null, null);
		if (cursor == null)
			return false;
		try {
			// No row or a null value counts as a failure and leaves the field unchanged.
			if (!cursor.moveToFirst() || cursor.isNull(0))
				return false;
			String value = cursor.getString(0);
			String text = field.getText().toString();
			// With append, "123" plus "456" gives "123/456"; an empty field takes the value alone.
			field.setText(append && text.length() > 0 ? text + "/" + value : value);
			return true;
		}
		finally {
			// Runs on every return path, failures included.
			cursor.close();
		}
	}
}

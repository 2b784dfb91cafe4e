/*
 * Base64 helpers: encoding writes no line breaks, and decoding takes the default format.
 */
package net.ixletro.android.tasker;

import android.util.Base64;

final class Base64Util {

	static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}

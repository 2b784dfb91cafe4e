/*
 * Every lookup first asks isResourceId whether the number is a real resource id, then either reads
 * the resource or falls back to the hidden-text rule.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.res.Resources;

/**
 * The app's string and string-array accessor. A number that is a real resource id (R.string.x,
 * R.array.x) resolves as usual; any other number names one of the app's hidden texts, which are
 * not shipped: a hidden string shows as its number with the format arguments after it, a hidden
 * array is the string-array "hidden_N" in res/values.
 */
final class ResourceUtils {

	private static final String PACKAGE = "net.ixletro.android.tasker";

	private static boolean isResourceId(int id) {
		// Real ids carry a nonzero package byte in their top 8 bits. Example: 0x7f0a0001 gives
		// 0x7f while 42 gives 0. A negative number also has a nonzero top byte and counts as an
		// id.
		return (id >>> 24) != 0;
	}

	static String getString(Resources res, int id, Object... args) {
		if (isResourceId(id))
			return args.length == 0 ? res.getString(id) : res.getString(id, args);
		// Example: number 42 with arguments 5 and "x" gives "[42] 5 x".
		StringBuilder sb = new StringBuilder("[").append(id).append(']');
		for (Object arg : args)
			sb.append(' ').append(arg);
		return sb.toString();
	}

	static String getString(Context context, int id, Object... args) {
		return getString(context.getResources(), id, args);
	}

	static String[] getStringArray(Resources res, int id) {
		// getIdentifier returns 0 when no hidden_N array exists, and getStringArray(0) then throws
		// Resources.NotFoundException.
		return res.getStringArray(isResourceId(id) ? id : res.getIdentifier("hidden_" + id, "array", PACKAGE));
	}

	static String[] getStrings(Resources res, int[] ids) {
		// Resolves each id without format arguments, keeping the positions of the input.
		String[] strings = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			strings[i] = getString(res, ids[i]);
		return strings;
	}
}

/*
 * Static parsers for spec strings. Each call splits the spec on ":", and a number spec is told
 * from a text spec by whether its first field parses as an int.
 */
package net.ixletro.android.tasker;

/**
 * The argument types and spec strings of the spec tables. A number spec is "min:max[:default]", a
 * text spec "code[:lines][:?]"; a trailing "?" marks an argument that may stay empty, and "true" a
 * true default.
 */
final class ArgTypes {

	private static final String[] typeNames = {"int", "string", "app", "bool", "icon", "bundle"};

	static String getTypeName(int argType) {
		// argType indexes typeNames, so it must be 0 to 5.
		return typeNames[argType];
	}

	static boolean isRequired(String spec) {
		return !spec.endsWith("?");
	}

	static int getMin(String spec) {
		return getNumber(spec, 0, Integer.MIN_VALUE);
	}

	static int getMax(String spec) {
		return getNumber(spec, 1, Integer.MAX_VALUE);
	}

	/** How far the maximum lies above the minimum, 0 for a spec without both. */
	static int getRange(String spec) {
		final int min = getMin(spec);
		final int max = getMax(spec);
		// A missing bound gives 0 rather than a huge value: "0:100" gives 100, "m:1" gives 0.
		return (min == Integer.MIN_VALUE || max == Integer.MAX_VALUE) ? 0 : max - min;
	}

	/** The default value, Integer.MIN_VALUE when there is none. */
	static int getDefault(String spec) {
		// "true" counts as 1; "0:10:3" gives 3, and "0:10" gives MIN_VALUE.
		return spec.equals("true") ? 1 : getNumber(spec, 2, Integer.MIN_VALUE);
	}

	/** The code of a text spec, e.g. "m" for "m:1". */
	static String getTypeCode(String spec) {
		return spec.split(":")[0];
	}

	/** The lines a text spec gives after its code, 0 for a number spec or a text spec without. */
	static int getLines(String spec) {
		final String[] parts = spec.split(":");
		try {
			// A first field that is a number marks a number spec, which has no lines; "m:3" fails
			// here and gives 3.
			Integer.parseInt(parts[0]);
			return 0;
		}
		catch (NumberFormatException e) {
			return parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		}
	}

	// a field of a number spec; a text spec, a missing field or a "?" gives the fallback
	private static int getNumber(String spec, int index, int fallback) {
		final String[] parts = spec.split(":");
		try {
			Integer.parseInt(parts[0]);
			// "0:10" asked for index 2 gives the fallback.
			return index < parts.length ? Integer.parseInt(parts[index]) : fallback;
		}
		catch (NumberFormatException e) {
			return fallback;
		}
	}
}

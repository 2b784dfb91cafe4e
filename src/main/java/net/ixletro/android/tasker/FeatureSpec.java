/*
 * Stores one spec row and reads its flat argument array by stride. Argument i starts at i times
 * width, with the type, label id, spec string and privacy ordinal at offsets 0 to 3. For example,
 * with width 4, argument 2's label id is args[9] and its privacy ordinal is args[11].
 */
package net.ixletro.android.tasker;

/**
 * A row of one of the spec tables (events, states, actions): a code, a name id, a category and a
 * key, then the argument tuples, each of width values: type, label id, spec string, privacy, and
 * what the table adds after them.
 */
class FeatureSpec {

	final int code;
	final int category;
	private final int nameRes;
	private final String key;
	private final int width;
	final Object[] args;

	FeatureSpec(int code, int nameRes, int category, String key, int width, Object[] args) {
		this.code = code;
		this.nameRes = nameRes;
		this.category = category;
		this.key = key;
		this.width = width;
		this.args = args;
	}

	int getNameRes() {
		return nameRes;
	}

	String getKey() {
		return key;
	}

	int getArgCount() {
		// Integer division, so trailing values that do not fill a whole tuple are not counted.
		return args.length / width;
	}

	int getArgType(int argIndex) {
		return (Integer) args[argIndex * width];
	}

	int getArgLabelRes(int argIndex) {
		return (Integer) args[argIndex * width + 1];
	}

	String getArgSpec(int argIndex) {
		return (String) args[argIndex * width + 2];
	}

	PrivacyLevel getArgPrivacy(int argIndex) {
		return PrivacyLevel.values()[(Integer) args[argIndex * width + 3]];
	}
}

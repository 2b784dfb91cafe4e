/*
 * Describes one action of the spec tables. FeatureSpec holds the row and its argument tuples; the
 * accessors here give action names to its fields and read the flag bits.
 */
package net.ixletro.android.tasker;

/**
 * A row of the action table: code, name id, category, flags, key, then the argument tuples (type,
 * label id, spec string, privacy, value count). Flag 1 marks an action with options of its own,
 * 2 one that writes an Android setting (its extra option, the setting's key), 4 an extended
 * action and 8 one whose option is true by default.
 */
final class ActionSpec extends FeatureSpec {

	final int flags;

	ActionSpec(int code, int nameRes, int category, int flags, String key, Object... args) {
		// 5 is the width of each argument tuple in args.
		super(code, nameRes, category, key, 5, args);
		this.flags = flags;
	}

	int getNameResId() {
		return getNameRes();
	}

	String getGroupName() {
		return getKey();
	}

	int getArgNameResId(int argIndex) {
		return getArgLabelRes(argIndex);
	}

	PrivacyLevel getArgInfo(int argIndex) {
		return getArgPrivacy(argIndex);
	}

	int getArgValueCount(int argIndex) {
		// Reads offset 4 of the argument's tuple: argument 2 reads args[14].
		return (Integer) args[argIndex * 5 + 4];
	}

	boolean hasOptions() {
		return (flags & 1) != 0;
	}

	boolean hasExtraOption() {
		return (flags & 2) != 0;
	}

	boolean hasTrueOption() {
		return (flags & 8) != 0;
	}
}

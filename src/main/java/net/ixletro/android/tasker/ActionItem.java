/*
 * Wraps one task action as a Bundle keyed "code", "0", "1", and so on, plus "menu". The
 * constructors build it fresh from ActionSpecs or adopt a stored one, and the getters read typed
 * argument objects back out of it.
 */
package net.ixletro.android.tasker;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of a task: its code, its arguments and, for a menu, its items, kept in the Bundle form
 * of BundleSource. Each argument is a Bundle of its own under its index: its type, and its value
 * or, for a number held in a variable, the variable's name.
 */
class ActionItem {

	private final Bundle bundle;

	/** A new action with each argument at the default its spec gives. */
	ActionItem(int code) {
		bundle = new Bundle();
		bundle.putInt("code", code);
		ActionSpec spec = ActionSpecs.getActionSpec(code);
		for (int i = 0; i < spec.getArgCount(); i++) {
			Bundle arg = new Bundle();
			String argSpec = spec.getArgSpec(i);
			arg.putInt("type", spec.getArgType(i));
			// Type 0 is a number and 3 a boolean; every other type starts as an empty string.
			if (spec.getArgType(i) == 0) {
				int value = ArgTypes.getDefault(argSpec);
				// With no default the minimum is used, floored at zero: "5:10" gives 5, "-5:5"
				// gives 0.
				if (value == Integer.MIN_VALUE)
					value = Math.max(0, ArgTypes.getMin(argSpec));
				arg.putInt("value", value);
			}
			else if (spec.getArgType(i) == 3)
				arg.putBoolean("value", argSpec.equals("true"));
			else
				arg.putString("value", "");
			bundle.putBundle(String.valueOf(i), arg);
		}
	}

	/** The action a task holds in its Bundle form. */
	ActionItem(BundleSource source) {
		// The Bundle is held as given, not copied, so changes made through this item show in the
		// source's Bundle.
		bundle = source.toBundle();
	}

	Bundle toBundle() {
		return bundle;
	}

	int getCode() {
		return bundle.getInt("code");
	}

	int getArgCount() {
		int count = 0;
		// Arguments are counted up from "0" until the first missing index, so a gap ends the
		// count.
		while (bundle.containsKey(String.valueOf(count)))
			count++;
		return count;
	}

	/**
	 * Null for an index with no argument, so the typed getters need an index below getArgCount.
	 */
	private Bundle getArg(int index) {
		return bundle.getBundle(String.valueOf(index));
	}

	int getArgType(int index) {
		return getArg(index).getInt("type");
	}

	StringArgument getStringArg(int index) {
		StringArgument arg = new StringArgument();
		arg.setValue(getArg(index).getString("value"));
		return arg;
	}

	IntegerArgument getIntArg(int index) {
		Bundle stored = getArg(index);
		IntegerArgument arg = new IntegerArgument();
		// A variable name takes precedence over any stored number.
		if (stored.containsKey("var"))
			arg.setVariable(stored.getString("var"));
		else
			arg.setValue(stored.getInt("value"));
		return arg;
	}

	BooleanArgument getBoolArg(int index) {
		return new BooleanArgument(getArg(index).getBoolean("value"));
	}

	/** The menu's items, null while the action has none. */
	List getMenuItems() {
		return bundle.getStringArrayList("menu");
	}

	void setMenuItems(List items) {
		// Stores a copy, so later changes to items do not reach the action.
		bundle.putStringArrayList("menu", new ArrayList<String>(items));
	}
}

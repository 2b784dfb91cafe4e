/*
 * Holds one event of a profile and converts it to and from a Bundle. The event's code decides,
 * through EventSpecs, how many arguments there are and which argument object fills each slot.
 * setCode builds those slots, so both constructors call it before anything touches args. getBundle
 * writes each argument under "arg" plus its index, and the Bundle constructor dispatches on the
 * same argument type to restore it.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * An event of a profile: its code, priority, abort flag and one argument for each argument of its
 * spec, by type: 0 a number, 1 a text, 2 an app, 5 a plugin's bundle. It travels as a Bundle.
 */
final class EventInstance {

	private static final String KEY_CODE = "code", KEY_PRIORITY = "pri", KEY_ABORT = "abort", KEY_ARG = "arg";

	/**
	 * Starts at -1 so the first setCode never takes its early return and always builds args, even
	 * for code 0.
	 */
	private int code = -1;
	private int priority;
	private boolean abort;
	/**
	 * One object per argument of the spec, chosen by argument type; a slot whose type is none of
	 * 0, 1, 2 or 5 stays null.
	 */
	private Object[] args;

	EventInstance(int code) {
		setCode(code);
	}

	EventInstance(BundleSource source) {
		Bundle bundle = source.toBundle();
		setCode(bundle.getInt(KEY_CODE));
		priority = bundle.getInt(KEY_PRIORITY);
		abort = bundle.getBoolean(KEY_ABORT);
		// setCode sized args just above, so the loop covers exactly the spec's arguments; a
		// missing key leaves that slot's fresh default argument.
		for (int i = 0; i < args.length; i++) {
			Object value = bundle.get(KEY_ARG + i);
			if (value == null)
				continue;
			switch (getArgType(i)) {
			case 0:
				// A number argument is stored either as a variable name (a String) or as an
				// Integer value, so the stored type tells which one to restore.
				if (value instanceof String)
					getIntArg(i).setVariable((String) value);
				else
					getIntArg(i).setValue((Integer) value);
				break;
			case 1:
				getStringArg(i).setValue((String) value);
				break;
			case 2:
				// The array holds the package, class and label in that order, as getBundle writes
				// them.
				String[] app = (String[]) value;
				getAppArg(i).set(app[0], app[1], app[2]);
				break;
			case 5:
				getVarArg(i).setBundle((Bundle) value);
				break;
			}
		}
	}

	/** The event as a Bundle; no flag changes it. */
	BundleSource getBundle(int flags) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_CODE, code);
		bundle.putInt(KEY_PRIORITY, priority);
		bundle.putBoolean(KEY_ABORT, abort);
		for (int i = 0; i < args.length; i++) {
			String key = KEY_ARG + i;
			switch (getArgType(i)) {
			case 0:
				IntegerArgument number = getIntArg(i);
				// A variable takes precedence over a value; with neither, no key is written, and
				// reading the Bundle back leaves a fresh argument.
				if (number.isVariable())
					bundle.putString(key, number.getVariable());
				else if (number.hasValue())
					bundle.putInt(key, number.getValue());
				break;
			case 1:
				bundle.putString(key, getStringArg(i).getValue());
				break;
			case 2:
				AppArgument app = getAppArg(i);
				bundle.putStringArray(key, new String[] {app.getPackageName(), app.getClassName(), app.getLabel()});
				break;
			case 5:
				bundle.putBundle(key, getVarArg(i).getBundle());
				break;
			}
		}
		return new BundleSource(bundle);
	}

	int getCode() {
		return code;
	}

	/** Another event: its arguments start afresh; the priority and abort flag stay. */
	void setCode(int code) {
		// Setting the same code again keeps the current arguments; only a different code discards
		// them.
		if (code == this.code)
			return;
		this.code = code;
		args = new Object[EventSpecs.getArgCount(code)];
		for (int i = 0; i < args.length; i++) {
			switch (getArgType(i)) {
			case 0: args[i] = new IntegerArgument(); break;
			case 1: args[i] = new StringArgument(); break;
			case 2: args[i] = new AppArgument(); break;
			case 5: args[i] = new VarArgument(); break;
			}
		}
	}

	String getName() {
		return EventSpecs.getEventTitle(code);
	}

	String getHelpKey() {
		return EventSpecs.getEventLabel(code);
	}

	int getPriority() {
		return priority;
	}

	void setPriority(int priority) {
		this.priority = priority;
	}

	boolean isAbort() {
		return abort;
	}

	void setAbort(boolean abort) {
		this.abort = abort;
	}

	int getArgCount() {
		return args.length;
	}

	int getArgType(int i) {
		return EventSpecs.getArgType(code, i);
	}

	String getArgLabel(Resources res, int i) {
		return EventSpecs.getArgName(res, code, i);
	}

	IntegerArgument getIntArg(int i) {
		return (IntegerArgument) args[i];
	}

	StringArgument getStringArg(int i) {
		return (StringArgument) args[i];
	}

	AppArgument getAppArg(int i) {
		return (AppArgument) args[i];
	}

	VarArgument getVarArg(int i) {
		return (VarArgument) args[i];
	}

	void setArgInt(int i, int value) {
		getIntArg(i).setValue(value);
	}

	void setArgString(int i, String value) {
		getStringArg(i).setValue(value);
	}

	void setArgApp(int i, String packageName, String className, String label) {
		getAppArg(i).set(packageName, className, label);
	}

	void setPluginBundle(int i, Bundle bundle) {
		getVarArg(i).setBundle(bundle);
	}
}

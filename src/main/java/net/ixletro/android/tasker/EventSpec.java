/*
 * Describes one event of the event table, adding its broadcast action and two flags to the common
 * spec row. Argument tuples are four values wide, so FeatureSpec's accessors step through args by
 * four. getLabel returns the key, getFilterAction returns the same action as getAction, and
 * getArgNameRes reads the argument's label id.
 */
package net.ixletro.android.tasker;

/**
 * A row of the event table: code, name id, category, key, the intent action, the data scheme its
 * filter needs, whether the monitor watches it and whether its broadcast can be aborted, then the
 * argument tuples (type, label id, spec string, privacy).
 */
final class EventSpec extends FeatureSpec {

	private final String action;
	private final boolean monitored;
	private final boolean configurable;

	EventSpec(int code, int nameRes, int category, String key, String action, String scheme,
			boolean monitored, boolean configurable, Object... args) {
		super(code, nameRes, category, key, 4, args);
		this.action = action;
		this.monitored = monitored;
		this.configurable = configurable;
	}

	String getLabel() {
		return getKey();
	}

	String getAction() {
		return action;
	}

	String getFilterAction() {
		return action;
	}

	int getArgNameRes(int argIndex) {
		return getArgLabelRes(argIndex);
	}

	boolean isMonitored() {
		return monitored;
	}

	boolean isConfigurable() {
		return configurable;
	}
}

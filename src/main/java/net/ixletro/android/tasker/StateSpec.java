/*
 * Holds one row of the state table. The base FeatureSpec takes the shared fields and the argument
 * tuples, and this class adds the two broadcast actions that begin and end the state.
 */
package net.ixletro.android.tasker;

/**
 * A row of the state table: id, name id, category, the intent action that begins the state and
 * the one that ends it, key, then the argument tuples (type, label id, spec string, privacy,
 * flag).
 */
public final class StateSpec extends FeatureSpec {

	/**
	 * Kept here as well as passed to FeatureSpec, so other classes in the package can read it
	 * directly.
	 */
	final int id;
	private final String actionOn;
	private final String actionOff;

	StateSpec(int id, int nameRes, int category, String actionOn, String actionOff, String key, Object... args) {
		super(id, nameRes, category, key, 5, args);
		this.id = id;
		this.actionOn = actionOn;
		this.actionOff = actionOff;
	}

	/** The broadcast that begins the state, null when the state is not told by one. */
	String getDescription() {
		return actionOn;
	}

	/** The broadcast that ends the state, null when the state is not told by one. */
	String getSummary() {
		return actionOff;
	}

	/**
	 * Returns the privacy level FeatureSpec records for that argument.
	 */
	PrivacyLevel getArgFlag(int argIndex) {
		return getArgPrivacy(argIndex);
	}
}

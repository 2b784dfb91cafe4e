/*
 * Holds a task in memory and converts it to and from its Bundle form. The constructor reads id,
 * name, icon, priority and the numbered action bundles under acts, and getBundle writes the same
 * keys back; copy goes through that form. A second list holds the state each action's last run
 * left it in, at the action's index. That list is never put in the Bundle.
 */
package net.ixletro.android.tasker;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A task of the app: its id (-1 until it is first saved), name, icon, the priority it runs at
 * and its actions, each with the state its last run left it in; kept in the Bundle form of
 * BundleSource.
 */
class Task {

	/**
	 * The priority used when the Bundle has no pri entry.
	 */
	static final int DEFAULT_PRIORITY = 5;

	private int id;
	private String name;
	private final Icon icon;
	private int priority;
	private final List<ActionItem> actions = new ArrayList<ActionItem>();
	/**
	 * Always the same size as actions, because addAction and removeAction change both lists at the
	 * same index.
	 */
	private final List<ActionState> states = new ArrayList<ActionState>();

	Task(BundleSource source) {
		Bundle bundle = source.toBundle();
		id = bundle.getInt("id", -1);
		name = bundle.getString("name");
		String iconName = bundle.getString("icon");
		icon = iconName == null ? null : new Icon(iconName);
		priority = bundle.getInt("pri", DEFAULT_PRIORITY);
		Bundle actionBundles = bundle.getBundle("acts");
		// Actions must be stored under "0", "1", ... without gaps; reading stops at the first
		// missing number, so with keys 0, 1 and 3 only two actions are read.
		for (int i = 0; actionBundles != null && actionBundles.containsKey(Integer.toString(i)); i++)
			addAction(new ActionItem(new BundleSource(actionBundles.getBundle(Integer.toString(i)))));
	}

	int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	Icon getIcon() {
		return icon;
	}

	int getPriority() {
		return priority;
	}

	/** The priority the task runs at (0 to 10); a run always begins at the first action. */
	void setStartAction(int priority) {
		this.priority = priority;
	}

	List getActions() {
		return actions;
	}

	int getActionCount() {
		return actions.size();
	}

	ActionItem getActionItem(int index) {
		return actions.get(index);
	}

	void addAction(ActionItem action) {
		actions.add(action);
		states.add(null);
	}

	void removeAction(int index) {
		actions.remove(index);
		states.remove(index);
	}

	/** The state the last run left the action in, null when none has run it. */
	ActionState getActionState(int index) {
		// An index outside the list throws here, whereas setActionState ignores it.
		return states.get(index);
	}

	void setActionState(int index, ActionState state) {
		// An out-of-range index is ignored, so setting a state for a removed action does nothing.
		if (index >= 0 && index < states.size())
			states.set(index, state);
	}

	/** Clears the marks a run left on the actions. */
	void clearSelection() {
		for (int i = 0; i < states.size(); i++)
			states.set(i, null);
	}

	/**
	 * The copy rebuilds every action from its Bundle and starts with all states null, since states
	 * are not part of the Bundle.
	 */
	Task copy() {
		return new Task(getBundle(0));
	}

	/** The whole task in its Bundle form (flags 0). */
	BundleSource getBundle(int flags) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("name", name);
		// No icon entry is written for a task without an icon, and the constructor then reads the
		// icon back as null.
		if (icon != null)
			bundle.putString("icon", icon.getName());
		bundle.putInt("pri", priority);
		Bundle actionBundles = new Bundle();
		// Actions are numbered by their list position, the form the constructor reads.
		for (int i = 0; i < actions.size(); i++)
			actionBundles.putBundle(Integer.toString(i), actions.get(i).toBundle());
		bundle.putBundle("acts", actionBundles);
		return new BundleSource(bundle);
	}
}

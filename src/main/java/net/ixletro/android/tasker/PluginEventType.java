/*
 * Each constant pairs the intent action that PluginEvents queries with the code from which that
 * kind's plugins are numbered.
 */
package net.ixletro.android.tasker;

/**
 * The three kinds of plugin, each found by the intent action of its edit activity: conditions and
 * actions by the Locale plugin API, events by this app's own action. Plugin codes start at
 * firstCode.
 */
enum PluginEventType {
	/**
	 * Condition and Action both start at 1000, so PluginEvents always takes the kind together with
	 * the code.
	 */
	Condition("com.twofortyfouram.locale.intent.action.EDIT_CONDITION", 1000),
	Event("net.ixletro.android.tasker.ACTION_EDIT_EVENT", 10000),
	Action("com.twofortyfouram.locale.intent.action.EDIT_SETTING", 1000);

	final String editAction;
	final int firstCode;

	PluginEventType(String editAction, int firstCode) {
		this.editAction = editAction;
		this.firstCode = firstCode;
	}
}

/*
 * Returns true when the API level that ListUtil reports is 16 or higher.
 */
package net.ixletro.android.tasker;

/** Platform features some settings depend on. */
final class FeatureFlags {

	/** Notifications with action buttons (API 16), which the custom notification tasks become. */
	static boolean isEnabled() {
		return ListUtil.getApiLevel() >= 16;
	}
}

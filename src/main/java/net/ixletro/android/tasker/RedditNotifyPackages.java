/*
 * Holds three broadcast actions: new mail at index 0, new modmail at index 1, karma changed at
 * index 2.
 */
package net.ixletro.android.tasker;

/** The broadcasts of Reddit Notify, in the order of its event's option labels. */
final class RedditNotifyPackages {

	static final String[] actions = {
		"com.gray101.redditnotify.NEW_MAIL",
		"com.gray101.redditnotify.NEW_MODMAIL",
		"com.gray101.redditnotify.KARMA_CHANGED"
	};
}

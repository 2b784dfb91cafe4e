/*
 * Holds one broadcast action and two package names, the plain one at index 0 and the lite one at
 * index 1.
 */
package net.ixletro.android.tasker;

/** The Screebl apps and the broadcast they send when their state changes. */
final class ScreeblPackages {

	static final String action = "com.keyes.screebl.STATE_CHANGED";

	static final String[] packages = {"com.keyes.screebl", "com.keyes.screebl.lite"};
}

/*
 * A fixed list of package names; callers build each package's broadcast action from its entry.
 */
package net.ixletro.android.tasker;

/** Email apps that broadcast "<package>.intent.action.EMAIL_RECEIVED". */
final class EmailPackages {

	static final String[] packages = {"com.fsck.k9", "com.kaitenmail"};
}

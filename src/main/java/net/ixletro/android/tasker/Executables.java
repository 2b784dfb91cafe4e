/*
 * Reports whether a program name exists as a file in any of a fixed set of system folders,
 * checking the folders in order and stopping at the first hit.
 */
package net.ixletro.android.tasker;

import java.io.File;

/** The programs in the device's system folders. */
final class Executables {

	private static final String[] dirs = {"/system/bin", "/system/xbin", "/sbin", "/vendor/bin"};

	static boolean exists(String name) {
		for (String dir : dirs)
			if (new File(dir, name).exists())
				return true;
		return false;
	}
}

/*
 * Reads CPU facts: governor support from whether a sysfs file exists, the count from the runtime.
 */
package net.ixletro.android.tasker;

import java.io.File;

/** The CPUs and their frequency governor in the kernel's sysfs. */
final class CpuControl {

	static boolean isSupported() {
		return new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor").exists();
	}

	static int getCpuCount() {
		return Runtime.getRuntime().availableProcessors();
	}
}

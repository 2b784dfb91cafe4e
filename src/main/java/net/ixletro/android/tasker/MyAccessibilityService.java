/*
 * Answers two separate questions. isRunning reads a static flag that onServiceConnected sets and
 * onDestroy clears. isEnabled reads the system's secure setting of enabled services. Incoming
 * events and interrupts are received and ignored.
 */
package net.ixletro.android.tasker;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service, which the button, new window and notification events rest
 * on. The monitor that would turn what it hears into events is not part of this tree.
 */
public class MyAccessibilityService extends AccessibilityService {

	/**
	 * Volatile, so a read on another thread sees the latest value written by the service's
	 * callbacks.
	 */
	private static volatile boolean running;

	/** Whether the system has the service connected now. */
	static boolean isRunning() {
		return running;
	}

	@Override
	protected void onServiceConnected() {
		running = true;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	/** Whether the user has enabled this service in the system's accessibility settings. */
	static boolean isEnabled(Context context) {
		// The setting holds flattened component names joined by colons, or is null when unset.
		// Each name is unflattened and compared with this service's own component.
		final String enabled = android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (enabled != null) {
			final ComponentName self = new ComponentName(context, MyAccessibilityService.class);
			for (String name : enabled.split(":"))
				if (self.equals(ComponentName.unflattenFromString(name)))
					return true;
		}
		return false;
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}
}

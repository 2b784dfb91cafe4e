/*
 * Fetches the telephony binder from ServiceManager and wraps it with the AIDL stub's asInterface.
 * The Context argument is not needed for that lookup.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.os.ServiceManager;

import com.android.internal.telephony.ITelephony;

/** The phone service's own interface, which reaches calls and the radio. */
final class PhoneUtils {

	/** Null when the device has no phone service. */
	static ITelephony getTelephony(Context context) {
		return ITelephony.Stub.asInterface(ServiceManager.getService(Context.TELEPHONY_SERVICE));
	}
}

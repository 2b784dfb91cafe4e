/*
 * Passes a provider name straight to the LocationManager and returns whether that provider is
 * enabled.
 */
package net.ixletro.android.tasker;

import android.location.LocationManager;

/** Location provider state. */
final class LocationUtils {

	static boolean isProviderEnabled(LocationManager lm, String provider) {
		return lm.isProviderEnabled(provider);
	}
}

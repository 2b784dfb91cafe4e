/*
 * Feature checks: the flash from the package manager's feature list, photos from the camera count.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/** The device's cameras and flash. */
final class CameraUtils {

	static boolean hasTorch(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	static boolean canTakePhoto() {
		return Camera.getNumberOfCameras() > 0;
	}
}

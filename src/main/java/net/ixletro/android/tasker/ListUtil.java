package net.ixletro.android.tasker;

import android.os.Build;

final class ListUtil {

	static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}
}

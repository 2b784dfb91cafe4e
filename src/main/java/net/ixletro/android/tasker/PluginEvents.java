package net.ixletro.android.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The installed plugins of each kind, found through the package manager by their edit
 * activities. A plugin's code is its kind's first code plus its place in the list, which is
 * ordered by name.
 */
final class PluginEvents {

	private static final Map<PluginEventType, String[]> names = new EnumMap<>(PluginEventType.class);

	static synchronized void load(Context context, PluginEventType type) {
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> found = pm.queryIntentActivities(new Intent(type.editAction), 0);
		Collections.sort(found, new ResolveInfo.DisplayNameComparator(pm));
		final String[] labels = new String[found.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = found.get(i).loadLabel(pm).toString();
		names.put(type, labels);
	}

	/** The longest a plugin action may take, in seconds: the top of its timeout argument. */
	static int getMaxTimeout() {
		return 3600;
	}

	static synchronized String[] getNames(PluginEventType type) {
		final String[] labels = names.get(type);
		return labels == null ? new String[0] : labels;
	}

	static int getCount(PluginEventType type) {
		return getNames(type).length;
	}

	static int getCodeAt(PluginEventType type, int index) {
		return type.firstCode + index;
	}

	static boolean hasName(PluginEventType type, String name) {
		return ListUtil.indexOf(name, getNames(type)) != -1;
	}

	static int getCodeForName(PluginEventType type, String name) {
		final int index = ListUtil.indexOf(name, getNames(type));
		return index == -1 ? -1 : getCodeAt(type, index);
	}

	static String getName(PluginEventType type, int code) {
		return getNames(type)[code - type.firstCode];
	}

	static void addFeatures(Context context, FeatureContext featureContext, PluginEventType type,
			FeatureType featureType, List list) {
		final String[] labels = getNames(type);
		for (int i = 0; i < labels.length; i++)
			if (featureContext.matches(labels[i]))
				list.add(new FeatureEvents.Match(featureType, getCodeAt(type, i), labels[i], null, null));
	}
}

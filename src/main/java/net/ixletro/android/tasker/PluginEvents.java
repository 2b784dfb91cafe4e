/*
 * For each plugin kind, keeps the labels and edit activities that load found, and maps a plugin
 * code to them by subtracting the kind's first code. load must run for a kind before any lookup
 * sees its plugins; until then the kind behaves as if it had none. getEditIntent opens a plugin's
 * editor with its stored configuration. getResultBundle folds the editor's answer back into one
 * bundle, with the configuration and its blurb.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The installed plugins of each kind, found through the package manager by their edit
 * activities. A plugin's code is its kind's first code plus its place in the list, which is
 * ordered by name. A plugin's edit activity answers with its configuration in the Locale plugin
 * API's bundle extra and a summary of it in the blurb extra.
 */
final class PluginEvents {

	static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
	static final String EXTRA_STRING_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";

	/**
	 * Written only by load, one entry per kind. Index i of names and of editors is the same
	 * plugin, since both arrays come from one sorted list.
	 */
	private static final Map<PluginEventType, String[]> names = new EnumMap<>(PluginEventType.class);
	private static final Map<PluginEventType, ComponentName[]> editors = new EnumMap<>(PluginEventType.class);

	/**
	 * Replaces the kind's arrays wholesale, so installing or removing a plugin shifts the
	 * positions that later codes map to. Holding the class lock means readers never see labels
	 * from one load paired with components from another.
	 */
	static synchronized void load(Context context, PluginEventType type) {
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> found = pm.queryIntentActivities(new Intent(type.editAction), 0);
		// Sorting by display label fixes the codes. Example: Condition plugins labelled B and A
		// get 1000 for A and 1001 for B.
		Collections.sort(found, new ResolveInfo.DisplayNameComparator(pm));
		final String[] labels = new String[found.size()];
		final ComponentName[] components = new ComponentName[found.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = found.get(i).loadLabel(pm).toString();
			// Package plus activity class, so that getEditIntent can target exactly this activity.
			components[i] = new ComponentName(found.get(i).activityInfo.packageName, found.get(i).activityInfo.name);
		}
		names.put(type, labels);
		editors.put(type, components);
	}

	/**
	 * The plugin's edit screen for code, given the configuration and summary arg holds; null for a
	 * plugin that is not installed.
	 */
	static synchronized Intent getEditIntent(Activity activity, PluginEventType type, VarArgument arg, int code, Object extras) {
		final ComponentName[] components = editors.get(type);
		final int index = code - type.firstCode;
		// Rejects a kind never loaded and any code outside the loaded list. Example: Event code
		// 9999 gives index -1.
		if (components == null || index < 0 || index >= components.length)
			return null;
		final Intent intent = new Intent(type.editAction).setComponent(components[index]);
		// The stored bundle keeps the blurb under its own key. The copy drops it, so the plugin
		// gets the configuration in the bundle extra and the summary in the blurb extra. With no
		// stored bundle, the intent carries no extras.
		if (arg.getBundle() != null) {
			final Bundle bundle = new Bundle(arg.getBundle());
			bundle.remove(EXTRA_STRING_BLURB);
			intent.putExtra(EXTRA_BUNDLE, bundle).putExtra(EXTRA_STRING_BLURB, arg.getSummary());
		}
		return intent;
	}

	/** The configuration an edit screen answered with, its summary kept in it under the blurb key. */
	static Bundle getResultBundle(Intent intent) {
		// A null intent, or one without the bundle extra, gives null.
		Bundle bundle = intent == null ? null : intent.getBundleExtra(EXTRA_BUNDLE);
		if (bundle != null) {
			// Copied before the blurb is added, so the intent's own extra is left unchanged. The
			// blurb key is set even when the intent had no blurb, in which case it holds null.
			bundle = new Bundle(bundle);
			bundle.putString(EXTRA_STRING_BLURB, intent.getStringExtra(EXTRA_STRING_BLURB));
		}
		return bundle;
	}

	/** Whether the app can keep the bundle: it holds only texts, numbers, their arrays and such bundles. */
	static boolean isValidBundle(Bundle bundle) {
		for (String key : bundle.keySet()) {
			final Object value = bundle.get(key);
			// Nested bundles are checked recursively, and null values pass. Example: an Integer, a
			// Boolean or an int[] passes, while a Character, an Object[] other than String[], or
			// any other object fails. An empty bundle is valid.
			if (value instanceof Bundle ? !isValidBundle((Bundle) value)
					: !(value == null || value instanceof String || value instanceof Number || value instanceof Boolean
						|| value instanceof String[] || value.getClass().isArray() && value.getClass().getComponentType().isPrimitive()))
				return false;
		}
		return true;
	}

	/** The plugin event's arguments 1 and 2 name its plugin: package and name. */
	static synchronized void refreshArgs(EventInstance event, int code, PluginEventType type) {
		final ComponentName[] components = editors.get(type);
		final int index = code - type.firstCode;
		// An out-of-range code changes nothing, so the event keeps whatever arguments it had.
		if (components != null && index >= 0 && index < components.length) {
			event.setArgString(1, components[index].getPackageName());
			event.setArgString(2, getNames(type)[index]);
		}
	}

	static void setSummaryStyle(TextView view, int style) {
		view.setTypeface(null, style);
	}

	/** The longest a plugin action may take, in seconds: the top of its timeout argument. */
	static int getMaxTimeout() {
		// 3600 seconds is one hour.
		return 3600;
	}

	static synchronized String[] getNames(PluginEventType type) {
		final String[] labels = names.get(type);
		// An unloaded kind gets a new empty array, so callers can loop over the result and read
		// its length without a null check. A loaded kind returns the stored array itself.
		return labels == null ? new String[0] : labels;
	}

	static int getCount(PluginEventType type) {
		return getNames(type).length;
	}

	static int getCodeAt(PluginEventType type, int index) {
		// No range check: index 5 of Event gives 10005 whether or not six plugins are loaded.
		return type.firstCode + index;
	}

	static boolean hasName(PluginEventType type, String name) {
		return ListUtil.indexOf(name, getNames(type)) != -1;
	}

	static int getCodeForName(PluginEventType type, String name) {
		final int index = ListUtil.indexOf(name, getNames(type));
		// The check keeps "not found" as -1; without it, -1 would become firstCode - 1, such as
		// 999.
		return index == -1 ? -1 : getCodeAt(type, index);
	}

	/** The plugin's name, null for a code past the loaded plugins (one uninstalled since). */
	static String getName(PluginEventType type, int code) {
		final String[] labels = getNames(type);
		// Example: Event code 10002 reads labels[2] when at least three are loaded.
		final int index = code - type.firstCode;
		return (index < 0 || index >= labels.length) ? null : labels[index];
	}

	static void addFeatures(Context context, FeatureContext featureContext, PluginEventType type,
			FeatureType featureType, List list) {
		// Adds one match per label that featureContext accepts, carrying that plugin's code and
		// label. An unloaded kind adds nothing.
		final String[] labels = getNames(type);
		for (int i = 0; i < labels.length; i++)
			if (featureContext.matches(labels[i]))
				list.add(new FeatureEvents.Match(featureType, getCodeAt(type, i), labels[i], null, null));
	}
}

package net.ixletro.android.tasker;

import android.os.Bundle;

/** A task of the app: its id, name and icon, kept in the Bundle form of BundleSource. */
class Task {

	private final int id;
	private final String name;
	private final Icon icon;

	Task(BundleSource source) {
		Bundle bundle = source.toBundle();
		id = bundle.getInt("id");
		name = bundle.getString("name");
		String iconName = bundle.getString("icon");
		icon = iconName == null ? null : new Icon(iconName);
	}

	int getId() {
		return id;
	}

	String getName() {
		return name;
	}

	Icon getIcon() {
		return icon;
	}

	/** The whole task in its Bundle form (flags 0). */
	BundleSource getBundle(int flags) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("name", name);
		if (icon != null)
			bundle.putString("icon", icon.getName());
		return new BundleSource(bundle);
	}
}

/*
 * Applies a chosen icon name to Settings: it stores the name, shows the icon, then lets Settings
 * warn about transparency.
 */
package net.ixletro.android.tasker;

/** Takes the icon chosen in IconDialog as the notification icon of the Settings screen. */
final class IconPickerCallback {

	private final Settings settings;

	IconPickerCallback(Settings settings) {
		this.settings = settings;
	}

	void onIconChosen(String name) {
		settings.customNotification = name;
		settings.notIcon.setImageResource(new Icon(name).getResource(settings));
		settings.warnIconTransparent();
	}
}

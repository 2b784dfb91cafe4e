package net.ixletro.android.tasker;

/** Names of the app's SharedPreferences files beside its settings. */
final class PrefFiles {

	/** What the screens remember between visits (open tab, acknowledged notices). */
	static final String UI_STATE = "uiState";
}

/*
 * Every screen that extends this applies the stored theme, orientation and status-bar settings in
 * onCreate.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The Activity every screen of the app extends: it applies what Settings stores for all screens. */
public class MyActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, since a theme set after views exist does not restyle them.
		setTheme(ThemeUtils.themeId(this));
		super.onCreate(savedInstanceState);
		Settings.applyOrientation(this);
		Settings.applyHideStatusBar(this);
	}

	void setResultWithIntent(int resultCode, Intent data) {
		setResult(resultCode, data);
	}
}

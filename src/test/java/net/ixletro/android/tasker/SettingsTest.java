/*
 * Drives the Settings activity through its tabs, save rules, lock code, menu, change flags, sensor
 * calibration, notification choices and language-guide download. Results are checked in the
 * preferences from ListUtil.getPrefs and in UI state. message reads the latest toast, else the
 * latest alert, and reset clears both between steps so an old message is not taken for a new one.
 * Settings.changeFlags is static and accumulates, so tests zero it before each change they
 * measure. idle advances main-looper time by 100 ms after starting an activity or selecting a
 * spinner item.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = ListUtil.getPrefs(app);
	}

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private Settings start(Intent intent) {
		Settings settings = (Settings) Robolectric.buildActivity(Settings.class, intent).setup().get();
		idle();
		return settings;
	}

	private static void idle() {
		// idleFor also runs posts delayed up to 100 ms, not only the ones already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * The spinner's selection callback is posted, so the looper is idled before callers read its
	 * effects.
	 */
	private static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		idle();
	}

	/** The latest message: a toast, else an alert. */
	private static String message() {
		// The toast wins whenever one exists, so callers reset before expecting an alert.
		if (ShadowToast.getTextOfLatestToast() != null)
			return ShadowToast.getTextOfLatestToast();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}

	private static void reset() {
		ShadowToast.reset();
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
	}

	/**
	 * A task with only an id and a name, which is enough for the store and the task chooser.
	 */
	private static Task task(int id, String name) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("name", name);
		return new Task(new BundleSource(bundle));
	}

	@Test
	public void opensOnSavedTabOrExtraWithFieldsLabelsAndHelp() {
		// slTab in the UI_STATE file selects the tab shown on opening.
		app.getSharedPreferences(PrefFiles.UI_STATE, 0).edit().putInt("slTab", 2).commit();
		prefs.edit().putLong("lperiod", 2000).putBoolean("sHapt", false).putInt("uiori", 1).putBoolean("beginnerMode", true).commit();
		org.robolectric.android.controller.ActivityController<Settings> opened = Robolectric.buildActivity(Settings.class, launcher()).setup();
		Settings s = opened.get();
		idle();
		assertEquals(2, s.getActionBar().getSelectedNavigationIndex());
		assertEquals(2, ((ViewPager) s.findViewById(R.id.root_layout)).getCurrentItem());
		assertEquals("2000", text(s, R.id.launch_check_time_edit));
		// With nothing stored, these fields show 120 and 1001.
		assertEquals("120", text(s, R.id.wifi_check_time_edit));
		assertEquals("1001", text(s, R.id.iterations_edit));
		assertFalse(((CheckBox) s.findViewById(R.id.haptic_checkbox)).isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.tips_checkbox)).isChecked());
		assertEquals(1, s.getRequestedOrientation());
		// With beginnerMode true the lock code layout is hidden.
		assertEquals(View.GONE, s.findViewById(R.id.lock_code_layout).getVisibility());
		assertEquals("[642]", text(s, R.id.settings_lang_label));
		s.findViewById(R.id.button_wifi_check_time_help).performClick();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[154]", shadowOf(help).getTitle().toString());
		assertEquals("[1052]", shadowOf(help).getMessage().toString());
		// a tab change goes to the pager and is remembered when leaving
		s.getActionBar().setSelectedNavigationItem(1);
		assertEquals(1, ((ViewPager) s.findViewById(R.id.root_layout)).getCurrentItem());
		opened.pause().stop().destroy();
		// The tno extra overrides the saved tab. That activity is never left, so the next plain
		// start opens on tab 1, which was saved when the first screen was destroyed.
		assertEquals(3, start(launcher().putExtra("tno", 3)).getActionBar().getSelectedNavigationIndex());
		assertEquals(1, start(launcher()).getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void saveRefusesEachBrokenRuleAndWritesNothingThenSavesGoodValues() {
		Settings s = start(launcher());
		// Each row gives the expected message, then the fields to change. "id=value" types the
		// value, "id=" types empty text, and a bare id is clicked.
		String[][] cases = {
				{ "[702] [154]", "wifi_check_time_edit=" },
				{ "[573] [154]", "wifi_check_time_edit=0" },
				{ "[1527]", "launch_check_time_edit=99" },
				{ "[1162] 25", "wifi_check_time_edit=24" },
				{ "[1726]", "wifi_check_timeout_edit=106" },
				{ "[1275]", "off_check_timeout_edit=24" },
				{ "[22] 25", "bt_check_time_edit=24" },
				{ "[316]", "bt_check_timeout_edit=106" },
				{ "[708]", "bt_check_timeout_edit=46" },
				{ "[1691]", "off_check_time_edit=64" },
				{ "[33] 25", "off_check_time_edit=24", "off_check_timeout_edit=19", "wifi_check_timeout_edit=1", "bt_check_timeout_edit=1" },
				{ "[504]", "gps_check_timeout_edit=120" },
				{ "[552]", "lock_all_checkbox" } };
		for (String[] rule : cases) {
			// A snapshot, so the check after each refusal can prove nothing was written.
			Map<String, ?> before = prefs.getAll();
			reset();
			for (int i = 1; i < rule.length; i++) {
				// The limit -1 keeps a trailing empty part, so "wifi_check_time_edit=" yields two
				// parts and types "".
				String[] field = rule[i].split("=", -1);
				int id = s.getResources().getIdentifier(field[0], "id", s.getPackageName());
				if (field.length == 1)
					s.findViewById(id).performClick();
				else
					type(s, id, field[1]);
			}
			shadowOf(s).clickMenuItem(android.R.id.home);
			assertEquals(rule[0], message());
			assertEquals(rule[0], before, prefs.getAll());
			assertFalse(s.isFinishing());
			// Menu item 2 resets the form to defaults, so each case starts from unbroken values.
			s.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2));
		}
		type(s, R.id.wifi_check_time_edit, "200");
		type(s, R.id.gesture_match_radius_edit, "2.5");
		// Back saves the same way as home. The assertions after it show the typed values stored as
		// long and float, plus defaults written on saving.
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(200, prefs.getLong("wfpiod", 0));
		assertEquals(2.5f, prefs.getFloat("accMR", 0), 0);
		assertEquals("PBEWithMD5And128BitAES-CBC-OpenSSL", prefs.getString("kcph", null));
		assertEquals("en", prefs.getString("lang", null));
		assertEquals(20, prefs.getInt("listMarginWidthPercent", 0));
	}

	@Test
	public void firstLockCodeIsConfirmedBeforeLeaving() {
		Settings s = start(launcher());
		type(s, R.id.lock_code_edit, "1234");
		// Home with a new code and lock-all stores lcD at once but stays open until the
		// confirmation is accepted.
		s.findViewById(R.id.lock_all_checkbox).performClick();
		shadowOf(s).clickMenuItem(android.R.id.home);
		assertFalse(s.isFinishing());
		assertEquals("1234", prefs.getString("lcD", null));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[1834]", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// a code already set asks no more
		Settings again = start(launcher());
		// Once lcD is saved, leaving shows no message and finishes directly.
		reset();
		shadowOf(again).clickMenuItem(android.R.id.home);
		assertEquals(null, message());
		assertTrue(again.isFinishing());
	}

	@Test
	public void menuResetsRestoresAndOpensHelpAndIndex() {
		prefs.edit().putLong("lperiod", 2000).commit();
		Settings s = start(launcher());
		// Item 2 removes stored values, shows the default 1500 and sets the change flags to 1023.
		shadowOf(s).clickMenuItem(2);
		assertFalse(prefs.contains("lperiod"));
		assertEquals("1500", text(s, R.id.launch_check_time_edit));
		assertEquals(1023, Settings.getChangeFlags());
		prefs.edit().putString("lcD", "99").commit();
		// Item 3 brings lperiod back to the 2000 it held before the reset, drops the lcD written
		// afterwards, and finishes.
		shadowOf(s).clickMenuItem(3);
		assertEquals(2000, prefs.getLong("lperiod", 0));
		assertFalse(prefs.contains("lcD"));
		assertTrue(s.isFinishing());
		Settings t = start(launcher());
		// Item 0 opens gestures.html and item 1 opens index.html, both through HTMLView's url
		// extra.
		shadowOf(t).clickMenuItem(0);
		Intent help = shadowOf(t).getNextStartedActivity();
		assertEquals(HTMLView.class.getName(), help.getComponent().getClassName());
		assertEquals("file:///android_asset/gestures.html", help.getStringExtra("url"));
		HTMLView page = Robolectric.buildActivity(HTMLView.class, help).setup().get();
		// HTMLView's first content child is a WebView that has loaded the given url.
		assertEquals("file:///android_asset/gestures.html", shadowOf((android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		shadowOf(t).clickMenuItem(1);
		assertEquals("file:///android_asset/index.html", shadowOf(t).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void beginnerModeChangeFlagsNoticesAndCalibration() throws Exception {
		Settings s = start(launcher());
		CheckBox beginner = (CheckBox) s.findViewById(R.id.beginner_mode_checkbox);
		// Turning beginner mode on hides the lock layout and sets change flag 256.
		beginner.performClick();
		assertEquals(View.GONE, s.findViewById(R.id.lock_code_layout).getVisibility());
		assertEquals(256, Settings.getChangeFlags());
		beginner.performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.lock_code_layout).getVisibility());
		TaskStore.get(s).add(task(1, "A"));
		TaskStore.get(s).add(task(2, "B"));
		// With two tasks stored, turning beginner mode on is refused: the box stays unchecked and
		// toast "[789]" is shown.
		beginner.performClick();
		assertFalse(beginner.isChecked());
		assertEquals("[789]", ShadowToast.getTextOfLatestToast());

		// Each row holds a spinner id, the position to select and the single change flag expected.
		int[][] changes = { { R.id.drag_mode_spinner, 2, 512 }, { R.id.orientation_spinner, 1, 32 }, { R.id.change_track_spinner, 1, 64 },
				{ R.id.custom_pulldown_spinner, 1, 2 }, { R.id.lang_spinner, 1, 16 }, { R.id.theme_spinner, 1, 128 } };
		for (int[] change : changes) {
			Settings.changeFlags = 0;
			select(s, change[0], change[1]);
			assertEquals(change[2], Settings.getChangeFlags());
		}
		int[][] boxes = { { R.id.logging_enable_checkbox, 4 }, { R.id.show_enable_checkbox, 8 }, { R.id.monitor_fore_checkbox, 2 } };
		for (int[] box : boxes) {
			Settings.changeFlags = 0;
			s.findViewById(box[0]).performClick();
			assertEquals(box[1], Settings.getChangeFlags());
		}
		// Progress 20 shows 28 in the value label and sets flag 1.
		Settings.changeFlags = 0;
		((SeekBar) s.findViewById(R.id.profile_textsize_seeker)).setProgress(20);
		assertEquals("28", text(s, R.id.profile_textsize_value));
		assertEquals(1, Settings.getChangeFlags());
		Settings.changeFlags = 0;
		// Typing in off_check_time_edit sets flag 2.
		type(s, R.id.off_check_time_edit, "700");
		assertEquals(2, Settings.getChangeFlags());

		// the theme notice shows once, and not again once acknowledged
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// This notice comes from the theme spinner change in the loop above.
		assertEquals("[873]", shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		reset();
		// After the notice is acknowledged, changing the theme again shows no alert.
		select(s, R.id.theme_spinner, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SensorManager sensors = (SensorManager) s.getSystemService(Activity.SENSOR_SERVICE);
		// With an accelerometer present, the calibrate button registers Settings itself as the
		// listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		s.findViewById(R.id.button_gesture_calibrate).performClick();
		assertTrue(shadowOf(sensors).hasListener(s));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 1f, -8f, 2f }).build());
		// the sampling window is four seconds of the wall clock
		Thread.sleep(4100);
		reset();
		// The first event after the four-second window ends calibration. The listener is removed,
		// the radius field reads 2.0, accMax is 8, and message "[943]" is shown.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0f, 1f, 0f }).build());
		assertFalse(shadowOf(sensors).hasListener(s));
		assertEquals("2.0", text(s, R.id.gesture_match_radius_edit));
		assertEquals(8f, prefs.getFloat("accMax", 0), 0);
		assertEquals("[943]", message());
	}

	@Test
	public void notificationIconAndCustomTaskChooser() throws Exception {
		Settings s = start(launcher());
		// The icon list's item 1 sets customNotification to icon_alert and shows that drawable.
		s.findViewById(R.id.not_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("icon_alert", s.customNotification);
		assertEquals(R.drawable.icon_alert, shadowOf(((android.widget.ImageView) s.findViewById(R.id.not_icon)).getDrawable()).getCreatedFromResId());

		reset();
		TaskStore store = TaskStore.get(s);
		// With no tasks stored, the chooser shows message "[2]" instead of a menu.
		s.findViewById(R.id.custom_not_task_two_choose).performClick();
		assertEquals("[2]", message());
		store.add(task(7, "Zeta"));
		store.add(task(3, "alpha"));
		s.findViewById(R.id.custom_not_task_two_choose).performClick();
		ListPopupWindow menu = shadowOf(app).getLatestListPopupWindow();
		assertEquals(2, menu.getListView().getCount());
		// Item 0 is "alpha" although it was added after "Zeta", so the menu does not follow
		// insertion order; choosing it stores its id 3 in lTsk.
		menu.performItemClick(0);
		assertEquals("alpha", text(s, R.id.custom_not_task_two_edit));
		assertEquals(3, prefs.getInt("lTsk", 0));

		// Home writes the icon choice and the chosen task name to the preferences.
		shadowOf(s).clickMenuItem(android.R.id.home);
		assertEquals("icon_alert", prefs.getString("cust_notification", null));
		assertEquals("alpha", Settings.getCustomNotTask(s, 1));
		// kept across a restart
		assertEquals(2, TaskStore.get(s).size());
	}

	@Test
	public void languageGuideDownloadsFromTheStandIn() throws Exception {
		int port;
		// Port 0 asks for any free port, which is released again before the server binds it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Serves the stubs/guide directory over HTTP on loopback; python3 must be on the path.
		Process server = new ProcessBuilder("python3", "-m", "http.server", Integer.toString(port), "--bind", "127.0.0.1", "-d", "stubs/guide").start();
		try {
			// Tries to connect up to 100 times, 100 ms apart, until the server accepts.
			for (int i = 0; ; i++) {
				try (Socket probe = new Socket("127.0.0.1", port)) {
					break;
				} catch (java.io.IOException e) {
					assertTrue("stand-in server", i < 100);
					Thread.sleep(100);
				}
			}
			// guideUrl points the download at the local server.
			prefs.edit().putString("guideUrl", "http://127.0.0.1:" + port + "/").commit();
			Settings s = start(launcher());
			View download = s.findViewById(R.id.button_lang_download);
			assertEquals(View.GONE, download.getVisibility());
			// Position 3 has no guide, so a warning toast appears and the button stays hidden;
			// position 1 shows it.
			select(s, R.id.lang_spinner, 3);
			assertEquals("Warning: no userguide for this language yet", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, download.getVisibility());
			select(s, R.id.lang_spinner, 1);
			assertEquals(View.VISIBLE, download.getVisibility());
			// The button hides while downloading and stays hidden after success. The files land in
			// the "de" language directory.
			download.performClick();
			assertEquals(View.GONE, download.getVisibility());
			waitForDownload();
			File dir = HTMLView.getLangDir("de");
			assertTrue(new File(dir, "index.html").exists());
			assertTrue(new File(dir, "gestures.html").exists());
			assertEquals(View.GONE, download.getVisibility());
			prefs.edit().putString("lang", "de").commit();
			// With lang set to de, openIndex opens the downloaded file instead of the asset.
			HTMLView.openIndex(s, "index.html");
			assertEquals("file://" + new File(dir, "index.html").getPath(), shadowOf(s).getNextStartedActivity().getStringExtra("url"));

			// a download that fails ends the same way, and the button comes back
			prefs.edit().putString("guideUrl", "http://127.0.0.1:" + port + "/missing/").commit();
			// With the path pointing to missing files, the download fails and the button becomes
			// visible again.
			select(s, R.id.lang_spinner, 2);
			download.performClick();
			waitForDownload();
			assertEquals(View.VISIBLE, download.getVisibility());
		} finally {
			// The server process is killed even when an assertion fails.
			server.destroy();
		}
	}

	/**
	 * Expects the latest dialog to be a ProgressDialog. Polls every 50 ms, up to 200 times (ten
	 * seconds), idling the main looper so the completion posted there can dismiss it.
	 */
	private static void waitForDownload() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		for (int i = 0; progress.isShowing(); i++) {
			assertTrue("download ends", i < 200);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void staticHelpersOtherPartsRead() {
		assertTrue(Settings.isHapticEnabled(app));
		assertFalse(Settings.isBeginnerMode(prefs));
		// Each call flips sHapt; true is what is assumed while the key is absent.
		Settings.toggleBooleanPref(app, "sHapt", true);
		assertFalse(Settings.isHapticEnabled(app));
		Settings.toggleBooleanPref(app, "sHapt", true);
		assertTrue(Settings.isHapticEnabled(app));

		SharedPreferences marks = app.getSharedPreferences("marks", 0);
		// ipn -2 is migrated to 1, and a second migration leaves it at 1.
		prefs.edit().putInt("ipn", -2).commit();
		Settings.migrateLegacyPrefs(prefs, marks);
		assertEquals(1, prefs.getInt("ipn", 0));
		Settings.migrateLegacyPrefs(prefs, marks);
		assertEquals(1, prefs.getInt("ipn", 0));

		prefs.edit().putString("custntaskone", "A").putString("custntasktwo", "B").putString("custntaskthree", "A").commit();
		// Every slot holding "A" is renamed to "C", and the slot holding "B" keeps it.
		Settings.saveCustomNotTaskByName(app, "A", "C");
		assertEquals("C", Settings.getCustomNotTask(app, 0));
		assertEquals("B", Settings.getCustomNotTask(app, 1));
		assertEquals("C", Settings.getCustomNotTask(app, 2));

		Activity screen = Robolectric.buildActivity(Activity.class).create().get();
		// Pairs of a stored uiori value and the orientation the screen is then expected to
		// request.
		int[][] orientations = { { 1, 1 }, { 2, 0 }, { 0, 2 } };
		for (int[] o : orientations) {
			prefs.edit().putInt("uiori", o[0]).commit();
			Settings.applyOrientation(screen);
			assertEquals(o[1], screen.getRequestedOrientation());
		}
		prefs.edit().putInt("hideStatusBar", 1).commit();
		// hideStatusBar 1 leaves a plain activity without fullscreen while SceneEdit gets it; with
		// 3, the plain activity gets it too.
		Settings.applyHideStatusBar(screen);
		assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Activity sceneEdit = Robolectric.buildActivity(SceneEdit.class).create().get();
		assertNotEquals(0, sceneEdit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefs.edit().putInt("hideStatusBar", 3).commit();
		Settings.applyHideStatusBar(screen);
		assertNotEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Options alternate between plain words and bracketed resource texts.
		assertArrayEquals(new String[] { "No", "[1492]", "Yes", "[1577]" }, Settings.getYesNoOptions(app.getResources()));
	}
}

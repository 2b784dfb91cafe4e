/*
 * Drives the event editor activity under Robolectric the way its callers and a user would: each
 * test starts it with an event packed into the launch intent, or with none so that the selector
 * opens first. The tests then fill fields, click menu items, dialog buttons and pickers, and read
 * the event back from the result intent. The helpers share one order: an action, then idle() to
 * run what it posted on the main looper, then a check on the latest dialog, toast or started
 * activity. Pickers are answered by building the picker activity on the intent the editor started
 * and passing its result back through receiveResult.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the application and the shadows of the looper, dialogs, toasts, package
 * manager and sensor manager that the tests inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class EventEditTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	// as a caller starts the editor: the event in "scntxt", or nothing for a new one
	private static EventEdit start(EventInstance event) {
		Intent intent = new Intent(app(), EventEdit.class);
		if (event != null)
			intent.putExtra("scntxt", event.getBundle(0).toBundle());
		// setup() takes the activity through create, start and resume, so for a new event the
		// selector is already showing when this returns.
		return Robolectric.buildActivity(EventEdit.class, intent).setup().get();
	}

	// runs what the clicks and dialogs left for the main thread
	private static void idle() {
		// without this, work posted by a click stays queued, and the assertions would see the
		// state from before the click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(EventEdit edit) {
		// the action bar's home item is how the editor saves; idle lets a refusal toast or alert
		// appear before the caller checks isFinishing.
		shadowOf(edit).clickMenuItem(android.R.id.home);
		idle();
	}

	private static void click(int button) {
		// acts on whichever alert dialog opened last, so it must follow the action that shows that
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static EventInstance result(EventEdit edit) {
		// a result counts only once the editor has finished with RESULT_OK; the event is rebuilt
		// from the "scntxt" extra, the same key start() fills, so a saved event can be fed back
		// into start().
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		return new EventInstance(new BundleSource(shadowOf(edit).getResultIntent().getBundleExtra("scntxt")));
	}

	private static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static ShadowActivity.IntentForResult started(EventEdit edit, int requestCode) {
		// takes the next activity started for a result and checks its request code, which ties
		// each button to its picker: 5 for contacts, 7 for files, 6 for apps, 1 for a plugin's
		// screen.
		ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	// picks a category, then one of its events, in the open selector
	private static void choose(EventEdit edit, int category, int code) {
		EventSelectDialog selector = (EventSelectDialog) edit.editDialog;
		// the selector's list is the first child of its content view; it shows categories, then,
		// after a click, the events of that category in the same list.
		ListView list = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		int categoryIndex = EventSpecs.getCategoryIndex(category);
		// positions are category indexes from EventSpecs, not category codes, so code 70 is
		// clicked at getCategoryIndex(70).
		list.performItemClick(null, categoryIndex, categoryIndex);
		idle();
		int i = 0;
		// the scan stops only on a match, so the code must belong to the chosen category.
		while (EventSpecs.getEventCodeAtIndex(categoryIndex, i) != code)
			i++;
		list.performItemClick(null, i, i);
		idle();
		// picking an event closes the selector.
		assertFalse(selector.isShowing());
	}

	@Test
	public void newEventIsChosenInTheSelectorAndShowsItsArguments() {
		EventEdit edit = start(null);
		// until an event is picked, the argument area stays invisible behind the selector.
		assertTrue(edit.editDialog.isShowing());
		assertEquals(View.INVISIBLE, edit.findViewById(R.id.content_scroller).getVisibility());
		// after event 8 is picked, each row takes its label, input type and visibility from that
		// event's argument spec, and row 3 is hidden because the event has fewer arguments than
		// that.
		choose(edit, 70, 8);

		assertEquals(View.VISIBLE, edit.findViewById(R.id.content_scroller).getVisibility());
		assertEquals(EventSpecs.getEventTitle(8), edit.getActionBar().getSubtitle());
		assertEquals("[465]", text(edit.labelViews[0]));
		assertEquals(View.VISIBLE, edit.helpButtons[0].getVisibility());
		// argument 1 of event 8 has a numeric spec (0:65535), so its field takes numbers.
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.editViews[1].getInputType());
		assertEquals(View.VISIBLE, edit.editViews[2].getVisibility());
		assertEquals(View.GONE, edit.rowViews[3].getVisibility());

		// alarm done has no arguments and needs an alarm app: nothing to edit
		edit = start(null);
		choose(edit, 10, 306);
		assertEquals(306, result(edit).getCode());

		// cancelling the selector with no event leaves the editor
		edit = start(null);
		edit.editDialog.cancel();
		idle();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void existingEventLoadsEveryRowAndSavesTheEdits() {
		EventInstance sms = new EventInstance(8);
		sms.setArgString(0, "555");
		// an int argument holding a variable shows the variable name in its field rather than a
		// number.
		sms.getIntArg(1).setVariable("%Port");
		sms.setArgString(2, "hello");
		sms.setPriority(1);
		EventEdit edit = start(sms);
		assertEquals(Arrays.asList("555", "%Port", "hello"),
			Arrays.asList(text(edit.editViews[0]), text(edit.editViews[1]), text(edit.editViews[2])));
		// the spinner position equals the stored priority, 1 here.
		assertEquals(1, ((Spinner) edit.findViewById(R.id.priority_spinner)).getSelectedItemPosition());
		// digits typed over the variable turn the argument back into a value, saved as 5000.
		edit.editViews[1].setText("5000");
		edit.editViews[2].setText("bye");
		save(edit);
		EventInstance saved = result(edit);
		assertEquals(8, saved.getCode());
		assertEquals(5000, saved.getIntArg(1).getValue());
		assertEquals("bye", saved.getStringArg(2).getValue());
		assertEquals(1, saved.getPriority());

		// options: a stored position, and shake's defaults for unset ones
		EventInstance shake = new EventInstance(3001);
		shake.setArgInt(0, 1);
		edit = start(shake);
		assertEquals(1, edit.argSpinners[0].getSelectedItemPosition());
		// argument 1 was never set, so its spinner sits at the spec's default position, 2.
		assertEquals(2, edit.argSpinners[1].getSelectedItemPosition());
		assertEquals("[15.2]", edit.argSpinners[2].getSelectedItem());

		// an app
		EventInstance notification = new EventInstance(461);
		notification.setArgApp(0, "com.example.app", "com.example.app.Main", "Example");
		edit = start(notification);
		// an app argument shows its stored label as the summary and makes its app row visible.
		assertEquals("Example", text(edit.summaryViews[0]));
		assertEquals(View.VISIBLE, edit.appLayouts[0].getVisibility());

		// the menu's cancel
		shadowOf(edit).clickMenuItem(6);
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
	}

	/**
	 * fills fields in order from index 0, saves, and requires the editor to stay open; the reason
	 * for the refusal is left as the latest toast or alert for the caller to check.
	 */
	private static EventEdit refused(int code, String... texts) {
		EventEdit edit = start(new EventInstance(code));
		for (int i = 0; i < texts.length; i++)
			edit.editViews[i].setText(texts[i]);
		save(edit);
		assertFalse(edit.isFinishing());
		return edit;
	}

	@Test
	public void saveRefusesBadArgumentsWithTheirMessage() {
		// an empty required field is reported by a toast, while 0, below the minimum of 1 in the
		// spec 1:999999:1, opens an alert that quotes the range.
		refused(309, "");
		assertEquals("[702] [1596] ", ShadowToast.getTextOfLatestToast());
		refused(309, "0");
		assertEquals("[1596] [1296] (1-999999)", alert());
		refused(230, "");
		assertEquals("[1187] [775] ", ShadowToast.getTextOfLatestToast());
		refused(3050, TaskerVars.getVarName(76), "");
		assertEquals("[1187] [304] ", ShadowToast.getTextOfLatestToast());
		// event 3000's gesture data must come in whole triples, so two numbers are refused.
		refused(3000, "wave", "1.0, 2.0");
		assertEquals("[1898]", ShadowToast.getTextOfLatestToast());
		refused(3050, "%a", "on");
		assertEquals("[681] [321] ", ShadowToast.getTextOfLatestToast());
		refused(3050, "%local", "on");
		assertEquals("[70]", ShadowToast.getTextOfLatestToast());

		// a non-number is kept as a variable
		EventEdit edit = start(new EventInstance(309));
		edit.editViews[0].setText("%Steps");
		save(edit);
		assertEquals("%Steps", result(edit).getIntArg(0).getVariable());
	}

	@Test
	public void pluginEventIsConfiguredInThePluginsOwnScreen() {
		// registers an activity answering the plugin edit action, which makes it appear as event
		// 10000 in category 75.
		Host.installActivity(new Intent(PluginEventType.Event.editAction), "com.example.plugin", "Zebra Plugin");
		EventEdit edit = start(null);
		choose(edit, 75, 10000);
		// a plugin event shows a configure button in place of the argument rows.
		assertEquals(View.VISIBLE, edit.eventButtons[0].getVisibility());
		assertEquals(View.GONE, edit.rowViews[1].getVisibility());

		// saving before the plugin has been configured is refused.
		save(edit);
		assertEquals("[1006]", ShadowToast.getTextOfLatestToast());

		edit.eventButtons[0].performClick();
		Intent plugin = started(edit, 1).intent;
		assertEquals("com.example.plugin", plugin.getComponent().getPackageName());
		Bundle config = new Bundle();
		config.putInt("level", 3);
		// the plugin's answer carries its bundle and blurb: the blurb becomes the summary, the
		// bundle is saved in argument 0, and the plugin's package is saved in argument 1.
		shadowOf(edit).receiveResult(plugin, Activity.RESULT_OK, new Intent()
			.putExtra(PluginEvents.EXTRA_BUNDLE, config).putExtra(PluginEvents.EXTRA_STRING_BLURB, "Level 3"));
		assertEquals("Level 3", text(edit.summaryViews[0]));
		save(edit);
		EventInstance saved = result(edit);
		assertEquals(3, saved.getVarArg(0).getBundle().getInt("level"));
		assertEquals("com.example.plugin", saved.getStringArg(1).getValue());

		// the plugin's screen gets its configuration back
		edit = start(saved);
		edit.eventButtons[0].performClick();
		plugin = started(edit, 1).intent;
		// reopening the saved event hands both the bundle and the blurb back to the plugin's
		// activity as extras.
		assertEquals(3, plugin.getBundleExtra(PluginEvents.EXTRA_BUNDLE).getInt("level"));
		assertEquals("Level 3", plugin.getStringExtra(PluginEvents.EXTRA_STRING_BLURB));
		// a saved event of a plugin uninstalled since still opens
		assertEquals(10005, start(new EventInstance(10005)).tEvent.getCode());
	}

	// the host's part: the phone's contacts
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * every query answers one row holding one number, whatever the uri; MatrixCursor needs one
		 * value per column, so a single column must be requested.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {"555 1234"});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	@Test
	public void pickersFillTheirArgument() throws Exception {
		// contacts for a phone number
		EventEdit edit = start(new EventInstance(6));
		// for event 6 the button of row 0 opens the contacts picker.
		edit.helpButtons[0].performClick();
		Intent contacts = started(edit, 5).intent;
		assertEquals(Intent.ACTION_PICK, contacts.getAction());
		// the provider only has to exist before receiveResult, which is when the editor reads the
		// picked row.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		shadowOf(edit).receiveResult(contacts, Activity.RESULT_OK,
			new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
		assertEquals("555 1234", text(edit.editViews[0]));

		// the file picker: a folder opens, a file answers
		File file = new File(Environment.getExternalStorageDirectory(), "notes/a.txt");
		// a real file under external storage gives the file picker a folder to open and a file to
		// return.
		file.getParentFile().mkdirs();
		file.createNewFile();
		edit = start(new EventInstance(230));
		edit.helpButtons[0].performClick();
		Intent files = started(edit, 7).intent;
		FileSelect fileSelect = Robolectric.buildActivity(FileSelect.class, files).setup().get();
		// the same position is clicked twice: first the notes folder, then a.txt inside the folder
		// it opened.
		fileSelect.getListView().performItemClick(null, 1, 1);
		fileSelect.getListView().performItemClick(null, 1, 1);
		shadowOf(edit).receiveResult(files, Activity.RESULT_OK, shadowOf(fileSelect).getResultIntent());
		assertEquals(file.getPath(), text(edit.editViews[0]));

		// the variables, inserted at the cursor
		TaskerVars.setVar(app(), "%Home", "x", true, null, "test");
		edit = start(new EventInstance(8));
		edit.editViews[2].setText("at ");
		// the cursor sits after "at ", so the picked name is inserted there rather than replacing
		// the text.
		edit.editViews[2].setSelection(3);
		edit.pickButtons[2].performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// the item is clicked by its position in the picker's item list.
		shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf("%Home"));
		idle();
		assertEquals("at %Home", text(edit.editViews[2]));

		// the app picker; its "no app" clears the argument
		Host.installActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "com.example.app", "Example");
		edit = start(new EventInstance(2000));
		edit.appIconViews[0].performClick();
		Intent apps = started(edit, 6).intent;
		AppSelect appSelect = Robolectric.buildActivity(AppSelect.class, apps).setup().get();
		ListView list = appSelect.getListView();
		int example = -1;
		for (int i = 0; i < list.getCount(); i++) {
			// while the argument is unset, the picker offers no "no app" entry.
			assertNotEquals(app().getString(R.string.app_select_none), list.getItemAtPosition(i));
			if (list.getItemAtPosition(i).equals("Example"))
				example = i;
		}
		list.performItemClick(null, example, example);
		shadowOf(edit).receiveResult(apps, Activity.RESULT_OK, shadowOf(appSelect).getResultIntent());
		assertEquals("Example", text(edit.summaryViews[0]));
		// picking an app for event 2000 also opens an alert.
		assertEquals("[1401]", alert());

		EventInstance notification = new EventInstance(461);
		notification.setArgApp(0, "com.example.app", "com.example.app.Main", "Example");
		edit = start(notification);
		edit.appIconViews[0].performClick();
		apps = started(edit, 6).intent;
		appSelect = Robolectric.buildActivity(AppSelect.class, apps).setup().get();
		// once an app is set, "no app" comes first in the list; picking it hides the summary and
		// unsets the argument.
		assertEquals(app().getString(R.string.app_select_none), appSelect.getListView().getItemAtPosition(0));
		appSelect.getListView().performItemClick(null, 0, 0);
		shadowOf(edit).receiveResult(apps, Activity.RESULT_OK, shadowOf(appSelect).getResultIntent());
		assertEquals(View.GONE, edit.summaryViews[0].getVisibility());
		assertFalse(edit.tEvent.getAppArg(0).isSet());
	}

	@Test
	public void accessibilityEventsAskForTheServiceUntilItRuns() {
		// event 463 cannot be saved until the accessibility service is connected, and the alert's
		// positive button opens the accessibility settings.
		EventEdit edit = start(new EventInstance(463));
		save(edit);
		assertFalse(edit.isFinishing());
		assertEquals("[451]", alert());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(edit).getNextStartedActivity().getAction());

		ServiceController<MyAccessibilityService> service = Robolectric.buildService(MyAccessibilityService.class).create();
		// once the service is connected, the same save goes through.
		service.get().onServiceConnected();
		try {
			save(edit);
			assertEquals(463, result(edit).getCode());
		}
		finally {
			// destroyed in finally so the service is torn down whatever the assertions do.
			service.destroy();
		}
	}

	private static SensorManager sensors() {
		return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * sends a volume-up key down with the given repeat count; in the gesture test a count of 1
	 * starts recording, and a count of 1 after a 0 stops it.
	 */
	private static void key(EventEdit edit, int repeat) {
		edit.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, repeat));
	}

	// the host's accelerometer reads x, y, z
	private static void sense(float x, float y, float z) {
		// every reading has timestamp 1 and reaches each listener registered for the
		// accelerometer, which is the editor only while it records.
		shadowOf(sensors()).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder().setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, z}).setTimestamp(1).build());
	}

	@Test
	public void gestureIsRecordedWhileAKeyIsHeld() {
		// adds the accelerometer that recording listens to.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		EventEdit edit = start(new EventInstance(3000));
		key(edit, 1);
		assertTrue(shadowOf(sensors()).hasListener(edit));
		sense(1, 9.8f, 1);
		// the first reading while recording opens an alert.
		assertEquals("[1451]", alert());
		sense(5, 2, 6);
		key(edit, 0);
		key(edit, 1);
		assertFalse(shadowOf(sensors()).hasListener(edit));
		// stopping reports the count of readings, 2, and writes them into argument 1 as triples
		// with two decimals, one per line, so 9.8f becomes 9.80.
		assertEquals("[379] 2", alert());
		assertEquals("1.00, 9.80, 1.00,\n5.00, 2.00, 6.00", text(edit.editViews[1]));
		assertEquals(text(edit.editViews[1]), edit.tEvent.getStringArg(1).getValue());

		// too still
		key(edit, 1);
		sense(1, 9.8f, 1);
		// these two readings differ too little, so the recording is refused.
		sense(1.5f, 9, 1.2f);
		key(edit, 0);
		key(edit, 1);
		assertEquals("[1526]", ShadowToast.getTextOfLatestToast());

		// too long for an argument
		key(edit, 1);
		sense(1, 1, 1);
		// sixty alternating readings after the first, 61 triples in all, make the data too long
		// for the argument.
		for (int i = 0; i < 60; i++) {
			sense(i % 2 == 0 ? 9 : 1, 1, 1);
			key(edit, 0);
		}
		key(edit, 1);
		assertEquals("[770]", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpPagesAndRecordSettings() throws Exception {
		EventEdit edit = start(new EventInstance(3000));
		// a menu built outside the activity lets the test see which items the editor adds.
		Menu menu = new RoboMenu(app());
		edit.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(7777));
		assertNotNull(menu.findItem(564));
		// each item opens HTMLView with a url ending in its page, and opening the asset checks
		// that the page ships with the app.
		String[] pages = {"help/eh_accelerometer_gesture.html", "activity_eventedit.html", "help/eh_index.html"};
		int[] items = {7777, 2, 3};
		for (int i = 0; i < items.length; i++) {
			shadowOf(edit).clickMenuItem(items[i]);
			Intent page = shadowOf(edit).getNextStartedActivity();
			assertEquals(HTMLView.class.getName(), page.getComponent().getClassName());
			assertTrue(page.getStringExtra("url").endsWith(pages[i]));
			app().getAssets().open(pages[i]).close();
		}

		// never calibrated: a prompt first, then Settings on its gesture tab
		shadowOf(edit).clickMenuItem(564);
		click(DialogInterface.BUTTON_POSITIVE);
		Intent settings = shadowOf(edit).getNextStartedActivity();
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		// tno 1 selects the gesture tab.
		assertEquals(1, settings.getIntExtra("tno", -1));

		// with accMax stored, the item opens Settings directly without the prompt.
		ListUtil.getPrefs(app()).edit().putFloat("accMax", 12).commit();
		shadowOf(edit).clickMenuItem(564);
		assertEquals(1, shadowOf(edit).getNextStartedActivity().getIntExtra("tno", -1));
	}
}

/*
 * Robolectric tests of the ActionSpecs catalogue: names and codes, category order, option values
 * and metadata, availability on the device, XML export, and small helpers. setUp installs one
 * plugin activity before building the name and list tables, so the catalogue includes it as code
 * 1000. Several tests change Build.VERSION.SDK_INT by reflection. restoreSdk puts the starting
 * level back after every test, so the next test sees the real level.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.text.InputType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActionSpecsTest {

	private Application app;
	private Resources res;
	private PackageManager pm;
	/**
	 * Captured when the test instance is built, before any test changes the level.
	 */
	private final int sdk = Build.VERSION.SDK_INT;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		res = app.getResources();
		pm = app.getPackageManager();
		// the host's part: a plugin action is an app whose activity edits Locale plugin settings
		Host.installActivity(new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING"), "com.example.zebra", "Zebra Action");
		ActionSpecs.initActionNames(app);
		// Both tables are built after the plugin install, so the plugin appears in them.
		ActionSpecs.initActionLists(app);
	}

	@After
	public void restoreSdk() {
		setSdk(sdk);
	}

	private static void setSdk(int level) {
		// Overwrites the static field directly, so code that reads SDK_INT sees the new level at
		// once.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
	}

	private static ActionItem action(int code, int arg, int value) {
		final ActionItem action = new ActionItem(code);
		// Sets the integer value of argument arg. All other arguments keep their defaults.
		action.toBundle().getBundle(String.valueOf(arg)).putInt("value", value);
		return action;
	}

	private void refresh() {
		// Recomputes availability against the current shadowed device. Tests call it after
		// changing services, packages or the SDK level.
		ActionSpecs.refreshAvailability(app, true);
	}

	@Test
	public void catalogueNamesCodesAndPlugins() {
		// Unknown code 1 gives "[UNKNOWN]", and removed action 411 is shown with a "[REMOVED]"
		// prefix. The installed plugin shows under code 1000 with its activity label.
		assertEquals("[446]", ActionSpecs.getActionDisplayName(548));
		assertEquals("[UNKNOWN]", ActionSpecs.getActionDisplayName(1));
		assertEquals("[REMOVED] [1592]", ActionSpecs.getActionDisplayName(411));
		assertEquals("Zebra Action", ActionSpecs.getActionDisplayName(1000));

		// findActionCode is the reverse lookup and returns -1 for an unknown or null name.
		// findActionsByName ignores case, since "zebra" finds the plugin.
		assertEquals(548, ActionSpecs.findActionCode("[446]"));
		assertEquals(1000, ActionSpecs.findActionCode("Zebra Action"));
		assertEquals(-1, ActionSpecs.findActionCode("Nothing"));
		assertEquals(-1, ActionSpecs.findActionCode(null));
		assertEquals(Arrays.asList("[446]"), ActionSpecs.findActionsByName("[446]"));
		assertEquals(Arrays.asList("Zebra Action"), ActionSpecs.findActionsByName("zebra"));

		// The sorted name list omits removed actions, so 411's bare name is absent.
		final List names = ActionSpecs.getSortedActionNames();
		final List sorted = new ArrayList(names);
		Collections.sort(sorted);
		assertEquals(sorted, names);
		assertTrue(names.contains("[446]"));
		assertFalse(names.contains("[1592]"));

		assertEquals("[936]", ActionSpecs.getCategoryName(res, 10));
		assertEquals("[820]", ActionSpecs.getOptionName(res, 548, 0));
		assertEquals(R.attr.iconAlert, ActionSpecs.getCategoryIcon(10));
		assertEquals(4, ActionSpecs.getActionSpec(1500).getArgCount());
		assertEquals(PluginEvents.getMaxTimeout(), ActionSpecs.getOptionMax(1000, 3));
	}

	@Test
	public void categoriesSortByTitleWithPluginsAndRemovedActionsLast() {
		// Keys 140 and 130 take the last two category indexes, and getCategoryIndex maps a key
		// back to its index.
		final int last = ActionSpecs.getMaxCategoryIndex();
		assertEquals(140, ActionSpecs.getCategoryKey(last));
		assertEquals(130, ActionSpecs.getCategoryKey(last - 1));
		assertEquals(last, ActionSpecs.getCategoryIndex(140));

		// The category with key 100 holds exactly one action, the installed plugin with code 1000.
		final int plugins = ActionSpecs.getCategoryIndex(100);
		assertEquals(1, ActionSpecs.getOptionCountFor(plugins, 0));
		assertEquals(1000, ActionSpecs.getActionCode(plugins, 0, 0));

		// a category's actions are ordered by name
		final int alerts = ActionSpecs.getCategoryIndex(10);
		final List names = new ArrayList();
		for (int i = 0; i < ActionSpecs.getOptionCountFor(alerts, 0); i++)
			names.add(ActionSpecs.getActionDisplayName(ActionSpecs.getActionCode(alerts, i, 0)));
		final List sorted = new ArrayList(names);
		Collections.sort(sorted);
		assertEquals(sorted, names);
		assertTrue(names.contains("[446]"));
	}

	@Test
	public void optionValuesComeFromTheirSources() {
		// The values of option 1 of action 133 depend on option 0: 15 gives four labels, while 3
		// or no action gives none.
		assertNull(ActionSpecs.getOptionValues(res, 133, 1, null));
		assertNull(ActionSpecs.getOptionValues(res, 133, 1, action(133, 0, 3)));
		assertEquals(Arrays.asList("No", "[1492]", "Yes", "[1577]"),
				Arrays.asList(ActionSpecs.getOptionValues(res, 133, 1, action(133, 0, 15))));
		assertEquals("[1252]", ActionSpecs.getOptionValues(res, 133, 0, null)[0]);
		assertEquals(Arrays.asList("[225]", "[1206]"), Arrays.asList(ActionSpecs.getOptionValues(res, 310, 0, null)));

		assertEquals("[38.0]", ActionSpecs.getOptionValues(res, 101, 0, null)[0]);
		assertEquals(3, ActionSpecs.getOptionValues(res, 101, 2, null).length);
		assertEquals(ActionSpecs.sceneModes.length, ActionSpecs.getOptionValues(res, 101, 6, null).length);
		assertEquals("EDOF", ActionSpecs.getOptionValues(res, 101, 9, null)[4]);
		assertNull(ActionSpecs.getOptionValues(res, 101, 1, null));

		// hidden arrays hold a position for each value of their parallel array
		assertEquals(ActionSpecs.componentTypes.length, ActionSpecs.getOptionValues(res, 877, 8, null).length);
		assertEquals(13, ActionSpecs.getOptionValues(res, 877, 1, null).length);
		assertEquals(ActionSpecs.conversionFunctions.length, ActionSpecs.getOptionValues(res, 596, 1, null).length);
		assertEquals(TextEntryType.values().length, ActionSpecs.getOptionValues(res, 595, 2, null).length);

		// Action 915's first option has one value per CPU.
		assertEquals(CpuControl.getCpuCount(), ActionSpecs.getOptionValues(res, 915, 0, null).length);
		assertEquals(16, ActionSpecs.getOptionValues(res, 156, 0, null).length);
		assertEquals("[net_test_names.0]", ActionSpecs.getOptionValues(res, 341, 0, null)[0]);
		assertEquals("/system", ActionSpecs.getOptionValues(res, 124, 0, null)[0]);
		assertNull(ActionSpecs.getOptionValues(res, 548, 0, null));

		// an older platform labels the first preference and silent mode differently
		setSdk(19);
		// At API 19, the first option labels of actions 133 and 310 change.
		assertEquals("[68]", ActionSpecs.getOptionValues(res, 133, 0, null)[0]);
		assertEquals("[86.0]", ActionSpecs.getOptionValues(res, 310, 0, null)[0]);
	}

	@Test
	public void optionMetadataReadsTheSpecs() {
		// For 171 option 0, min 20 and max 16000 give a range of 16000 - 20 = 15980, with default
		// 8000 and scale 100.
		assertEquals(20, ActionSpecs.getOptionMin(171, 0));
		assertEquals(16000, ActionSpecs.getOptionMax(171, 0));
		assertEquals(15980, ActionSpecs.getOptionRange(171, 0));
		assertEquals(8000, ActionSpecs.getOptionDefault(171, 0));
		// Integer.MIN_VALUE marks an option without a default. A scale of 1 and a null unit are
		// the other fallbacks.
		assertEquals(Integer.MIN_VALUE, ActionSpecs.getOptionDefault(548, 0));
		assertEquals("m", ActionSpecs.getOptionTypeCode(130, 0));
		assertEquals("ms", ActionSpecs.getOptionUnit(171, 1));
		assertNull(ActionSpecs.getOptionUnit(548, 0));
		assertEquals(100, ActionSpecs.getOptionScale(171, 0));
		assertEquals(1, ActionSpecs.getOptionScale(548, 0));
		assertEquals(44, ActionSpecs.getOptionHint(65, 2));
		assertEquals(23, ActionSpecs.getOptionHint(548, 0));

		assertTrue(ActionSpecs.isOptionRequired(548, 0));
		assertFalse(ActionSpecs.isOptionRequired(779, 0));
		assertTrue(ActionSpecs.isDisplayedAction(171, 0));
		assertTrue(ActionSpecs.isDisplayedAction(1000, 3));
		assertTrue(ActionSpecs.isOptionTrue(551, 4));
		assertFalse(ActionSpecs.isOptionTrue(551, 0));

		// the setting actions lock their first option, and flags tell the kinds of action apart
		assertTrue(ActionSpecs.isLockedOption(810, 0));
		assertFalse(ActionSpecs.isLockedOption(810, 1));
		assertFalse(ActionSpecs.isLockedOption(548, 0));
		assertTrue(ActionSpecs.isLockedOption(65, 2));
		assertTrue(ActionSpecs.hasExtraOption(810));
		assertEquals("screen_brightness", ActionSpecs.getSettingsActionName(810));
		assertTrue(ActionSpecs.hasOptions(303));
		// Action 810 carries an extra option and a setting name but no option list of its own.
		assertFalse(ActionSpecs.hasOptions(810));
		assertTrue(ActionSpecs.isExtendedAction(18));
		assertTrue(ActionSpecs.hasTrueOption(38));
		assertEquals(1, ActionSpecs.getOptionValueCount(548, 0));
		assertEquals("flash", ActionSpecs.getActionGroupName(548));
	}

	@Test
	public void availabilityFollowsTheDevice() {
		// On a plain Robolectric device, the first list lacks something it needs and the second
		// list needs nothing the device lacks.
		refresh();
		for (int code : new int[] {22, 151, 511, 806, 156, 459, 701, 59, 915, 206, 794, 442, 911, 731, 820, 734, 101})
			assertFalse(String.valueOf(code), ActionSpecs.isAvailable(code));
		for (int code : new int[] {548, 294, 307, 61, 902, 733, 732, 312, 252, 41})
			assertTrue(String.valueOf(code), ActionSpecs.isAvailable(code));

		// screens and apps that come to the device
		shadowOf(pm).addResolveInfoForIntent(new Intent("android.settings.WIFI_SETTINGS"), new ResolveInfo());
		shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.android.settings", "com.android.settings.BatteryInfo"));
		Host.installPackage("net.ixletro.android.zoom", 1);
		Host.installPackage("com.lslk.sleepbot", 1);
		// With version 74 of this app, 911 stays unavailable, as asserted below.
		Host.installPackage("com.mobitobi.android.gentlealarmtrial", 74);
		refresh();
		assertTrue(ActionSpecs.isAvailable(206));
		assertTrue(ActionSpecs.isAvailable(251));
		assertTrue(ActionSpecs.isAvailable(794));
		assertTrue(ActionSpecs.isAvailable(442));
		assertFalse(ActionSpecs.isAvailable(911));

		// the third-party check alone follows apps that come and go
		Host.installPackage("com.mobitobi.android.gentlealarmtrial", 75);
		shadowOf(pm).deletePackage("com.lslk.sleepbot");
		// checkSpecialApps rereads only the app-based checks. Upgrading to version 75 enables 911
		// and removing a package disables 442, without a full refresh.
		ActionSpecs.checkSpecialApps(pm);
		assertTrue(ActionSpecs.isAvailable(911));
		assertFalse(ActionSpecs.isAvailable(442));
	}

	@Test
	public void availabilityFollowsServicesHardwareAndApiLevel() {
		// Removes the location and audio services, the vibrator and Bluetooth. Then it adds one
		// camera, grants the phone-state permission and drops to API 16 before refreshing.
		final ShadowContextImpl base = Shadow.extract(app.getBaseContext());
		base.removeSystemService(Context.LOCATION_SERVICE);
		base.removeSystemService(Context.AUDIO_SERVICE);
		shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf(app).grantPermissions("android.permission.MODIFY_PHONE_STATE");
		setSdk(16);
		refresh();
		for (int code : new int[] {902, 332, 307, 311, 61, 536, 294, 296, 252, 312})
			assertFalse(String.valueOf(code), ActionSpecs.isAvailable(code));
		for (int code : new int[] {101, 734, 731, 820})
			assertTrue(String.valueOf(code), ActionSpecs.isAvailable(code));
	}

	@Test
	public void markUnavailableProbesOnceAndOnlyAfterTheFirstRefresh() {
		// A cleared static set stands for the state before any refresh. Every code then counts as
		// available and markUnavailable has no effect.
		ReflectionHelpers.setStaticField(ActionSpecs.class, "unavailableActions", null);
		assertTrue(ActionSpecs.isAvailable(22));
		ActionSpecs.markUnavailable(app, 114);
		assertTrue(ActionSpecs.isAvailable(114));

		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		refresh();
		ActionSpecs.markUnavailable(app, 114);
		assertFalse(ActionSpecs.isAvailable(114));
		// Marking 101 leaves it available because its camera probe finds the added camera.
		// Clearing the cameras later changes nothing, since the probe is not repeated.
		ActionSpecs.markUnavailable(app, 101);
		assertTrue(ActionSpecs.isAvailable(101));
		// the camera probe is not repeated
		ShadowCamera.clearCameraInfo();
		ActionSpecs.markUnavailable(app, 101);
		assertTrue(ActionSpecs.isAvailable(101));
		// Marking 548 also leaves it available.
		ActionSpecs.markUnavailable(app, 548);
		assertTrue(ActionSpecs.isAvailable(548));
	}

	@Test
	public void writingSmsNeedsThePermissionOrTheAppOpFromApi19() {
		// Allowed by default. An errored write_sms app op denies it from API 19 on but is ignored
		// at API 18, and the WRITE_SMS permission allows it despite the op.
		assertTrue(ActionSpecs.canWriteSms(app));
		final AppOpsManager aom = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(aom).setMode("android:write_sms", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
		assertFalse(ActionSpecs.canWriteSms(app));
		setSdk(18);
		assertTrue(ActionSpecs.canWriteSms(app));
		setSdk(sdk);
		shadowOf(app).grantPermissions("android.permission.WRITE_SMS");
		assertTrue(ActionSpecs.canWriteSms(app));
	}

	@Test
	public void xmlListsActionsArgumentsAndAvailableCodes() {
		final StringBuilder all = new StringBuilder();
		// The full export writes each action's code, local name, category name and argCount. An
		// action with argCount 0 gets a self-closing element.
		ActionSpecs.appendActionXml(res, false, all);
		final String xml = all.toString();
		assertTrue(xml.contains("<action code=\"22\" nameLocal=\"[687]\" catNameLocal=\"[788]\" argCount=\"0\"/>\n"));
		assertTrue(xml.contains("<action code=\"820\" nameLocal=\"[555]\" catNameLocal=\"[889]\" argCount=\"1\">"));
		assertTrue(xml.contains("contentType=\"option\">\n\t\t<option num=\"0\" labelLocal=\"[57.0]\"/>\n"));
		assertTrue(xml.contains("nameLocal=\"[1040]\" dataType=\"string\" optional=\"true\""));
		assertTrue(xml.contains("nameLocal=\"[820]\" dataType=\"string\" optional=\"false\""));
		assertTrue(xml.contains("contentType=\"valueOrVariable\""));

		// The available list needs a refresh first. It omits the unavailable action 22 and names
		// plugins by their label.
		refresh();
		final StringBuilder available = new StringBuilder();
		ActionSpecs.appendAvailableXml(available);
		assertTrue(available.toString().contains("<action code=\"548\"/>\n"));
		assertTrue(available.toString().contains("<action code=\"1000\" nameLocal=\"Zebra Action\"/>\n"));
		assertFalse(available.toString().contains("code=\"22\""));
	}

	@Test
	public void helpersParseMapAndBuild() {
		// Comma lists may contain spaces. "100,0" and the empty string both give null.
		assertArrayEquals(new long[] {0, 200, 100}, ActionSpecs.parseLongList("0, 200,100"));
		assertNull(ActionSpecs.parseLongList("100,0"));
		assertNull(ActionSpecs.parseLongList(""));

		// An empty message adds no message extra, and a fourth argument of true yields SKIP_UI
		// false.
		final Intent alarm = ActionSpecs.buildSetAlarmIntent(7, 30, "", true);
		assertEquals(7, alarm.getIntExtra("android.intent.extra.alarm.HOUR", -1));
		assertFalse(alarm.hasExtra("android.intent.extra.alarm.MESSAGE"));
		assertFalse(alarm.getBooleanExtra("android.intent.extra.alarm.SKIP_UI", true));
		assertEquals("Wake", ActionSpecs.buildSetAlarmIntent(7, 30, "Wake", false).getStringExtra("android.intent.extra.alarm.MESSAGE"));

		// Each entry type maps to one fixed platform input-type value.
		assertEquals(0x2002, ActionSpecs.getInputType(TextEntryType.PassCode));
		assertEquals(0x82001, ActionSpecs.getInputType(TextEntryType.CapWords));
		assertEquals(0x81001, ActionSpecs.getInputType(TextEntryType.CapLetters));
		assertEquals(0x3002, ActionSpecs.getInputType(TextEntryType.NumericDecimal));
		assertEquals(0x1002, ActionSpecs.getInputType(TextEntryType.NumericInteger));
		assertEquals(0x80081, ActionSpecs.getInputType(TextEntryType.Password));
		assertEquals(InputType.TYPE_CLASS_PHONE, ActionSpecs.getInputType(TextEntryType.PhoneNumber));

		final ActionItem fullDay = action(812, 0, 59);
		fullDay.toBundle().getBundle("1").putInt("value", 59);
		fullDay.toBundle().getBundle("2").putInt("value", 23);
		// Action 812 with 59, 59 and 23 counts as a full day. A variable on argument 1, or an
		// action with defaults, does not.
		assertTrue(ActionSpecs.isFullDayTime(fullDay));
		fullDay.toBundle().getBundle("1").putString("var", "%mins");
		assertFalse(ActionSpecs.isFullDayTime(fullDay));
		assertFalse(ActionSpecs.isFullDayTime(new ActionItem(812)));

		assertTrue(ActionSpecs.isTypedEntry(new ActionItem(18), 0));
		assertFalse(ActionSpecs.isTypedEntry(new ActionItem(22), 0));
		assertTrue(ActionSpecs.isMacroFirst(new ActionItem(130), 0));
		assertFalse(ActionSpecs.isMacroFirst(new ActionItem(547), 0));
		assertFalse(ActionSpecs.isMacroFirst(new ActionItem(22), 0));

		for (int key = 0; key < 3; key++)
			assertEquals(key, ActionSpecs.toggleSwitchIndex(ActionSpecs.mapSwitchIndex(key)));
		assertEquals(AudioManager.STREAM_MUSIC, ActionSpecs.getStreamIndex(307));
		assertEquals(-1, ActionSpecs.getStreamIndex(548));
		assertEquals("android.intent.category.BROWSABLE", ActionSpecs.getIntentCategory(3));
		// findIntentCategory is the reverse of getIntentCategory, so index 3 round-trips.
		assertEquals(3, ActionSpecs.findIntentCategory("android.intent.category.BROWSABLE"));
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.BatteryInfo"),
				ActionSpecs.createSettingsIntent("com.android.settings.BatteryInfo").getComponent());
	}

	@Test
	public void scriptsWithDialogsUseTheProxyGroup() throws Exception {
		final ActionItem script = new ActionItem(129);
		script.toBundle().getBundle("0").putString("value", "var a = 1;");
		assertEquals("JSI3", ActionSpecs.getActionTitle(app, script, null, 3));
		script.toBundle().getBundle("0").putString("value", "if (%answer) alert('done');");
		assertEquals("Proxy Group", ActionSpecs.getActionTitle(app, script, null, 3));

		final File file = File.createTempFile("script", ".js");
		Files.write(file.toPath(), "confirm('go on?');".getBytes("UTF-8"));
		final ActionItem fromFile = new ActionItem(131);
		fromFile.toBundle().getBundle("0").putString("value", file.getPath());
		assertEquals("Proxy Group", ActionSpecs.getActionTitle(app, fromFile, null, 3));
		fromFile.toBundle().getBundle("0").putString("value", file.getPath() + ".missing");
		assertEquals("JSI3", ActionSpecs.getActionTitle(app, fromFile, null, 3));
	}

	@Test
	public void featureSearchFindsActionsAndPlugins() {
		final List found = new ArrayList();
		// Matches are appended in call order: the built-in action, typed FeatureAction with its
		// help key, then the plugin, typed FeatureActionPlugin.
		ActionSpecs.addFeatureActions(app, new FeatureContext("[446]"), false, found);
		ActionSpecs.addFeatureActions(app, new FeatureContext("zebra"), false, found);
		assertEquals(2, found.size());
		assertEquals(548, ((FeatureEvents.Match) found.get(0)).code);
		assertEquals(FeatureType.FeatureAction, ((FeatureEvents.Match) found.get(0)).type);
		assertEquals("flash", ((FeatureEvents.Match) found.get(0)).helpKey);
		assertEquals(1000, ((FeatureEvents.Match) found.get(1)).code);
		assertEquals(FeatureType.FeatureActionPlugin, ((FeatureEvents.Match) found.get(1)).type);
	}
}

/*
 * Checks the static EventSpecs catalogue against the app's resources and a simulated device:
 * titles and codes, categories, argument specs, availability, the events XML, broadcast filters,
 * privacy flags, gesture parsing and feature search. setUp installs one plugin edit activity
 * before loadLabels, and the tests then find that plugin as event 10000, titled by the activity's
 * label. EventSpecs keeps its state in static fields; the availability test resets one of them by
 * reflection to reach the state before any refresh.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings.Secure;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class EventSpecsTest {

	private Context context;
	private Resources res;
	private PackageManager pm;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		res = context.getResources();
		pm = context.getPackageManager();
		// the host's part: a plugin event is an app whose activity edits this app's plugin events
		Host.installActivity(new Intent("net.ixletro.android.tasker.ACTION_EDIT_EVENT"), "com.example.plugin", "Zebra Clock");
		EventSpecs.loadLabels(context);
	}

	/**
	 * builds an event whose argument 0 is an int, used here to pick an option index.
	 */
	private static EventInstance event(int code, int arg0) {
		final EventInstance event = new EventInstance(code);
		event.setArgInt(0, arg0);
		return event;
	}

	@Test
	public void catalogueListsBuiltInEventsThenPlugins() {
		// a title comes either from resources, from a fixed name or from the plugin activity's
		// label, while getEventLabel gives the key form.
		assertEquals("[973]", EventSpecs.getEventTitle(203));
		assertEquals("Email Received", EventSpecs.getEventTitle(425));
		assertEquals("Zebra Clock", EventSpecs.getEventTitle(10000));
		assertEquals("battery_changed", EventSpecs.getEventLabel(203));

		final List labels = EventSpecs.getAvailableLabels();
		// 61 built-in events are available, and plugins are not among them.
		assertEquals(61, labels.size());
		assertTrue(labels.indexOf("Email Received") < labels.indexOf("Screebl"));
		assertFalse(labels.contains("Zebra Clock"));

		// lookup by title is the reverse of getEventTitle and covers plugins too; an unknown or
		// null name gives -1.
		assertEquals(1000, EventSpecs.getEventCodeForName("[1688]"));
		assertEquals(10000, EventSpecs.getEventCodeForName("Zebra Clock"));
		assertEquals(-1, EventSpecs.getEventCodeForName("No Such Event"));
		assertEquals(-1, EventSpecs.getEventCodeForName(null));

		// matching ignores case and searches both built-in and plugin titles.
		assertEquals(Arrays.asList("Kaloer Clock", "Zebra Clock"),
				EventSpecs.getMatchingNames("CLOCK"));
	}

	@Test
	public void categoriesSortByTitleWithThirdPartyAndUnknownLast() {
		// categories are ordered by this call, which takes the context for their titles.
		EventSpecs.sortEventLists(context);

		// 13 categories sit at indexes 0 to 12; index 13 still yields a code, 999, and that
		// category has an empty name.
		assertEquals(13, EventSpecs.getCategoryCount());
		assertEquals(105, EventSpecs.getCategoryCode(0));
		assertEquals(10, EventSpecs.getCategoryIndex(40));
		assertEquals(110, EventSpecs.getCategoryCode(12));
		assertEquals(999, EventSpecs.getCategoryCode(13));
		// 203 is an event code, not a category code, so its index is -1.
		assertEquals(-1, EventSpecs.getCategoryIndex(203));

		final int plugins = EventSpecs.getCategoryIndex(75);
		assertEquals(1, EventSpecs.getCategoryEventCount(plugins));
		assertEquals(10000, EventSpecs.getEventCodeAtIndex(plugins, 0));

		final int telephony = EventSpecs.getCategoryIndex(70);
		// category 70 holds eight events, from 8 at index 0 to 4 at index 7.
		assertEquals(8, EventSpecs.getCategoryEventCount(telephony));
		assertEquals(8, EventSpecs.getEventCodeAtIndex(telephony, 0));
		assertEquals(4, EventSpecs.getEventCodeAtIndex(telephony, 7));
		assertEquals(425, EventSpecs.getEventCodeAtIndex(12, 0));
		assertEquals(426, EventSpecs.getEventCodeAtIndex(12, 9));

		assertEquals("[939]", EventSpecs.getCategoryName(res, 70));
		assertEquals("", EventSpecs.getCategoryName(res, 999));
		assertEquals(R.attr.iconSensor, EventSpecs.getIconAttr(50));
	}

	@Test
	public void argumentMetadataComesFromTheSpecStrings() {
		assertEquals(5, EventSpecs.getArgCount(599));
		assertEquals(1, EventSpecs.getArgType(599, 0));
		assertEquals(0, EventSpecs.getArgType(599, 1));
		assertEquals("[1326]", EventSpecs.getArgName(res, 599, 0));
		// a plugin code reports three arguments even though no plugin with that code is installed.
		assertEquals(3, EventSpecs.getArgCount(10001));

		// -1 means the argument has no option list.
		assertEquals(-1, EventSpecs.getArgOptionRes(203, 0));
		assertArrayEquals(new String[] {"[14.0]", "[14.1]", "[14.2]"},
				ResourceUtils.getStringArray(res, EventSpecs.getArgOptionRes(3001, 1)));

		// "1:999999:1": required, 1 to 999999, 1 by default; "0:65535:?": may stay empty, no default
		assertTrue(EventSpecs.isArgRequired(309, 0));
		assertEquals(999999, EventSpecs.getArgMax(309, 0));
		assertEquals(1, EventSpecs.getArgMin(309, 0));
		assertEquals(1, EventSpecs.getArgDefault(309, 0));
		assertFalse(EventSpecs.isArgRequired(8, 1));
		assertEquals(65535, EventSpecs.getArgMax(8, 1));
		// an int spec with no default reports Integer.MIN_VALUE.
		assertEquals(Integer.MIN_VALUE, EventSpecs.getArgDefault(8, 1));
		// a text spec has no bounds
		assertEquals(Integer.MAX_VALUE, EventSpecs.getArgMax(8, 2));

		// file arguments are the ones the editor serves with its file picker.
		assertTrue(EventSpecs.isFileArg(230, 0));
		assertTrue(EventSpecs.isFileArg(3000, 0));
		assertFalse(EventSpecs.isFileArg(305, 0));
	}

	@Test
	public void availabilityFollowsTheDevice() throws Exception {
		// as on a fresh start, before anything is refreshed, every event counts as enabled
		final Field unavailable = EventSpecs.class.getDeclaredField("unavailableCodes");
		unavailable.setAccessible(true);
		// a null unavailableCodes means nothing has been computed yet, and isEnabled then answers
		// true.
		unavailable.set(null, null);
		assertTrue(EventSpecs.isEnabled(305));

		// with no packages, telephony, sensors or accessibility service, each of these codes is
		// unavailable once refreshed.
		final int[] needDevice = {305, 306, 446, 425, 424, 426, 427, 428, 444, 445, 447, 448, 3071, 7, 3000, 3001,
				309, 461, 462, 463};
		EventSpecs.refreshUnavailable(context, false);
		for (int code : needDevice)
			assertFalse(code + "", EventSpecs.isEnabled(code));
		assertTrue(EventSpecs.isEnabled(8));
		assertTrue(EventSpecs.isEnabled(203));

		Host.installPackage("com.htc.android.worldclock", 1);
		// version 74 of this package leaves 446 unavailable, while 75 below enables it.
		Host.installPackage("com.mobitobi.android.gentlealarmtrial", 74);
		Host.installPackage("com.fsck.k9", 1);
		Host.installPackage("com.teslacoilsw.widgetlocker", 1);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
		// the enabled services setting lists components separated by a colon, this app's service
		// among them.
		Secure.putString(context.getContentResolver(), Secure.ENABLED_ACCESSIBILITY_SERVICES,
				"com.example/.Other:net.ixletro.android.tasker/net.ixletro.android.tasker.MyAccessibilityService");

		EventSpecs.refreshUnavailable(context, false);
		// with false, 305 stays unavailable even after the packages appear; only true makes it
		// available.
		assertFalse(EventSpecs.isEnabled(305));

		EventSpecs.refreshUnavailable(context, true);
		for (int code : new int[] {305, 306, 425, 426, 7, 3000, 3001, 309, 461, 462, 463})
			assertTrue(code + "", EventSpecs.isEnabled(code));
		assertFalse(EventSpecs.isEnabled(446));
		assertFalse(EventSpecs.isEnabled(444));

		// the third-party apps are re-checked alone
		Host.installPackage("com.mobitobi.android.gentlealarmtrial", 75);
		shadowOf(pm).deletePackage("com.teslacoilsw.widgetlocker");
		// only the installed apps are re-checked: the newer version enables 446, and removing a
		// package disables 426.
		EventSpecs.updateAvailability(pm);
		assertTrue(EventSpecs.isEnabled(446));
		assertFalse(EventSpecs.isEnabled(426));
	}

	@Test
	public void eventsXmlDescribesEachBuiltInEvent() {
		final StringBuilder sb = new StringBuilder();
		EventSpecs.appendEventsXml(res, sb);
		final String xml = sb.toString();

		// each built-in event is one event element, so counting the splits gives 61, matching
		// getAvailableLabels.
		assertEquals(61, xml.split("<event ").length - 1);
		assertFalse(xml.contains("code=\"10000\""));
		// an event without arguments is a self-closed element; one with arguments nests arg
		// elements, with option children for option lists.
		assertTrue(xml.contains("<event code=\"411\" nameLocal=\"[1]\" catNameLocal=\"[1591]\" argCount=\"0\"/>\n"));
		assertTrue(xml.contains("<event code=\"3001\" nameLocal=\"[364]\" catNameLocal=\"[1745]\" argCount=\"3\">\n"
				+ "\t<arg num=\"0\" nameLocal=\"[315]\" dataType=\"int\" optional=\"false\" privacy=\"public\""
				+ " contentType=\"option\">\n"
				+ "\t\t<option num=\"0\" labelLocal=\"[35.0]\"/>\n\t\t<option num=\"1\" labelLocal=\"[35.1]\"/>\n\t</arg>"));
		assertTrue(xml.contains("<event code=\"8\" nameLocal=\"[1176]\" catNameLocal=\"[939]\" argCount=\"3\">\n"
				+ "\t<arg num=\"0\" nameLocal=\"[465]\" dataType=\"string\" optional=\"true\" privacy=\"private\""
				+ " contentType=\"string\"/>\n"
				+ "\t<arg num=\"1\" nameLocal=\"[206]\" dataType=\"int\" optional=\"false\" privacy=\"private\""
				+ " contentType=\"valueOrVariable\"/>"));
		// a file argument is never optional
		assertTrue(xml.contains("<arg num=\"0\" nameLocal=\"[775]\" dataType=\"string\" optional=\"false\""));

		final StringBuilder empty = new StringBuilder();
		// the empty form lists every code, plugins included, with only the code attribute, from
		// 203 to 10000.
		EventSpecs.appendEmptyEventsXml(empty);
		assertTrue(empty.toString().startsWith("<event code=\"203\"/>\n"));
		assertTrue(empty.toString().endsWith("<event code=\"427\"/>\n<event code=\"10000\"/>\n"));
	}

	@Test
	public void filterValuesAreTheBroadcastsToListenFor() {
		// filter values are the broadcast actions an event listens for.
		assertArrayEquals(AlarmPackages.alarmActions, EventSpecs.getFilterValues(new EventInstance(305)));
		assertArrayEquals(new String[] {"com.fsck.k9.intent.action.EMAIL_RECEIVED",
				"com.kaitenmail.intent.action.EMAIL_RECEIVED"}, EventSpecs.getFilterValues(new EventInstance(425)));
		assertArrayEquals(new String[] {Intent.ACTION_BATTERY_CHANGED}, EventSpecs.getFilterValues(new EventInstance(203)));
		// an app's event listens for the broadcast its argument 0 picks: each option label has one
		for (int code : new int[] {426, 427, 428, 444, 446, 447}) {
			final int options = ResourceUtils.getStringArray(res, EventSpecs.getArgOptionRes(code, 0)).length;
			final Set actions = new HashSet();
			for (int i = 0; i < options; i++)
				actions.add(EventSpecs.getFilterValues(event(code, i))[0]);
			// distinct actions, one for each option.
			assertEquals(options, actions.size());
		}
		assertEquals("com.teslacoilsw.widgetlocker.intent.UNLOCKED", EventSpecs.getFilterValues(event(426, 1))[0]);

		// the email package is the part of the action before ".intent.action"; an action without
		// that part is not an email action.
		assertEquals("com.kaitenmail", EventSpecs.getEmailPackage("com.kaitenmail.intent.action.EMAIL_RECEIVED"));
		assertTrue(EventSpecs.isEmailAction("com.fsck.k9.intent.action.EMAIL_RECEIVED"));
		assertFalse(EventSpecs.isEmailAction("com.fsck.k9.EMAIL_RECEIVED"));

		// null until a known clock package is installed.
		assertNull(EventSpecs.getAlarmIntent(pm));
		Host.installPackage("com.sec.android.app.clockpackage", 1);
		assertEquals("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT",
				EventSpecs.getAlarmIntent(pm).getAction());
	}

	@Test
	public void privacyFlagsByEvent() {
		// flags depend on the event and, for 462, on argument 2: 1 and 2 give themselves, and 0
		// gives 3, both flags.
		assertEquals(64, EventSpecs.getPrivacyFlags(new EventInstance(461)));
		final EventInstance clicked = new EventInstance(462);
		clicked.setArgInt(2, 1);
		assertEquals(1, EventSpecs.getPrivacyFlags(clicked));
		clicked.setArgInt(2, 2);
		assertEquals(2, EventSpecs.getPrivacyFlags(clicked));
		clicked.setArgInt(2, 0);
		assertEquals(3, EventSpecs.getPrivacyFlags(clicked));
		assertEquals(32, EventSpecs.getPrivacyFlags(new EventInstance(463)));
		assertEquals(1, EventSpecs.getPrivacyFlags(new EventInstance(2000)));
		assertEquals(0, EventSpecs.getPrivacyFlags(new EventInstance(203)));
	}

	@Test
	public void gestureDataParsesInTriples() {
		final List x = new ArrayList(), y = new ArrayList(), z = new ArrayList();
		// commas split the numbers, spaces allowed, and the numbers go to x, y and z in turn, so
		// 1,2,3,4,5,6 gives x = [1, 4].
		assertTrue(EventSpecs.parseGestureData("1, 2,3,4,5,6", x, y, z));
		assertEquals(Arrays.asList(1f, 4f), x);
		assertEquals(Arrays.asList(2f, 5f), y);
		assertEquals(Arrays.asList(3f, 6f), z);

		// four numbers don't make whole triples; a non-number or empty entries fail too.
		assertFalse(EventSpecs.parseGestureData("1,2,3,4", new ArrayList(), new ArrayList(), new ArrayList()));
		assertFalse(EventSpecs.parseGestureData("1,two,3", new ArrayList(), new ArrayList(), new ArrayList()));
		assertFalse(EventSpecs.parseGestureData(",,", new ArrayList(), new ArrayList(), new ArrayList()));
	}

	@Test
	public void viewTypesReceiversAndMonitoring() {
		// known widget classes map to a type, and anything else, null included, gives 99.
		assertEquals(4, EventSpecs.getViewType("android.widget.CheckBox"));
		assertEquals(99, EventSpecs.getViewType("android.widget.EditText"));
		assertEquals(99, EventSpecs.getViewType(null));

		// the receiver class depends on the code, and is null when the event has none.
		assertEquals(ReceiverStaticPhoneState.class.getName(), EventSpecs.getReceiverClassName(6));
		assertEquals(ReceiverStaticNotification.class.getName(), EventSpecs.getReceiverClassName(2000));
		assertNull(EventSpecs.getReceiverClassName(203));

		final Set unmonitored = EventSpecs.getUnmonitoredCodes();
		assertTrue(unmonitored.contains(411));
		assertTrue(unmonitored.contains(230));
		assertFalse(unmonitored.contains(203));
		// isMonitored is the reverse of the unmonitored set for built-in events; plugin 10000 is
		// not monitored either.
		assertTrue(EventSpecs.isMonitored(203));
		assertFalse(EventSpecs.isMonitored(230));
		assertFalse(EventSpecs.isMonitored(10000));
	}

	@Test
	public void featureSearchFindsEventsAndPluginsByName() {
		final List found = new ArrayList();
		// the name search ignores case; with false it finds one built-in event and then the
		// plugin.
		EventSpecs.addFeatures(context, new FeatureContext("CLOCK"), false, found);
		assertEquals(2, found.size());
		final FeatureEvents.Match clock = (FeatureEvents.Match) found.get(0);
		assertEquals(FeatureType.FeatureEvent, clock.type);
		assertEquals(428, clock.code);
		assertEquals("kaloer_clock", clock.helpKey);
		final FeatureEvents.Match plugin = (FeatureEvents.Match) found.get(1);
		assertEquals(FeatureType.FeatureEventPlugin, plugin.type);
		assertEquals("Zebra Clock", plugin.name);

		found.clear();
		EventSpecs.addFeatures(context, new FeatureContext("clock"), true, found);
		// with true the result grows to 62, one more than the 61 built-in events.
		assertEquals(62, found.size());
	}
}

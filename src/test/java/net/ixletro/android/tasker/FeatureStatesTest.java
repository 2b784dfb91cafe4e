/*
 * Checks the static catalogue in FeatureStates under Robolectric: lookup of built-in states and
 * plugin conditions by title and code, grouping into categories, option choices and per-argument
 * metadata, availability on a changing fake device, XML output and feature search. setUp installs
 * a plugin condition activity and then loads the catalogue, so every test sees 37 built-in states
 * plus one plugin with code 1000. The availability test clears a private static field by
 * reflection and then refreshes twice, so its expectations depend on the shadow device state set
 * up between the calls.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FeatureStatesTest {

	/**
	 * Re-fetched by setUp before every test, so each test uses the application Robolectric builds
	 * for that run.
	 */
	private Application context;
	private Resources res;
	private PackageManager pm;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		res = context.getResources();
		pm = context.getPackageManager();
		// the host's part: a plugin condition is an app with a Locale condition edit activity
		Host.installActivity(new Intent("com.twofortyfouram.locale.intent.action.EDIT_CONDITION"), "com.example.condition", "Zebra Condition");
		// Must follow the install above, because the tests expect "Zebra Condition" to be
		// catalogued as code 1000 with no later reload.
		FeatureStates.loadStateNames(context);
	}

	@Test
	public void catalogueNamesBuiltInStatesAndPluginConditions() {
		// Lookup goes by title: state 140 is found by its title, the only plugin gets 1000, and an
		// unknown or null title gives -1 instead of throwing.
		assertEquals(140, FeatureStates.findStateId("[1325]"));
		assertEquals(1000, FeatureStates.findStateId("Zebra Condition"));
		assertEquals(-1, FeatureStates.findStateId("No Such State"));
		assertEquals(-1, FeatureStates.findStateId(null));

		// Built-in states carry a separate name, title, description and summary; for state 10 the
		// description and summary are the two power intent actions. A plugin condition has a title
		// but a null summary.
		assertEquals("battery_level", FeatureStates.getStateName(140));
		assertEquals("[249]", FeatureStates.getCategoryName(res, 30));
		assertEquals("[1325]", FeatureStates.getStateTitle(140));
		assertEquals("Zebra Condition", FeatureStates.getStateTitle(1000));
		assertEquals(Intent.ACTION_POWER_CONNECTED, FeatureStates.getStateDescription(10));
		assertEquals(Intent.ACTION_POWER_DISCONNECTED, FeatureStates.getStateSummary(10));
		assertNull(FeatureStates.getStateSummary(1000));

		// The sorted list holds only the 37 built-in titles, already in natural String order, and
		// leaves the plugin out. searchStates, by contrast, does return the plugin and matches
		// regardless of case, as "ZEBRA" shows.
		final List sorted = FeatureStates.getSortedNames();
		assertEquals(37, sorted.size());
		final List copy = new ArrayList(sorted);
		Collections.sort(copy);
		assertEquals(copy, sorted);
		assertFalse(sorted.contains("Zebra Condition"));

		assertEquals(Arrays.asList("[1325]"), FeatureStates.searchStates("[1325]"));
		assertEquals(Arrays.asList("Zebra Condition"), FeatureStates.searchStates("ZEBRA"));

		// These two checks split codes into built-in and plugin, with 1000 on the plugin side.
		assertTrue(FeatureStates.isKnownState(140));
		assertFalse(FeatureStates.isKnownState(1000));
		assertTrue(FeatureStates.isConditionState(1000));
		assertFalse(FeatureStates.isConditionState(140));
		assertEquals(R.attr.iconNetwork, FeatureStates.getIconRes(30));
	}

	@Test
	public void groupsSortByTitleWithPluginConditions() {
		// The expected indices fix the category order that sortStates produces. Category index 6,
		// code 50, holds only the plugin condition 1000, so plugins sit among the built-in
		// categories rather than after them.
		FeatureStates.sortStates(context);

		assertEquals(11, FeatureStates.getCategoryCount());
		assertEquals(72, FeatureStates.getCategoryCode(0));
		assertEquals(1, FeatureStates.getCategoryStateCount(0));
		assertEquals(154, FeatureStates.getStateCodeAtIndex(0, 0));
		assertEquals(40, FeatureStates.getCategoryCode(10));
		assertEquals(3, FeatureStates.getCategoryStateCount(8));
		assertEquals(122, FeatureStates.getStateCodeAtIndex(8, 0));

		assertEquals(50, FeatureStates.getCategoryCode(6));
		assertEquals(1, FeatureStates.getCategoryStateCount(6));
		assertEquals(1000, FeatureStates.getStateCodeAtIndex(6, 0));
	}

	@Test
	public void optionChoicesByState() {
		// Choices depend on both state and argument index. State 106 has choices for argument 0
		// only, and state 140 has none, which gives null rather than an empty array.
		assertArrayEquals(new String[] {"Any", "PC", "Accessory"}, FeatureStates.getOptionChoices(res, 150, 0));
		assertArrayEquals(new String[] {"[1484]", "[1049]", "[768]"}, FeatureStates.getOptionChoices(res, 40, 0));
		assertArrayEquals(new String[] {"Any", "Classic", "Low Energy", "Dual Mode"},
				FeatureStates.getOptionChoices(res, 4, 2));
		assertArrayEquals(new String[] {"[225]", "[434]"}, FeatureStates.getOptionChoices(res, 195, 0));
		assertArrayEquals(new String[] {"[1029]"}, FeatureStates.getOptionChoices(res, 106, 0));
		assertNull(FeatureStates.getOptionChoices(res, 106, 1));
		assertNull(FeatureStates.getOptionChoices(res, 140, 0));
		// docked, display orientation, power, orientation, headset, calendar, media button, unread
		final int[][] numbered = {{80, 0, 10}, {122, 0, 21}, {10, 0, 73}, {120, 0, 26}, {30, 0, 20}, {5, 3, 33},
				{105, 0, 61}, {147, 0, 12}};
		// Each row is {state, argument, n}, and exactly two choices "[n.0]" and "[n.1]" are
		// expected; for example, {80, 0, 10} must give "[10.0]" and "[10.1]".
		for (int[] row : numbered)
			assertArrayEquals(new String[] {"[" + row[2] + ".0]", "[" + row[2] + ".1]"},
					FeatureStates.getOptionChoices(res, row[0], row[1]));
	}

	@Test
	public void optionMetadataComesFromTheSpecStrings() {
		// Argument 0 of state 140 has data type 0, a limit of 100 and no default, which is
		// reported as Integer.MIN_VALUE.
		assertEquals("[497]", FeatureStates.getOptionLabel(res, 140, 0));
		assertEquals(0, FeatureStates.getOptionDataType(140, 0));
		assertEquals(3, FeatureStates.getOptionDataType(4, 3));
		assertEquals(100, FeatureStates.getOptionLimit(140, 0));
		assertEquals(Integer.MIN_VALUE, FeatureStates.getOptionDefault(140, 0));

		// the magnetic field's limit shows as its label
		assertEquals("[768]", FeatureStates.formatOptionValue(res, 106, 2, 1000));
		// Below that value the plain number is shown: 999 gives "999".
		assertEquals("999", FeatureStates.formatOptionValue(res, 106, 2, 999));

		// Locality is per argument: true for these arguments of 140, 104 and 106, false for
		// argument 0 of 154.
		assertTrue(FeatureStates.isOptionLocal(140, 0));
		assertTrue(FeatureStates.isOptionLocal(104, 0));
		assertTrue(FeatureStates.isOptionLocal(106, 1));
		assertFalse(FeatureStates.isOptionLocal(154, 0));

		// "ctit:1:?" may stay empty, "prof:1" may not; "t:8" gives eight lines
		assertEquals("ctit", FeatureStates.getOptionString(5, 0));
		assertFalse(FeatureStates.isOptionFlagSet(5, 0));
		assertTrue(FeatureStates.isOptionFlagSet(142, 0));
		assertTrue(FeatureStates.isOptionFlagOn(142, 0));
		// State 7's argument 0 asks for eight lines; an argument with no line count gives 0.
		assertEquals(8, FeatureStates.getOptionLines(7, 0));
		assertEquals(0, FeatureStates.getOptionLines(140, 0));
	}

	@Test
	public void availabilityFollowsTheDevice() throws Exception {
		// as on a fresh start, before anything is refreshed, every state counts as available
		final Field unavailable = FeatureStates.class.getDeclaredField("unavailableStates");
		// Nulling the private static field returns the class to its state before any refresh; with
		// no list at all, every code, here 5, counts as available.
		unavailable.setAccessible(true);
		unavailable.set(null, null);
		assertTrue(FeatureStates.isStateAvailable(5));

		// The second array lists the sensor types that are added later. Before they exist, every
		// state in the first array must be unavailable; after they are added, every one must be
		// available.
		final int[] sensorStates = {120, 125, 103, 104, 180, 185, 106};
		final int[] sensorTypes = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_PROXIMITY, Sensor.TYPE_LIGHT,
				Sensor.TYPE_PRESSURE, Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY,
				Sensor.TYPE_MAGNETIC_FIELD};
		// First device: NFC is reported, but there are no sensors, calendar provider, telephony
		// feature or dream service yet. Under that setup 5, 147, 175 and the sensor states must be
		// unavailable, while 195, 2, 3, 4, 40, 7, 145, 170 and 140 must be available.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ShadowNfcAdapter.setNfcHardwareExists(true);
		FeatureStates.refreshUnavailableStates(context, false);
		for (int code : new int[] {5, 147, 175})
			assertFalse(code + "", FeatureStates.isStateAvailable(code));
		for (int code : sensorStates)
			assertFalse(code + "", FeatureStates.isStateAvailable(code));
		for (int code : new int[] {195, 2, 3, 4, 40, 7, 145, 170, 140})
			assertTrue(code + "", FeatureStates.isStateAvailable(code));

		// Second device: a calendar provider, the telephony feature, a dream service and the
		// sensors are added, while Bluetooth support and the telephony, Wi-Fi and NFC system
		// services are taken away. This flips every expectation from the first refresh; 140 is not
		// checked again.
		final ProviderInfo calendar = new ProviderInfo();
		calendar.authority = "com.android.calendar";
		calendar.packageName = "com.android.providers.calendar";
		calendar.name = "com.android.providers.calendar.CalendarProvider2";
		shadowOf(pm).addOrUpdateProvider(calendar);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		final ComponentName dream = new ComponentName("com.example.dream", "com.example.dream.Dream");
		shadowOf(pm).addServiceIfNotPresent(dream);
		// The filter gives the dream service this action, so queries for that action can resolve
		// it.
		final IntentFilter dreamFilter = new IntentFilter("android.service.dreams.DreamService");
		dreamFilter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForService(dream, dreamFilter);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		for (int type : sensorTypes)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
		// System services are removed through the base ContextImpl's shadow, because the
		// Application, as a ContextWrapper, forwards getSystemService to its base context.
		final ShadowContextImpl base = Shadow.extract(context.getBaseContext());
		base.removeSystemService(Context.TELEPHONY_SERVICE);
		base.removeSystemService(Context.WIFI_SERVICE);
		base.removeSystemService(Context.NFC_SERVICE);

		// Refreshing with false still leaves state 5 unavailable even though the device has
		// changed; only the call with true below makes it available, so the result depends on the
		// flag and not only on the device.
		FeatureStates.refreshUnavailableStates(context, false);
		assertFalse(FeatureStates.isStateAvailable(5));

		FeatureStates.refreshUnavailableStates(context, true);
		for (int code : new int[] {5, 147, 175})
			assertTrue(code + "", FeatureStates.isStateAvailable(code));
		for (int code : sensorStates)
			assertTrue(code + "", FeatureStates.isStateAvailable(code));
		for (int code : new int[] {195, 2, 3, 4, 40, 7, 145, 170})
			assertFalse(code + "", FeatureStates.isStateAvailable(code));
	}

	@Test
	public void statesXmlDescribesEachBuiltInState() {
		final StringBuilder sb = new StringBuilder();
		// With false, one <state> element is written per built-in state, 37 in all. A state
		// without arguments is self-closing, and an argument with choices nests one <option> per
		// choice, numbered from 0.
		FeatureStates.writeStatesXml(res, false, sb);
		final String xml = sb.toString();

		assertEquals(37, xml.split("<state ").length - 1);
		assertTrue(xml.contains("<state code=\"50\" nameLocal=\"[1769]\" argCount=\"0\"/>\n"));
		assertTrue(xml.contains("<state code=\"80\" nameLocal=\"[1933]\" argCount=\"1\">\n"
				+ "\t<arg num=\"0\" nameLocal=\"[284]\" dataType=\"int\" optional=\"false\" privacy=\"public\""
				+ " contentType=\"option\">\n"
				+ "\t\t<option num=\"0\" labelLocal=\"[10.0]\"/>\n\t\t<option num=\"1\" labelLocal=\"[10.1]\"/>\n\t</arg>\n"
				+ "</state>\n"));
		// State 5's first two arguments are both optional strings but differ in privacy: public
		// for 0, private for 1.
		assertTrue(xml.contains("<state code=\"5\" nameLocal=\"[1607]\" argCount=\"5\">\n"
				+ "\t<arg num=\"0\" nameLocal=\"[1040]\" dataType=\"string\" optional=\"true\" privacy=\"public\""
				+ " contentType=\"string\"/>\n"
				+ "\t<arg num=\"1\" nameLocal=\"[260]\" dataType=\"string\" optional=\"true\" privacy=\"private\""
				+ " contentType=\"string\"/>"));
		assertTrue(xml.contains("<arg num=\"0\" nameLocal=\"[1221]\" dataType=\"string\" optional=\"false\""));

		final StringBuilder refs = new StringBuilder();
		// The refs list gives built-in states by code alone and ends with the plugin condition,
		// whose title appears as nameLocal.
		FeatureStates.writeStateRefs(refs);
		assertTrue(refs.toString().contains("<state code=\"100\"/>\n"));
		assertTrue(refs.toString().endsWith("<state code=\"1000\" nameLocal=\"Zebra Condition\"/>\n"));
	}

	@Test
	public void featureSearchFindsStatesAndPluginConditions() {
		final List found = new ArrayList();
		// collectStates appends to the list it is given, so the two searches accumulate: first the
		// built-in match, then the plugin. Matching ignores case, since "zebra" finds "Zebra
		// Condition".
		FeatureStates.collectStates(context, new FeatureContext("[1325]"), false, found);
		FeatureStates.collectStates(context, new FeatureContext("zebra"), false, found);
		assertEquals(2, found.size());
		final FeatureEvents.Match state = (FeatureEvents.Match) found.get(0);
		assertEquals(FeatureType.FeatureState, state.type);
		assertEquals(140, state.code);
		// helpKey is the same name that getStateName returns for 140.
		assertEquals("battery_level", state.helpKey);
		final FeatureEvents.Match plugin = (FeatureEvents.Match) found.get(1);
		assertEquals(FeatureType.FeatureStatePlugin, plugin.type);
		assertEquals(1000, plugin.code);
	}
}

/*
 * Holds the table of built-in event types and answers every lookup about them: labels, categories,
 * argument layouts, option lists, intent actions, privacy flags and whether each event can be used
 * on this device. The static tables are indexed on class load into code and category maps, and
 * codes from 10000 up are routed to one shared plugin spec, with names and counts coming from
 * PluginEvents. loadLabels must run before any label-based method, and refreshUnavailable fills
 * the availability set that isEnabled reads. The same data is also written out as an XML
 * description of all events and their arguments.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventSpecs
{
	/**
	 * Boundary between built-in and plugin event codes: isPlugin treats 10000 and above as plugin,
	 * so every built-in spec code must stay below it.
	 */
	private static final int PluginCodeOffset = 10000;

	/**
	 * Each value equals the code of one entry in eventSpecs (305 is the alarm entry, 2000 the
	 * notification_clicked entry), so changing a constant without its table entry breaks the
	 * switch statements and availability checks that use it.
	 */
	private static final int EventCodePhoneOffHook = 2;
	private static final int EventCodePhoneIdle = 4;
	private static final int EventCodePhoneRinging = 6;
	private static final int EventCodeReceivedSMS = 7;
	private static final int EventCodeReceivedDataSMS = 8;
	private static final int EventCodeAlarm = 305;
	private static final int EventCodeAlarmDone = 306;
	private static final int EventCodeSteps = 309;
	private static final int EventCodeScreebl = 424;
	private static final int EventCodeReceivedEmail = 425;
	private static final int EventCodeWidgetLocker = 426;
	private static final int EventCodeOpenWatch = 427;
	private static final int EventCodeKaloerClock = 428;
	private static final int EventCodePomodroido = 444;
	private static final int EventCodeRadarDroid = 445;
	private static final int EventCodeGentleAlarm = 446;
	private static final int EventCodeRedditNotify = 447;
	private static final int EventCodeNotifyMyAndroid = 448;
	private static final int EventCodeNotification = 461;
	private static final int EventCodeAccessiblity = 462;
	private static final int EventCodeNewWindow = 463;
	private static final int EventCodeIntentReceived = 599;
	private static final int EventCodeNotificationClicked = 2000;
	private static final int EventCodeAccelerometer = 3000;
	private static final int EventCodeShake = 3001;
	private static final int EventCodeZoomClick = 3071;

	/**
	 * Category keys shared by eventSpecs, categoryIds and categoryIcons; every category a spec
	 * uses must also be a key in categoryIds.
	 */
	private static final int CategoryCodeContextTime = 10;
	private static final int CategoryCodeContextDisplay = 20;
	private static final int CategoryCodeContextDirectory = 30;
	private static final int CategoryCodeComputer = 40;
	private static final int CategoryCodeSensor = 50;
	private static final int CategoryCodeTelephony = 70;
	private static final int CategoryCodePlugin = 75;
	private static final int CategoryCodeContextBattery = 80;
	private static final int CategoryCodeAndroid = 90;
	private static final int CategoryCodeUser = 95;
	private static final int CategoryCodeVariable = 100;
	private static final int CategoryCodeAction = 105;
	private static final int CategoryCodeThirdParty = 110;
	private static final int CategoryCodeUnknown = 999;

	/**
	 * Keyed by fully qualified class name, so only exact matches count; a subclass that is not
	 * listed falls through to 99 in getViewType.
	 */
	private static Map viewTypeCodes = new HashMap();

	static
	{
		viewTypeCodes.put("android.widget.ImageButton", 2);
		viewTypeCodes.put("android.widget.ImageView", 2);

		viewTypeCodes.put("android.widget.ToggleButton", 3);
		viewTypeCodes.put("android.widget.CompoundButton", 3);

		viewTypeCodes.put("android.widget.CheckBox", 4);

		viewTypeCodes.put("android.widget.Button", 1);
		viewTypeCodes.put("android.widget.TextView", 5);

		viewTypeCodes.put("com.android.launcher2.BubbleTextView", 6);
	}

	/**
	 * One spec shared by all plugin codes, so getSpec returns this same instance and the same
	 * three-argument layout for 10000, 10001 and any higher code.
	 */
	private static final EventSpec pluginEventSpec =
			new EventSpec(PluginCodeOffset, -1,
					CategoryCodePlugin,
					"plugin",
					null,
					null, false, false,
					5, 309, "", 0,
					1, 1923, "", 0,
					1, 1221, "", 0);

	/**
	 * Stays null until refreshUnavailable runs, and isEnabled reports every code as enabled while
	 * it is null.
	 */
	private static Set unavailableCodes = null;

	/**
	 * Array order matters: loadLabels fills eventLabels by index, getAvailableLabels and
	 * getEventTitle pair labels back by index, and appendEventsXml writes events in this order.
	 * Each code must be unique, because a repeated code would keep only the later spec in
	 * specsByCode but appear twice in allEventCodes.
	 */
	private static final EventSpec[] eventSpecs =
	{
		new EventSpec(203, 973, CategoryCodeContextBattery, "battery_changed", Intent.ACTION_BATTERY_CHANGED, null,
				true, false),
		new EventSpec(205, 71, CategoryCodeContextBattery, null, Intent.ACTION_BATTERY_CHANGED, null,
				true, false),
		new EventSpec(206, 212, CategoryCodeContextBattery, null, Intent.ACTION_BATTERY_CHANGED, null,
				true, false),
		new EventSpec(305, 1699, CategoryCodeContextTime, "alarm", null, null, true, true,
				1, 801, "t", 0),
		new EventSpec(306, 280, CategoryCodeContextTime, "alarm_done", null, null, true, true),
		new EventSpec(300, 998, CategoryCodeContextTime, null, Intent.ACTION_DATE_CHANGED, null,
				true, true),
		new EventSpec(302, 1001, CategoryCodeContextTime, "date_set", Intent.ACTION_TIME_CHANGED, null,
				true, false),
		new EventSpec(304, 1936, CategoryCodeContextTime, null, Intent.ACTION_TIMEZONE_CHANGED, null,
				true, false),
		new EventSpec(210, 517, CategoryCodeContextDisplay, null, Intent.ACTION_SCREEN_OFF, null,
				true, false),
		new EventSpec(208, 312, CategoryCodeContextDisplay, "screen_on", Intent.ACTION_SCREEN_ON, null,
				true, false),
		new EventSpec(1000, 1688, CategoryCodeContextDisplay, "user_present", Intent.ACTION_USER_PRESENT,
				null, true, false),
		new EventSpec(230, 1258, CategoryCodeContextDirectory, "file", null, null, false, false,
				1, 775, "f", 0),
		new EventSpec(224, 1026, CategoryCodeContextDirectory, "file", null, null, false, false,
				1, 775, "f", 0),
		new EventSpec(228, 1934, CategoryCodeContextDirectory, "file", null, null, false, false,
				1, 775, "f", 0),
		new EventSpec(222, 74, CategoryCodeContextDirectory, "file", null, null, false, false,
				1, 775, "f", 0),
		new EventSpec(220, 1078, CategoryCodeContextDirectory, "file", null, null, false, false,
				1, 775, "f", 0),
		new EventSpec(226, 569, CategoryCodeContextDirectory, "file", null, null, false, false,
				1, 775, "f", 0),
		new EventSpec(3000, 105, CategoryCodeSensor,
				"accelerometer_gesture", null, null, false, false,
				1, 1221, "", 0,
				1, 327, "acc", 0),
		new EventSpec(3001, 364, CategoryCodeSensor,
				"shake", null, null, false, false,
				0, 315, "", 0,
				0, 1385, "", 0,
				0, 1930, "", 0),
		new EventSpec(309, 478, CategoryCodeSensor,
				"steps", null, null, false, false,
				0, 1596, "1:999999:1", 0),
		new EventSpec(2003, 1882, CategoryCodeTelephony, "missed_call", "net.ixletro.android.tasker.MCALLMYUM", null,
				true, false,
				1, 101, "p", 1),
		new EventSpec(4, 91,
				CategoryCodeTelephony,
				"phone_idle",
				TelephonyManager.ACTION_PHONE_STATE_CHANGED,
				null,
				true, false),
		new EventSpec(2, 614,
				CategoryCodeTelephony,
				"phone_offhook",
				TelephonyManager.ACTION_PHONE_STATE_CHANGED,
				null,
				true, false),
		new EventSpec(6, 1505,
				CategoryCodeTelephony,
				"phone_ringing",
				TelephonyManager.ACTION_PHONE_STATE_CHANGED,
				null,
				true, false,
				1, 101, "p", 1),
		new EventSpec(8, 1176, CategoryCodeTelephony, "received_data_sms", "android.intent.action.DATA_SMS_RECEIVED", "sms",
				true, false,
				1, 465, "sms", 1,
				0, 206, "0:65535:?", 1,
				1, 1682, "t:3", 0),
		new EventSpec(7, 1828,
				CategoryCodeTelephony,
				"received_sms",
				"net.ixletro.android.tasker.SMSUM",
				null,
				false, false,
				0, 284, "", 0,
				1, 465, "sms", 1,
				1, 317, "t", 0),
		new EventSpec(2010, 234, CategoryCodeTelephony, "sms_failure", null, null, false, false,
				1, 589, "sms", 1),
		new EventSpec(2005, 1407, CategoryCodeTelephony, "sms_success", null, null, false, false,
				1, 589, "sms", 1),
		new EventSpec(215, 95, CategoryCodeComputer, "camera_button", Intent.ACTION_CAMERA_BUTTON, null,
				true, true),
		new EventSpec(216, 547, CategoryCodeComputer, "button_search_long", Intent.ACTION_SEARCH_LONG_PRESS,
				null, true, false),
		new EventSpec(134, 405, CategoryCodeComputer, "media_mounted", Intent.ACTION_MEDIA_MOUNTED, "file", true, false,
				1, 1732, "t", 0,
				0, 1627, "", 0),
		new EventSpec(136, 7, CategoryCodeComputer, "media_removed", Intent.ACTION_MEDIA_REMOVED,
				"file", true, false),
		new EventSpec(135, 1031, CategoryCodeComputer, "media_unmounted",
				Intent.ACTION_MEDIA_UNMOUNTED, "file", true, false),
		new EventSpec(599, 422,
				CategoryCodeAndroid,
				"intent_received",
				null,
				null,
				true,
				true,
				1, 1326, "t:1:?", 0,
				0, 1080, "", 0,
				0, 1080, "", 0,
				1, 1883, "t:1:?", 0,
				1, 1215, "mime:1:?", 0),
		new EventSpec(411, 1,
				CategoryCodeAndroid,
				"boot_completed",
				Intent.ACTION_BOOT_COMPLETED,
				null,
				false,
				true),
		new EventSpec(413, 1953,
				CategoryCodeAndroid,
				"shutdown",
				Intent.ACTION_SHUTDOWN,
				null,
				true,
				true),
		new EventSpec(422, 689,
				CategoryCodeAndroid,
				null,
				Intent.ACTION_DEVICE_STORAGE_LOW,
				null,
				true,
				true),
		new EventSpec(429, 120,
				CategoryCodeAndroid,
				null,
				Intent.ACTION_LOCALE_CHANGED,
				null,
				true,
				false),
		new EventSpec(450, 1728,
				CategoryCodeAndroid,
				"new_package",
				Intent.ACTION_PACKAGE_ADDED,
				"package",
				true,
				false,
				1, 1221, "t", 0),
		new EventSpec(451, 355,
				CategoryCodeAndroid,
				"package_removed",
				Intent.ACTION_PACKAGE_REMOVED,
				"package",
				true,
				false,
				1, 1221, "t", 0),
		new EventSpec(453, 533,
				CategoryCodeAndroid,
				"package_updated",
				Intent.ACTION_PACKAGE_ADDED,
				"package",
				true,
				false,
				1, 1221, "t", 0),
		new EventSpec(307, 597,
				CategoryCodeUser,
				null,
				null,
				null,
				false,
				false),
		new EventSpec(460, 377,
				CategoryCodeAndroid,
				null,
				Intent.ACTION_WALLPAPER_CHANGED,
				null,
				true,
				false),
		new EventSpec(3060, 1636,
				CategoryCodeVariable,
				"variable_cleared",
				null,
				null,
				false,
				false,
				1, 321, "var", 0),
		new EventSpec(3050, 17,
				CategoryCodeVariable,
				"variable_set",
				null,
				null,
				false,
				false,
				1, 321, "var", 0,
				1, 304, "t", 0),
		new EventSpec(462, 1399,
				CategoryCodeAction,
				"button_view_clicked",
				"net.ixletro.android.tasker.ACCESSY",
				null,
				true,
				false,
				1, 801, "t", 0,
				0, 237, "", 0,
				0, 890, "", 0,
				0, 1845, "", 0),
		new EventSpec(201, 1209,
				CategoryCodeAction,
				"assist",
				null,
				null,
				true,
				false,
				2, 492, "", 0),
		new EventSpec(3071, 487,
				CategoryCodeAction,
				"zoom_click",
				"net.ixletro.android.zoom.ACTION_CLICK",
				"widget",
				true,
				false,
				1, 298, "t", 0,
				1, 1610, "t", 0),
		new EventSpec(463, 749,
				CategoryCodeAction,
				"new_window",
				"net.ixletro.android.tasker.NWINNY",
				null,
				true,
				false,
				1, 801, "t", 0,
				0, 1093, "", 0),
		new EventSpec(461, 1341,
				CategoryCodeAction,
				"new_notification",
				"net.ixletro.android.tasker.NNORUM",
				null,
				true,
				false,
				2, 1736, "", 0,
				1, 1040, "t", 0),
		new EventSpec(2000, 1397,
				CategoryCodeAction,
				"notification_clicked",
				"net.ixletro.android.tasker.NOTORUM",
				null,
				false,
				false,
				2, 1736, "", 0,
				1, 1040, "t", 0),
		new EventSpec(425, R.string.en_email_received,
				CategoryCodeThirdParty,
				"received_email",
				null,
				"email",
				true,
				true,
				1, 497, "t", 1,
				1, 1245, "t", 0,
				1, 861, "t", 1),
		new EventSpec(446, R.string.en_gentlealarm,
				CategoryCodeThirdParty,
				"gentle_alarm",
				null,
				null,
				true,
				false,
				0, 802, "", 0,
				1, 1221, "t", 0,
				1, 877, "t", 0,
				1, 10, "t", 0,
				0, 284, "", 0),
		new EventSpec(428, R.string.en_kaloer_clock,
				CategoryCodeThirdParty,
				"kaloer_clock",
				null,
				null,
				true,
				false,
				0, 802, "", 0,
				1, 1221, "t", 0),
		new EventSpec(448, R.string.en_notifymyandroid,
				CategoryCodeThirdParty,
				"notifymyandroid",
				"com.usk.app.notifymyandroid.NEW_NOTIFICATION",
				null,
				true,
				false,
				1, 492, "t", 0,
				1, 802, "t", 0,
				1, 1796, "t", 0,
				1, 1358, "t", 0),
		new EventSpec(444, R.string.en_pomodroido,
				CategoryCodeThirdParty,
				"pomodroido",
				null,
				null,
				true,
				false,
				0, 802, "", 0),
		new EventSpec(445, R.string.en_radardroid,
				CategoryCodeThirdParty,
				"radardroid",
				null,
				null,
				true,
				false,
				0, 802, "", 0),
		new EventSpec(447, R.string.en_redditnotify,
				CategoryCodeThirdParty,
				"redditnotify",
				null,
				null,
				true,
				false,
				0, 802, "", 0,
				0, 1596, "", 0,
				1, 877, "t", 0),
		new EventSpec(424, R.string.en_screebl,
				CategoryCodeThirdParty,
				"screebl",
				ScreeblPackages.action,
				null,
				true,
				false,
				0, 188, "", 0),
		new EventSpec(426, R.string.en_widgetlocker,
				CategoryCodeThirdParty,
				"widgetlocker",
				null,
				null,
				true,
				false,
				0, 802, "", 0),
		new EventSpec(427, R.string.en_openwatch,
				CategoryCodeThirdParty,
				"openwatch",
				null,
				null,
				true,
				false,
				0, 802, "", 0)
	};

	/**
	 * Its keys become the category list, so a category with no entry here makes the indexing block
	 * below fail for any spec that uses it. It has 14 keys, including Unknown, which no spec in
	 * the table uses.
	 */
	public static final Map categoryIds = new HashMap();

	static
	{
		categoryIds.put(CategoryCodeContextTime, 579);
		categoryIds.put(CategoryCodeContextDisplay, 889);
		categoryIds.put(CategoryCodeContextDirectory, 871);
		categoryIds.put(CategoryCodeComputer, 9);
		categoryIds.put(CategoryCodeSensor, 1745);
		categoryIds.put(CategoryCodeTelephony, 939);
		categoryIds.put(CategoryCodePlugin, 636);
		categoryIds.put(CategoryCodeContextBattery, 516);
		categoryIds.put(CategoryCodeAndroid, 1591);
		categoryIds.put(CategoryCodeVariable, 1812);
		categoryIds.put(CategoryCodeUser, 44);
		categoryIds.put(CategoryCodeAction, 1582);
		categoryIds.put(CategoryCodeThirdParty, 1922);
		categoryIds.put(CategoryCodeUnknown, R.string.blank);
	}

	/**
	 * Has no entry for CategoryCodeUnknown, so getIconAttr only works for the categories listed
	 * here.
	 */
	private static final Map categoryIcons = new HashMap();

	static
	{
		categoryIcons.put(CategoryCodeContextDisplay, R.attr.iconDisplay);
		categoryIcons.put(CategoryCodeContextDirectory, R.attr.iconDir);
		categoryIcons.put(CategoryCodeComputer, R.attr.iconComputer);
		categoryIcons.put(CategoryCodeSensor, R.attr.iconSensor);
		categoryIcons.put(CategoryCodeTelephony, R.attr.iconPhone);
		categoryIcons.put(CategoryCodePlugin, R.attr.iconPlugin);
		categoryIcons.put(CategoryCodeContextBattery, R.attr.iconBattery);
		categoryIcons.put(CategoryCodeAndroid, R.attr.iconAndroid);
		categoryIcons.put(CategoryCodeUser, R.attr.iconAction);
		categoryIcons.put(CategoryCodeVariable, R.attr.iconVariable);
		categoryIcons.put(CategoryCodeThirdParty, R.attr.iconThirdParty);
		categoryIcons.put(CategoryCodeContextTime, R.attr.iconContextTime);
		categoryIcons.put(CategoryCodeAction, R.attr.iconHandy);
	}

	/**
	 * categoryCodes starts in the key order of the categoryIds HashMap and is reordered only by
	 * sortEventLists; allEventCodes keeps the eventSpecs order.
	 */
	private static List allEventCodes = new ArrayList();
	private static List categoryCodes = new ArrayList();
	/**
	 * specsByCode holds only built-in specs, which is why getArgMax, getArgMin and getFilterValues
	 * cannot take plugin codes; codesByCategory maps each category key to its list of event codes.
	 */
	private static Map specsByCode = new HashMap();
	private static Map codesByCategory = new HashMap();

	/**
	 * Index-aligned with eventSpecs once loadLabels has run.
	 */
	private static String[] eventLabels = null;

	/**
	 * Static initializers run in textual order, so this block must stay below the declarations of
	 * eventSpecs and categoryIds that it reads.
	 */
	static
	{
		// Creates an empty list for every category first, so the plugin and Unknown categories get
		// empty lists and each spec below finds its list ready.
		for (final Integer categoryCode : (Set<Integer>) categoryIds.keySet())
		{
			categoryCodes.add(categoryCode);
			codesByCategory.put(categoryCode, new ArrayList());
		}

		for (int i=0; i<eventSpecs.length; i++)
		{
			final EventSpec eventSpec = eventSpecs[i];
			specsByCode.put(eventSpec.code, eventSpec);
			allEventCodes.add(eventSpec.code);

			// A spec whose category is not a key in categoryIds gets null here, and the add then
			// throws during class initialization.
			final List categoryEventCodes = (List)codesByCategory.get(eventSpec.category);
			categoryEventCodes.add(eventSpec.code);
		}
	}

	/**
	 * Works for plugin codes through the shared plugin spec; a built-in code with no spec fails
	 * because getSpec returns null.
	 */
	public static int getArgType(final int eventCode, final int argNum)
	{
		return getSpec(eventCode).getArgType(argNum);
	}

	/**
	 * For example "android.widget.Button" gives 1, while null or an unlisted class such as a
	 * custom view gives 99.
	 */
	public static int getViewType(final String viewClass)
	{
		return viewClass != null && viewTypeCodes.containsKey(viewClass) ?
				((Integer)viewTypeCodes.get(viewClass)).intValue() : 99;
	}

	/**
	 * Maps a category code to its string resource through categoryIds, so the code must be one of
	 * its 14 keys.
	 */
	public static String getCategoryName(final Resources res, final int categoryCode)
	{
		return ResourceUtils.getString(res, (Integer)categoryIds.get(categoryCode));
	}

	public static String getArgName(final Resources res, final int eventCode, final int argNum)
	{
		return ResourceUtils.getString(res, getSpec(eventCode).getArgNameRes(argNum));
	}

	/**
	 * Builds a fresh set on each call from built-in specs only; plugin codes never appear even
	 * though isMonitored reports them as unmonitored.
	 */
	public static Set getUnmonitoredCodes()
	{
		final Set codes = new HashSet();
		for (final Map.Entry entry : (Set<Map.Entry>) specsByCode.entrySet())
		{
			if (!((EventSpec)entry.getValue()).isMonitored())
				codes.add(entry.getKey());
		}
		return codes;
	}

	/**
	 * Returns null for a code below 10000 that has no spec, and most callers here dereference the
	 * result at once, so they need a code for which isKnownCode is true or that is a plugin code.
	 */
	public static EventSpec getSpec(final int eventCode)
	{
		return isPlugin(eventCode) ? pluginEventSpec : (EventSpec)specsByCode.get(eventCode);
	}

	/**
	 * Must run before getEventTitle, getAvailableLabels, getEventCodeForName, getMatchingNames and
	 * addFeatures, which all read eventLabels and fail while it is null. Labels are index-aligned
	 * with eventSpecs. The installed plugin events are looked up here too.
	 */
	public static void loadLabels(final Context context)
	{
		// Replaces the array on every call, so labels follow the current locale of the given
		// context.
		eventLabels = new String[eventSpecs.length];
		for (int i=0; i<eventSpecs.length; i++)
			eventLabels[i] = ResourceUtils.getString(context, eventSpecs[i].getNameRes());
		// Loads the installed plugin events so the plugin lookups used by getEventTitle,
		// getEventCodeForName and getMatchingNames have data.
		PluginEvents.load(context, PluginEventType.Event);
	}

	/**
	 * Depends on eventLabels, so loadLabels must have run; built-in matches are added first, then
	 * plugin features, into the same list.
	 */
	public static void addFeatures(final Context context, final FeatureContext features, final boolean includeAll, final List list)
	{
		FeatureEvents.addMatches(context, features, FeatureType.FeatureEvent, eventLabels, "eh", eventSpecs, includeAll, list);
		PluginEvents.addFeatures(context, features, PluginEventType.Event, FeatureType.FeatureEventPlugin, list);
	}

	/**
	 * With refresh false, an existing set is kept and the call does nothing. Otherwise a new set
	 * is built from the installed packages, the API level, the sensors and the accessibility
	 * service state, and it replaces the old one.
	 */
	public static synchronized void refreshUnavailable(final Context context, final boolean refresh)
	{
		if (unavailableCodes == null || refresh)
		{
			// Starting from an empty set means a code is unavailable only if one of the checks
			// below adds it.
			unavailableCodes = new HashSet();

			final int apiLevel = ListUtil.getApiLevel();

			final PackageManager pm = context.getPackageManager();
			// Without a PackageManager, the alarm, third-party and SMS checks are skipped, so
			// those events stay enabled.
			if (pm != null)
			{
				// alarm
				boolean alarmFound = false;
				// Any single installed package from the alarm list is enough to keep both alarm
				// events enabled.
				for (final String packageName : AlarmPackages.packages)
					if (PackageUtil.isInstalled(pm, packageName))
					{
						alarmFound = true;
						Log.debug("EventSpecs", "alarm package:" + packageName);
						break;
					}

				if (!alarmFound)
				{
					Log.debug("EventSpecs", "no known alarm package found");

					unavailableCodes.add(EventCodeAlarm);
					unavailableCodes.add(EventCodeAlarmDone);
				}

				// 3rd party
				updateAvailability(pm);

				// The third-party checks in updateAvailability have just run and written into the
				// new set, which is why they sit after the set was replaced.
				if (!ListUtil.hasSmsSupport(pm))
					unavailableCodes.add(EventCodeReceivedSMS);
			}

			// Data SMS receiving is disabled on API levels below KITKAT whether or not a
			// PackageManager was available.
			if (apiLevel < Build.VERSION_CODES.KITKAT)
				unavailableCodes.add(EventCodeReceivedDataSMS);

			if (!ListUtil.hasSensor(context, Sensor.TYPE_ACCELEROMETER))
			{
				unavailableCodes.add(EventCodeAccelerometer);
				unavailableCodes.add(EventCodeShake);
			}

			// Steps needs both KITKAT or later and a step counter sensor; failing either one
			// disables it.
			if (apiLevel < Build.VERSION_CODES.KITKAT || !ListUtil.hasSensor(context, Sensor.TYPE_STEP_COUNTER))
				unavailableCodes.add(EventCodeSteps);

			// The three events disabled here are exactly the codes that isAccessibilityEvent
			// recognises.
			if (!MyAccessibilityService.isEnabled(context))
			{
				unavailableCodes.add(EventCodeNotification);
				unavailableCodes.add(EventCodeNewWindow);
				unavailableCodes.add(EventCodeAccessiblity);
			}
		}
	}

	/**
	 * Both adds and removes codes, so it can run on its own to refresh third-party status, but it
	 * writes into unavailableCodes directly and so needs refreshUnavailable to have created the
	 * set first.
	 */
	public static void updateAvailability(final PackageManager pm)
	{
		// Gentle alarm stays enabled if any one of the three packages is installed at version 75
		// or higher as checked by PackageUtil.isInstalledMinVersion.
		if (!(
				PackageUtil.isInstalledMinVersion(pm, "com.mobitobi.android.gentlealarm", 75) ||
				PackageUtil.isInstalledMinVersion(pm, "com.mobitobi.android.gentlealarmbeta", 75) ||
				PackageUtil.isInstalledMinVersion(pm, "com.mobitobi.android.gentlealarmtrial", 75)
				)
		)
			unavailableCodes.add(EventCodeGentleAlarm);
		else
			unavailableCodes.remove(EventCodeGentleAlarm);

		updateAvailabilityByPackages(pm, EmailPackages.packages, EventCodeReceivedEmail);
		updateAvailabilityByPackages(pm, ScreeblPackages.packages, EventCodeScreebl);

		// Paired by position with the events array below: the package at index i controls the
		// event at index i, so both arrays must gain or lose entries together.
		String pkg[] = new String[]
		{
			"net.ixletro.android.zoom",
			"com.teslacoilsw.widgetlocker",
			"net.artifix.pomodroido",
			"com.ventel.android.radardroid2",
			"com.smartmadsoft.openwatch",
			"org.kaloersoftware.kaloerclock",
			"com.gray101.redditnotify",
			"com.usk.app.notifymyandroid"
		};

		int events[] = new int[]
		{
				EventCodeZoomClick,
				EventCodeWidgetLocker,
				EventCodePomodroido,
				EventCodeRadarDroid,
				EventCodeOpenWatch,
				EventCodeKaloerClock,
				EventCodeRedditNotify,
				EventCodeNotifyMyAndroid
		};

		// i walks the events array in step with the package loop; a package array longer than the
		// events array would go past its end.
		int i = 0;
		for (final String packageName : pkg)
		{
			if (!PackageUtil.isInstalled(pm, packageName))
				unavailableCodes.add(events[i]);
			else
				unavailableCodes.remove(events[i]);
			i++;
		}
	}

	/**
	 * Enabled when at least one package from the list is installed, for example any email client
	 * listed in EmailPackages.
	 */
	private static void updateAvailabilityByPackages(final PackageManager pm, final String packages[], final int eventCode)
	{
		if (!PackageUtil.isAnyInstalled(pm, packages))
			unavailableCodes.add(eventCode);
		else
			unavailableCodes.remove(eventCode);
	}

	/**
	 * Covers built-in events only, in eventSpecs order, and needs loadLabels to have run because
	 * the titles come from eventLabels. The categoryCodes order has no effect here.
	 */
	public static void appendEventsXml(final Resources res, final StringBuilder stringBuilder)
	{
		for (final Integer eventCode : (List<Integer>) allEventCodes)
		{
			final int argCount = getSpec(eventCode.intValue()).getArgCount();
			final int categoryCode = getCategoryFromEventCode(eventCode.intValue());
			appendEventOpenTag(stringBuilder,
					"event",
					eventCode.intValue(),
					getEventTitle(eventCode.intValue()),
					argCount,
					getCategoryName(res, categoryCode));
			// Events with arguments get a separate closing tag after their arg children; events
			// without arguments become a self-closing tag.
			if (argCount > 0)
			{
				stringBuilder.append(">");
				for (int argIndex=0; argIndex<argCount; argIndex++)
				{
					final int argType = getArgType(eventCode.intValue(), argIndex);
					final String dataType = ArgTypes.getTypeName(argType);
					String type;
					String[] options = null;
					// type 0 args list their options if there is an option array
					if (argType == 0)
					{
						final int resId = getArgOptionRes(eventCode.intValue(), argIndex);
						if (resId != -1)
						{
							type = "option";
							options = ResourceUtils.getStringArray(res, resId);
						}
						else
							type = "valueOrVariable";
					}
					else
						type = dataType;
					// An argument is marked optional only when its type is 1 and it is not a file
					// argument, so every accelerometer argument and every argument with spec "f"
					// is always written as required.
					appendArgXml(stringBuilder,
							argIndex,
							getArgName(res, eventCode.intValue(), argIndex),
							dataType,
							type,
							options,
							getArgType(eventCode.intValue(), argIndex) == 1 && !isFileArg(eventCode.intValue(), argIndex),
							getSpec(eventCode.intValue()).getArgPrivacy(argIndex));
				}
				stringBuilder.append("\n</event>\n");
			}
			else
				stringBuilder.append("/>\n");
		}
	}

	/**
	 * Writes built-in codes first, then plugin codes, each as an empty self-closing tag with a
	 * code attribute and no label.
	 */
	public static void appendEmptyEventsXml(final StringBuilder stringBuilder)
	{
		List eventCodes = new ArrayList();
		eventCodes.addAll(allEventCodes);
		for (int i=0; i<PluginEvents.getCount(PluginEventType.Event); i++)
			eventCodes.add(PluginEvents.getCodeAt(PluginEventType.Event, i));
		for (final Integer code : (List<Integer>) eventCodes)
		{
			appendOpenTag(stringBuilder,
					"event",
					code.intValue(),
					null);
			stringBuilder.append("/>\n");
		}
	}

	/**
	 * Writes one arg element, for example num="0" nameLocal="Label" dataType="..." optional="true"
	 * privacy="..." followed by contentType when a type is given. The privacy level's toString is
	 * lowercased for the attribute.
	 */
	public static void appendArgXml(final StringBuilder xml,
			final int num,
			final String labelLocal,
			final String dataType,
			final String type,
			final String[] options,
			final boolean optional,
			final PrivacyLevel privacyLevel)
	{
		xml.append("\n\t<").append("arg ")
		.append("num").append("=\"").append(num).append("\" ")
		.append("nameLocal").append("=\"").append(labelLocal).append("\" ")
		.append("dataType").append("=\"").append(dataType).append("\" ")
		.append("optional").append("=\"").append(optional).append("\" ")
		.append("privacy").append("=\"").append(privacyLevel.toString().toLowerCase()).append("\"");

		// Without a type, the contentType attribute is left out altogether.
		if (type != null)
			xml.append(" ").append("contentType").append("=\"").append(type).append("\"");

		// Without options the element closes itself; otherwise one option child is written per
		// label, numbered from 0 in array order, and the element is closed with a separate closing
		// tag.
		if (options == null)
			xml.append("/>");
		else
		{
			xml.append(">\n");
			int opNum = 0;
			for (final String opLabel : options)
			{
				xml.append("\t\t")
				.append("<option")
				.append(" ").append("num").append("=\"").append(opNum).append("\"")
				.append(" ").append("labelLocal").append("=\"").append(opLabel).append("\"/>\n");
				opNum++;
			}
			xml.append("\t").append("</arg").append(">");
		}
	}

	/**
	 * Leaves the tag open, so the caller must append either "/>" or ">" followed by children and a
	 * closing tag.
	 */
	public static void appendOpenTag(final StringBuilder xml,
			final String name,
			final int num,
			final String labelLocal)
	{
		xml.append("<").append(name).append(" ").append("code").append("=\"").append(num).append("\"");

		if (labelLocal != null)
			xml.append(' ').append("nameLocal").append("=\"").append(labelLocal).append("\"");
	}

	/**
	 * Leaves the tag open, like appendOpenTag. The category name attribute is skipped when it is
	 * null, and argCount is always written last.
	 */
	public static void appendEventOpenTag(final StringBuilder xml,
			final String name,
			final int code,
			final String labelLocal,
			final int argCount,
			final String categoryLocal)
	{
		xml.append("<").append(name).append(" ").append("code").append("=\"").append(code).append("\" ")
		.append("nameLocal").append("=\"").append(labelLocal).append("\" ");

		if (categoryLocal != null)
			xml.append("catNameLocal").append("=\"").append(categoryLocal).append("\" ");

		xml.append("argCount").append("=\"").append(argCount).append("\"");
	}

	/**
	 * Reads comma-separated x,y,z triples. For "1,2,3,4,5,6" x gets 1 and 4, y gets 2 and 5, z
	 * gets 3 and 6, and the result is true; input with a count not divisible by three, or with a
	 * non-number, returns false.
	 */
	public static boolean parseGestureData(final String gestureData,
			final List xValues,
			final List yValues,
			final List zValues)
	{
		// split drops trailing empty strings, so "," and ",,," give zero parts and reach the
		// no-items branch, while "" gives one empty part that later fails as a number.
		final String parts[] = gestureData.split(",");
		if (parts.length > 0)
		{
			int i = 0;
			while(i < parts.length)
			{
				try
				{
					// Values are appended before the whole triple is checked, so on false the
					// lists may already hold part of the data: "1,2,3,4" returns false with x
					// holding 1 and 4.
					xValues.add(new Float(parts[i].trim()));
					yValues.add(new Float(parts[i + 1].trim()));
					zValues.add(new Float(parts[i + 2].trim()));
					i += 3;
				}
				catch(ArrayIndexOutOfBoundsException aie)
				{
					Log.exception("EventSpecs", "parseGestureData", aie);
					return false;
				}
				catch(NumberFormatException nfe)
				{
					Log.exception("EventSpecs", "parseGestureData", nfe);
					return false;
				}
			}
			return true;
		}
		// Only reached when the split yields no parts, as with input made only of commas.
		Log.debug("EventSpecs", "parseGestureData: no items");
		return false;
	}

	/**
	 * Returns the intent actions that an event instance listens for. Most third-party events pick
	 * one action by using their first integer argument as an index into that package's action
	 * array, so the argument must be within that array's range.
	 */
	public static String[] getFilterValues(final EventInstance eventInstance)
	{
		String actionStrings[];

		switch(eventInstance.getCode())
		{
		case EventCodeAlarm:
			actionStrings = AlarmPackages.alarmActions;
			break;

		case EventCodeAlarmDone:
			actionStrings = AlarmPackages.alarmDoneActions;
			break;

		// One action per known email package, each made by adding ".intent.action.EMAIL_RECEIVED"
		// to the package name; getEmailPackage reverses this mapping.
		case EventCodeReceivedEmail:
		{
			actionStrings = new String[EmailPackages.packages.length];

			int j = 0;
			for (final String emailPackage : EmailPackages.packages)
				actionStrings[j++] = emailPackage +
						".intent.action.EMAIL_RECEIVED";
		}
		break;

		// For example an argument value of 0 selects the first WidgetLocker action.
		case EventCodeWidgetLocker:
			actionStrings = new String[] {
					WidgetLockerPackages.actions[eventInstance.getIntArg(0).getValue()]};
			break;

		case EventCodeOpenWatch:
			actionStrings = new String[] {
					OpenWatchPackages.actions[eventInstance.getIntArg(0).getValue()]};
			break;

		case EventCodeKaloerClock:
			actionStrings = new String[] {
					KaloerClockPackages.actions[eventInstance.getIntArg(0).getValue()]};
			break;

		case EventCodePomodroido:
			actionStrings = new String[] {
					PomodroidoPackages.actions[eventInstance.getIntArg(0).getValue()]};
			break;

		case EventCodeRadarDroid:
			actionStrings = new String[] {
					"com.ventel.android.radardroid.action.STATUS_CHANGED"};
			break;

		case EventCodeGentleAlarm:
			actionStrings = new String[] {
					GentleAlarmPackages.actions[eventInstance.getIntArg(0).getValue()]};
			break;

		case EventCodeRedditNotify:
			actionStrings = new String[] {
					RedditNotifyPackages.actions[eventInstance.getIntArg(0).getValue()]};
			break;

		case EventCodeNotifyMyAndroid:
			actionStrings = new String[] {
					"com.usk.app.notifymyandroid.NEW_NOTIFICATION"};
			break;

		// The default reads specsByCode directly, so it covers built-in codes only.
		default:
			actionStrings = new String[] {((EventSpec)specsByCode.get(eventInstance.getCode())).getFilterAction()};
			break;
		}

		return actionStrings;
	}

	/**
	 * One less than the number of categories: the 14 keys in categoryIds give 13.
	 */
	public static int getCategoryCount()
	{
		return categoryCodes.size()-1;
	}

	public static int getArgCount(final int eventCode)
	{
		return getSpec(eventCode).getArgCount();
	}

	/**
	 * The spec strings of the event's arguments, null when it has none.
	 */
	public static String[] getArgSpecs(final int eventCode)
	{
		// Uses getSpec, so a plugin code returns the shared plugin spec's three arguments.
		final EventSpec spec = getSpec(eventCode);
		if (spec.getArgCount() == 0)
			return null;
		final String[] specs = new String[spec.getArgCount()];
		for (int i=0; i<specs.length; i++)
			specs[i] = spec.getArgSpec(i);
		return specs;
	}

	/**
	 * Starts at 1, which only the notification-clicked case keeps; every code not listed in the
	 * switch gets 0.
	 */
	public static int getPrivacyFlags(final EventInstance eventInstance)
	{
		int privacyFlags = 1;
		switch(eventInstance.getCode())
		{
		case EventCodeNotification:
			privacyFlags = 64;
			break;
		case EventCodeAccessiblity:
		{
			// Argument 2 picks the flags: 1 keeps 1, 2 gives 2, and any other value such as 0 or 3
			// gives 3.
			final int argValue = eventInstance.getIntArg(2).getValue();
			if (argValue != 1)
				privacyFlags = argValue == 2 ? 2 : 3;
			break;
		}
		case EventCodeNewWindow:
			privacyFlags = 32;
			break;
		case EventCodeNotificationClicked:
			break;
		default:
			privacyFlags = 0;
			break;
		}
		return privacyFlags;
	}

	/**
	 * Uses the index of the first installed alarm package to pick its done action, so
	 * alarmDoneActions must stay index-aligned with AlarmPackages.packages; null when none is
	 * installed.
	 */
	public static Intent getAlarmIntent(final PackageManager pm)
	{
		final int i = PackageUtil.findInstalled(pm, AlarmPackages.packages);
		return i != -1 ? new Intent(AlarmPackages.alarmDoneActions[i]) : null;
	}

	public static String getArgSpec(final int eventCode, final int argIndex)
	{
		return getSpec(eventCode).getArgSpec(argIndex);
	}

	/**
	 * Sorting categoryCodes changes the positions used by getEventCodeAtIndex, getCategoryCode,
	 * getCategoryEventCount and getCategoryIndex. Index-based lookups are therefore only stable between
	 * sorts.
	 */
	public static void sortEventLists(final Context context)
	{
		EventRegistry.sortCategories(context, CategoryCodeThirdParty, CategoryCodeUnknown, categoryCodes, categoryIds);

		// Each category's code list is sorted in place; the plugin category's list stays empty
		// because plugin codes are served from PluginEvents.
		for (final List categoryCodeList : (Collection<List>) codesByCategory.values())
			Collections.sort(categoryCodeList, new EventCodeComparator());
	}

	public static boolean isEmailAction(final String action)
	{
		return getEmailPackage(action) != null;
	}

	/**
	 * Plugin codes give CategoryCodePlugin through the shared spec.
	 */
	public static int getCategoryFromEventCode(final int code)
	{
		return getSpec(code).category;
	}

	/**
	 * Both indexes depend on the current categoryCodes order. The plugin category delegates to
	 * PluginEvents, so eventIndex there counts plugin events rather than list entries.
	 */
	public static int getEventCodeAtIndex(final int categoryIndex, final int eventIndex)
	{
		final int categoryCode = (Integer)categoryCodes.get(categoryIndex);

		if (categoryCode == CategoryCodePlugin)
			return PluginEvents.getCodeAt(PluginEventType.Event, eventIndex);
		else
		{
			final List categoryEventCodes = (List)codesByCategory.get(categoryCode);
			return ((Integer)categoryEventCodes.get(eventIndex)).intValue();
		}
	}

	/**
	 * Compares the full action string, so only exact package plus suffix matches return a package;
	 * anything else returns null.
	 */
	public static String getEmailPackage(final String packageWithAction)
	{
		for (final String emailPackage : EmailPackages.packages)
			if (packageWithAction.equals(
					emailPackage + ".intent.action.EMAIL_RECEIVED"))
				return emailPackage;
		return null;
	}

	/**
	 * Needs loadLabels to have run; i keeps each label paired with its spec so events in the
	 * Unknown category are left out.
	 */
	public static List getAvailableLabels()
	{
		final List availableLabels = new ArrayList();
		int i = 0;
		for (final String eventLabel : eventLabels)
		{
			if (eventSpecs[i].category != CategoryCodeUnknown)
				availableLabels.add(eventLabel);
			i++;
		}
		// Sorted by natural String order, which is case-sensitive, so the result no longer lines
		// up with eventSpecs.
		Collections.sort(availableLabels);
		return availableLabels;
	}

	/**
	 * Gives the category code at a position in the current categoryCodes order, which changes
	 * after sortEventLists.
	 */
	public static int getCategoryCode(final int categoryIndex)
	{
		return (Integer)categoryCodes.get(categoryIndex);
	}

	// array resource id of the option labels for an arg, -1 if it has none
	public static int getArgOptionRes(final int eventCode, final int argIndex)
	{
		int resId = -1;

		// For the accessibility event, argument 2 gives 1, argument 1 gives 71, and every other
		// index, 0 included, falls to the default 58.
		if (eventCode == EventCodeAccessiblity)
		{
			switch (argIndex)
			{
			case 2: resId = 1; break;
			case 1: resId = 71; break;
			default: resId = 58;
			}
		}
		else if (eventCode == EventCodeIntentReceived)
		{
			// Only arguments 1 and 2 of intent_received have options; its other arguments keep -1.
			switch (argIndex)
			{
			case 1:
			case 2:
				resId = 2; break;
			}
		}
		else if (eventCode == EventCodeNewWindow)
			resId = 27;
		else if (eventCode == EventCodeScreebl)
			resId = 88;
		else if (eventCode == EventCodeWidgetLocker)
			resId = 52;
		else if (eventCode == EventCodeGentleAlarm)
			resId = argIndex == 0 ? 11 : 6;
		else if (eventCode == EventCodeRedditNotify)
		{
			if (argIndex == 0)
				resId = 22;
		}
		else if (eventCode == EventCodePomodroido)
			resId = 62;
		else if (eventCode == EventCodeRadarDroid)
			resId = 62;
		else if (eventCode == EventCodeOpenWatch)
			resId = 9;
		else if (eventCode == EventCodeKaloerClock)
			resId = 51;
		else if (eventCode == EventCodeReceivedSMS)
			resId = 12;
		else if (eventCode == EventCodeShake)
		{
			// Each shake argument has its own option list: index 2 gives 15, index 0 gives 35, and
			// any other index gives 14.
			if (argIndex == 2)
				resId = 15;
			else if (argIndex == 0)
				resId = 35;
			else
				resId = 14;
		}

		return resId;
	}

	/**
	 * Built-in labels are searched first, so a plugin with the same name as a built-in event is
	 * never returned; null or an unmatched name gives -1. Requires loadLabels.
	 */
	public static int getEventCodeForName(final String eventName)
	{
		int eventCode = -1;
		if (eventName != null)
		{
			final int index = ListUtil.indexOf(eventName, eventLabels);
			if (index != -1)
				eventCode = eventSpecs[index].code;
			else if (PluginEvents.hasName(PluginEventType.Event, eventName))
				eventCode = PluginEvents.getCodeForName(PluginEventType.Event, eventName);
		}

		return eventCode;
	}

	/**
	 * Returns the number of events in the category at this position.
	 */
	public static int getCategoryEventCount(final int index)
	{
		// The plugin category counts installed plugin events; other categories count their list in
		// codesByCategory.
		final int categoryCode = (Integer)categoryCodes.get(index);

		return categoryCode == CategoryCodePlugin ?
				PluginEvents.getCount(PluginEventType.Event) : ((List)codesByCategory.get(categoryCode)).size();
	}

	/**
	 * Built-in labels come first in the searched array, followed by plugin names; needs loadLabels
	 * to have run.
	 */
	public static List getMatchingNames(final String text)
	{
		return ListUtil.findMatches(ListUtil.concat(new String[][] {eventLabels, PluginEvents.getNames(PluginEventType.Event)}), text);
	}

	/**
	 * Decided from the argument's spec string by ArgTypes, not from its type.
	 */
	public static boolean isArgRequired(final int eventCode, final int argIndex)
	{
		return ArgTypes.isRequired(getSpec(eventCode).getArgSpec(argIndex));
	}

	public static String getEventLabel(final int eventCode)
	{
		return getSpec(eventCode).getLabel();
	}

	/**
	 * Every accelerometer argument counts as a file argument; other events need the spec string
	 * "f", as used by the directory events.
	 */
	public static boolean isFileArg(final int eventCode, final int argIndex)
	{
		return eventCode == EventCodeAccelerometer || getArgSpec(eventCode, argIndex).equals("f");
	}

	/**
	 * Reads specsByCode directly instead of going through getSpec, so plugin codes are not
	 * supported here or in getArgMin.
	 */
	public static int getArgMax(final int eventCode, final int argIndex)
	{
		return ArgTypes.getMax(((EventSpec)specsByCode.get(eventCode)).getArgSpec(argIndex));
	}

	/**
	 * Built-in codes need loadLabels and a spec in the table, because the category lookup below
	 * fails for an unknown code. Plugin codes take their name from PluginEvents.
	 */
	public static String getEventTitle(final int eventCode)
	{
		String eventTitle;
		if (eventCode < PluginCodeOffset)
		{
			eventTitle = null;
			// The scan does not stop at the first hit, so with repeated codes the last matching
			// label would win.
			for (int i=0; i<eventSpecs.length; i++)
			{
				if (eventSpecs[i].code == eventCode)
					eventTitle = eventLabels[i];
			}

			// Events kept under the Unknown category are shown with a "[REMOVED] " prefix.
			if (getCategoryFromEventCode(eventCode) == CategoryCodeUnknown)
				eventTitle = "[REMOVED] " + eventTitle;
		}
		else
			eventTitle = PluginEvents.getName(PluginEventType.Event, eventCode);
		return eventTitle;
	}

	public static int getArgMin(final int eventCode, final int argNum)
	{
		return ArgTypes.getMin(((EventSpec)specsByCode.get(eventCode)).getArgSpec(argNum));
	}

	public static boolean isConfigurable(final int code)
	{
		return getSpec(code).isConfigurable();
	}

	public static int getArgDefault(final int eventCode, final int argNum)
	{
		return ArgTypes.getDefault(getArgSpec(eventCode, argNum));
	}

	/**
	 * Plugin codes are always reported as unmonitored without consulting the shared plugin spec.
	 */
	public static boolean isMonitored(final int eventCode)
	{
		return isPlugin(eventCode) ? false : getSpec(eventCode).isMonitored();
	}

	public static String getEventAction(final int eventCode)
	{
		return getSpec(eventCode).getAction();
	}

	/**
	 * Only the three phone-state events and notification_clicked have a receiver class; every
	 * other code returns null.
	 */
	public static String getReceiverClassName(final int eventCode)
	{
		String className = null;
		switch(eventCode)
		{
		case EventCodePhoneOffHook:
		case EventCodePhoneIdle:
		case EventCodePhoneRinging:
			className = ReceiverStaticPhoneState.class.getName();
			break;

		case EventCodeNotificationClicked:
			className = ReceiverStaticNotification.class.getName();
			break;

		default:
			break;
		}
		return className;
	}

	/**
	 * Unboxes the map value, so the category must be one of the 13 keys in categoryIcons.
	 */
	public static int getIconAttr(final int categoryCode)
	{
		return (Integer)categoryIcons.get(categoryCode);
	}

	/**
	 * True only for built-in codes; plugin codes are never keys of specsByCode.
	 */
	public static boolean isKnownCode(final int eventCode)
	{
		return specsByCode.containsKey(eventCode);
	}

	/**
	 * Synchronized with refreshUnavailable so a check does not see the set while it is being
	 * replaced; before the first refresh every code counts as enabled.
	 */
	public static synchronized boolean isEnabled(final int eventCode)
	{
		return unavailableCodes == null || !unavailableCodes.contains(eventCode);
	}

	/**
	 * Matches the three codes that refreshUnavailable disables when the accessibility service is
	 * off.
	 */
	public static boolean isAccessibilityEvent(final int eventCode)
	{
		return
		eventCode == EventCodeNotification ||
		eventCode == EventCodeNewWindow ||
		eventCode == EventCodeAccessiblity;
	}

	/**
	 * The position follows the current categoryCodes order, and an unknown category gives -1.
	 */
	public static int getCategoryIndex(final int code)
	{
		return categoryCodes.indexOf(code);
	}

	/**
	 * 10000 is the first plugin code and 9999 is still built-in.
	 */
	public static boolean isPlugin(final int eventCode)
	{
		return eventCode >= PluginCodeOffset;
	}
}

/*
 * Holds the fixed catalogue of built-in state conditions and answers lookups about them, falling
 * back to PluginEvents for plugin conditions, whose codes start at 1000. A static block indexes
 * the states array by id, by category and in a sortable id list. names stays null until
 * loadStateNames fills it in parallel with states, so titles, name search and XML output depend on
 * that call having run. Per-argument queries go through getState to a StateSpec and then to
 * ArgTypes. A lazily built set records which state codes the device cannot support, guarded by the
 * class lock.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.nfc.NfcManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeatureStates {
	
	/**
	 * Codes of states the device cannot support; null until refreshUnavailableStates first runs,
	 * which isStateAvailable reads as everything being available.
	 */
	private static Set unavailableStates = null;
	
	/**
	 * Built-in state ids, first in states order and later reordered by sortStates; drives both XML
	 * writers.
	 */
	private static List sortedIds = new ArrayList();
	/**
	 * Category codes taken from the keys of codesByState, so their initial order is HashMap order
	 * until sortStates reorders them.
	 */
	private static List categoryCodes = new ArrayList();
	/**
	 * Category code to the list of built-in state ids in that category; category 50 stays empty
	 * because plugin conditions are listed through PluginEvents instead.
	 */
	private static Map codesByCategory = new HashMap();
	
	/**
	 * Keyed by category code (the value StateSpec takes as its third argument), mapping to the
	 * string resource that getCategoryName reads.
	 */
	public static final Map codesByState = new HashMap();
	static {
		codesByState.put(10, 788);
        codesByState.put(15, 889);
        codesByState.put(20, 9);
        codesByState.put(30, 249);        
        codesByState.put(40, 939);
        codesByState.put(50, 636);
        codesByState.put(60, 516);
        codesByState.put(70, 1745);
        codesByState.put(72, 1591);
        codesByState.put(75, 44);
        codesByState.put(80, 1812);
	}
	
	/**
	 * Category code to theme attribute for the category icon; it covers the same eleven codes as
	 * codesByState, which getIconRes relies on.
	 */
	private static final Map iconsByState = new HashMap();
	static {
		iconsByState.put(	 10, R.attr.iconContextApp);
		iconsByState.put(	 15, R.attr.iconDisplay);
		iconsByState.put(    20, R.attr.iconComputer);
		iconsByState.put(    70, R.attr.iconSensor);
		iconsByState.put(    40, R.attr.iconPhone);
		iconsByState.put(    60, R.attr.iconBattery);
		iconsByState.put(    80, R.attr.iconVariable);
		iconsByState.put(    30, R.attr.iconNetwork);
		iconsByState.put(    50, R.attr.iconPlugin);
		iconsByState.put(    75, R.attr.iconAction);
		iconsByState.put(    72, R.attr.iconAndroid);
	}
	
	/**
	 * Shares id 165 with the argument-less variable_value entry in states; getState(165) and
	 * statesById resolve to that entry, not to this field.
	 */
	public static final StateSpec variableValueState = new StateSpec(165, 1575, 80, null, null, "variable_value", 1, 1221, "var:1", 0, 1, 0, 678, "", 0, 1, 1, 304, "t:3", 0, 1);
	
	public static final int[] legacyIds = { 5, 147, 3, 160, 170, 7, 40, 107 /* missed call */, 142, 143, 165 };
	
	/**
	 * Returned by getState for every code of 1000 or more, so all plugin conditions share this one
	 * argument layout.
	 */
	private static final StateSpec pluginState = new StateSpec(1000, -1, 50, null, null, "plugin", 5, 309, "", 0, 1, 1, 1923, "", 0, 0, 1, 1221, "", 0, 0);
	
	/**
	 * Array position matters: names[i] is the label of states[i], and findStateId, getStateTitle
	 * and getSortedNames rely on that pairing. Every category used here must be a key of
	 * codesByState, or the static block fails on a null list.
	 */
	private static final StateSpec[] states = new StateSpec[] {
		
		new StateSpec(100, 1964, 30, "android.intent.action.AIRPLANE_MODE", "android.intent.action.AIRPLANE_MODE", null),  		
					
		new StateSpec(12, 183, 20, "android.intent.action.HDMI_PLUGGED", "android.intent.action.HDMI_PLUGGED", null), 
					
		new StateSpec(140, 1325, 60, "android.intent.action.BATTERY_CHANGED", "android.intent.action.BATTERY_CHANGED", "battery_level", 0, 497, "0:100", 0, 1, 0, 966, "0:100", 0, 1), 
	
		new StateSpec(3, 1225, 30, null, null, "bt_connect", 1, 1221, "btn:1:?", 1, 1, 1, 1762, "bta:1:?", 1, 0), 
	
		new StateSpec(2, 111, 30, "android.bluetooth.adapter.action.STATE_CHANGED", "android.bluetooth.adapter.action.STATE_CHANGED", "bt_status", 0, 794, "", 0, 1),
		
		new StateSpec(195, 868, 30, "android.nfc.action.ADAPTER_STATE_CHANGED", "android.nfc.action.ADAPTER_STATE_CHANGED", "nfc_status", 0, 794, "", 0, 1),
					
		new StateSpec(4, 231, 30, null, null, "bt_near", 1, 1221, "btn:1:?", 1, 1, 1, 1762, "bta:1:?", 1, 0, 0, 1678, "", 0, 0, 3, 461, "", 0, 0, 3, 1246, "", 0, 0, 3, 1379, "", 0, 0, 3, 1448, "", 0, 0), 
	
		new StateSpec(5, 1607, 10, null, null, "calendar_entry", 1, 1040, "ctit:1:?", 0, 0, 1, 260, "cloc:1:?", 1, 0, 1, 1796, "t:1:?", 1, 0, 0, 294, "", 0, 0, 1, 385, "ccal:2:?", 1, 0), 		

		new StateSpec(7, 247, 40, null, null, "cells_near", 1, 932, "t:8", 1, 0, 1, 344, "t:4:?", 1, 0),  
	
		new StateSpec(80, 1933, 20, "android.intent.action.DOCK_EVENT", "android.intent.action.DOCK_EVENT", "docked", 0, 284, "", 0, 1), 
	
		new StateSpec(30, 883, 20, "android.intent.action.HEADSET_PLUG", "android.intent.action.HEADSET_PLUG", "headset", 0, 284, "", 0, 1), 
	
		new StateSpec(40, 1595, 40, "android.intent.action.PHONE_STATE", "android.intent.action.PHONE_STATE", "call", 0, 230, "", 0, 1, 1, 1596, "p:3:?", 1, 1), 
	
		new StateSpec(50, 1769, 20, "android.intent.action.CONFIGURATION_CHANGED", "android.intent.action.CONFIGURATION_CHANGED", "keyboard_out"), 	
		
		new StateSpec(154, 1782, 72, "android.intent.action.USER_FOREGROUND", "android.intent.action.USER_BACKGROUND", "active_user", 0, R.string.test_system_userid, "0:999999:?", 0, 1),
		
		new StateSpec(185, 927, 70, null, null, "humidity", 0, 497, "0:100", 0, 1, 0, 966, "0:100", 0, 1), 
	
		new StateSpec(103, 1623, 70, null, null, "light_level", 0, 497, "0:100", 0, 1, 0, 966, "0:100", 0, 1), 
	
		new StateSpec(106, 745, 70, null, null, "magnetic_field", 0, 315, "", 0, 1, 0, 497, "0:1000", 0, 1, 0, 966, "0:1000", 0, 1), 
	
		new StateSpec(120, 192, 70, null, null, "orientation", 0, 1272, "", 0, 1), 
	
		new StateSpec(122, 115, 15, null, null, "display_orientation", 0, 1272, "", 0, 1), 
	
		new StateSpec(104, 1513, 70, null, null, "pressure", 0, 497, "0:2000", 0, 1, 0, 966, "0:2000", 0, 1), 
	
		new StateSpec(125, 1774, 70, null, null, "proximity"), 
	
		new StateSpec(180, 1214, 70, null, null, "temperature", 0, 497, "0:50", 0, 1, 0, 966, "0:50", 0, 1), 
	
		new StateSpec(105, 1108, 20, "android.intent.action.MEDIA_BUTTON", "android.intent.action.MEDIA_BUTTON", "media_button", 0, 1861, "", 0, 1, 3, 1648, "", 0, 1, 3, 1536, "", 0, 1, 3, 27, "", 0, 1), 

		new StateSpec(107, 1938, 40, null, null, "missed_call", 1, 101, "p:3:?", 1, 1), 

		new StateSpec(110, 161, 30, "android.net.conn.CONNECTIVITY_CHANGE", "android.net.conn.CONNECTIVITY_CHANGE", "mobile_connect", 3, 677, "", 0, 0, 3, 777, "", 0, 0, 3, 338, "", 0, 0, 3, 876, "", 0, 0), 
	
		new StateSpec(123, 76, 15, null, null, "display_state", 0, 1272, "", 0, 1), 
	
		new StateSpec(175, 1655, 15, "android.intent.action.DREAMING_STARTED", "android.intent.action.DREAMING_STOPPED", "dreaming"), 
	
		new StateSpec(142, 743, 75, null, null, "profile_active", 1, 1221, "prof:1", 0, 1), 
	
		new StateSpec(143, 878, 75, null, null, "task_running", 1, 1221, "m:1", 0, 1),

		new StateSpec(10, 699, 60, "android.intent.action.ACTION_POWER_CONNECTED", "android.intent.action.ACTION_POWER_DISCONNECTED", "power", 0, 1233, "", 0, 1),

		new StateSpec(145, 1667, 40, null, null, "signal_strength", 0, 497, "0:8", 0, 1, 0, 966, "0:8", 0, 1), 
	
		new StateSpec(147, 1208, 10, null, null, "unread_ms", 0, 284, "", 0, 1, 1, 465, "sms:2:?", 1, 1, 1, 317, "t:2:?", 0, 0), 
	
		new StateSpec(150, 92, 20, "android.intent.action.UMS_CONNECTED", "android.intent.action.UMS_DISCONNECTED", "usb_connect", 0, 1885, "", 0, 1), 
	
		new StateSpec(165, 1575, 80, null, null, "variable_value"), 
	
		new StateSpec(161, 132, 30, "android.net.conn.CONNECTIVITY_CHANGE", "android.net.conn.CONNECTIVITY_CHANGE", "ethernet_connect"), 
	
		new StateSpec(160, 1654, 30, "android.net.conn.CONNECTIVITY_CHANGE", "android.net.conn.CONNECTIVITY_CHANGE", "wifi_connect", 
					 1, 744, "ssid:1:?", 1, 0, 1, 898, "mac:1:?", 1, 0, 1, 470, "t:1:?", 1, 0), 

		new StateSpec(170, 1813, 30, null, null, "wifi_near", 
					 1, 744, "ssid:1:?", 1, 0, 1, 898, "mac:1:?", 1, 0, 1, 1372, "let:1:?", 0, 0,
					 0, 279, "0:9", 0, 0, 0, 1490, "0:196:?", 0, 0, 3, 643, "", 0, 0), 	
	};
	
	private static Map statesById;
	private static String[] names;
	
	static {
		// Categories are registered first so that each state below finds its category list.
		final Iterator it = codesByState.keySet().iterator();
		while (it.hasNext()) {
			final Integer i = (Integer)it.next();
			categoryCodes.add(i);
			codesByCategory.put(i, new ArrayList());
		}
		
		statesById = new HashMap();
		// Each state is appended to the id list and to its category list in array order, so a
		// category lists its states in the order they appear above.
		for (int i = 0; i < states.length; i++) {
			sortedIds.add(states[i].id);
			statesById.put(states[i].id, states[i]);
			((List)codesByCategory.get(states[i].category)).add(states[i].id);
		} 
		
		// Names need resources, so they are loaded later by loadStateNames.
		names = null;
	}
	
	public static int getCategoryCount() {
		return categoryCodes.size();
	}

	/**
	 * Also valid for plugin codes, since getState maps them to pluginState.
	 */
	public static int getOptionLines(final int subCode, final int optionIndex) {
		return ArgTypes.getLines(getState(subCode).getArgSpec(optionIndex));
	}

	/**
	 * Built-in names are searched first, so a plugin condition with the same label is never
	 * chosen; null or an unknown name gives -1. Requires loadStateNames to have run.
	 */
	public static int findStateId(String name) {
		
		int id = -1;
		
		if (name != null) {
			final int index = ListUtil.indexOf(name, names);
			if (index != -1)
				id = states[index].id;
			else if (PluginEvents.hasName(PluginEventType.Condition, name))
				id = PluginEvents.getCodeForName(PluginEventType.Condition, name);
		}
		
		return id;
	}

	/**
	 * Only built-in codes have a statesById entry; for example, 140 gives "battery_level".
	 */
	public static String getStateName(final int code) {
		return ((StateSpec)statesById.get(code)).getKey();
	}

	/**
	 * The code here is a category code, not a state id.
	 */
	public static String getCategoryName(final Resources res, final int code) {
		return ResourceUtils.getString(res, ((Integer)codesByState.get(code)).intValue());
	}

	public static String getOptionLabel(final Resources res, final int code, final int index) {
		return ResourceUtils.getString(res, getState(code).getArgLabelRes(index));
	}

	/**
	 * For magnetic field (106), argument 2 at its upper limit is shown with resource string 768
	 * instead of a number. Any other value prints as a plain integer; for example, 42 gives "42".
	 */
	public static String formatOptionValue(final Resources res, final int code, final int index, final int value) {
		
		final int limit = getOptionLimit(code, index);
		return code == 106 && index == 2 && value == limit ? ResourceUtils.getString(res, 768) : Integer.toString(value);
	}

	/**
	 * Fills names in the same order as states, then loads the plugin condition names, which
	 * findStateId and searchStates also read.
	 */
	public static void loadStateNames(final Context ctx) {
		
		names = new String[states.length];
		for (int i = 0; i < states.length; i++)
			names[i] = ResourceUtils.getString(ctx, states[i].getNameRes());
		PluginEvents.load(ctx, PluginEventType.Condition);
	}

	/**
	 * Appends built-in matches first, then plugin conditions, to the caller's list.
	 */
	public static void collectStates(final Context ctx, final FeatureContext featureContext, final boolean includeAll, final List list) {
		
		FeatureEvents.addMatches(ctx, featureContext, FeatureType.FeatureState, names, "sh", states, includeAll, list);
		PluginEvents.addFeatures(ctx, featureContext, PluginEventType.Condition, FeatureType.FeatureStatePlugin, list);
	}
	
	/**
	 * Builds the set once, or again whenever force is set, with a fresh set replacing the old one.
	 * Both this method and isStateAvailable hold the class lock, so readers never see a
	 * half-filled set.
	 */
	public static synchronized void refreshUnavailableStates(final Context ctx, final boolean force) {
		
		if (unavailableStates == null || force) {

			unavailableStates = new HashSet();
			
			// Stays false when there is no PackageManager, which then also marks calendar_entry
			// (5) unavailable.
			boolean hasCalendar = false;
			final PackageManager pm = ctx.getPackageManager();
			if (pm != null) {
				
				// Any one installed calendar provider is enough.
				for (int i = 0; i < CalendarProviders.count(); i++)
		    		if (CalendarProviders.isInstalled(pm, i))
		    			hasCalendar = true;
			
				if (!ListUtil.hasSmsSupport(pm))
					unavailableStates.add(147);
				
				// dreaming needs a dream service
				final Intent i = new Intent("android.service.dreams.DreamService" );
				i.addCategory( "android.intent.category.DEFAULT" );
				// Without a matching dream service, dreaming (175) is dropped; the API check below
				// may add it again, which the set absorbs.
				if (ListUtil.isNullOrEmpty(pm.queryIntentServices( i, 0 )))
					unavailableStates.add(175);
			}
			
			
			// Without Bluetooth, connect (3), status (2) and near (4) are all dropped.
			if (!BluetoothUtils.isAvailable(ctx)) {
				unavailableStates.add(3);
				unavailableStates.add(2);
				unavailableStates.add(4);
			}
			
		    final int sdkInt = ListUtil.getApiLevel();		    
	    	// Active user (154) and dreaming (175) need JELLY_BEAN_MR1 or later.
	    	if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    		unavailableStates.add(154);
	    		unavailableStates.add(175);
	    	}
	    	
	    	// NFC status (195) needs JELLY_BEAN_MR2 and, from there on, a default NFC adapter.
	    	if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2)
	    		unavailableStates.add(195);
	    	else {
            	final NfcManager manager = (NfcManager) ctx.getSystemService(Context.NFC_SERVICE);
            	if (manager == null || manager.getDefaultAdapter() == null)
    	    		unavailableStates.add(195);
	    	}			
			
			// calendar entries need a calendar provider
			if (!hasCalendar)
				unavailableStates.add(5);
			
			// Each sensor-backed state is dropped when its sensor is missing: orientation needs
			// the accelerometer, and likewise for proximity, light, pressure, temperature,
			// humidity and magnetic field.
			if (!ListUtil.hasSensor(ctx, Sensor.TYPE_ACCELEROMETER))
				unavailableStates.add(120);

			if (!ListUtil.hasSensor(ctx, Sensor.TYPE_PROXIMITY))
					unavailableStates.add(125);

			
			if (!ListUtil.hasSensor(ctx, Sensor.TYPE_LIGHT))
				unavailableStates.add(103);
	
			if (!ListUtil.hasSensor(ctx, Sensor.TYPE_PRESSURE))
				unavailableStates.add(104);
			
			if (!ListUtil.hasSensor(ctx, Sensor.TYPE_AMBIENT_TEMPERATURE))
				unavailableStates.add(180);
			
			if (!ListUtil.hasSensor(ctx, Sensor.TYPE_RELATIVE_HUMIDITY))
				unavailableStates.add(185);
				
			if (!ListUtil.hasSensor(ctx, Sensor.TYPE_MAGNETIC_FIELD))
				unavailableStates.add(106);
			
			// Without the phone service, call (40), cells near (7) and signal strength (145) are
			// dropped.
			if (Services.getSystemService(ctx, "phone", "StateSpecs", "initUnavail") == null) {
				unavailableStates.add(40);
				unavailableStates.add(7);
				unavailableStates.add(145);
			}
			
			// Only wifi_near (170) depends on the wifi service here; wifi_connect (160) stays
			// available.
			if (Services.getSystemService(ctx, "wifi", "StateSpecs", "initUnavail") == null) 
				unavailableStates.add(170);
		}
	}
	
	/**
	 * Writes one state element per built-in id in sortedIds order. States with arguments get a
	 * body of argument entries; states without them get a self-closing tag. Titles come from
	 * names, so loadStateNames must have run.
	 */
	public static void writeStatesXml(final Resources res, final boolean forExternalUse, final StringBuilder sb) {
	
		final Iterator si = sortedIds.iterator();
		while (si.hasNext()) {
			
			final Integer subCode = (Integer)si.next();
			final int subCount = getState(subCode).getArgCount();
			
			// The open tag is left unterminated; the branch below closes it with ">" or "/>".
			EventSpecs.appendEventOpenTag(sb, "state", subCode, getStateTitle(subCode), subCount, null);
			if (subCount > 0) {
				
				sb.append(">");
				for (int i = 0; i < subCount; i++) {
					
					final int type = getOptionDataType(subCode, i);		
					String dataType = ArgTypes.getTypeName(type), itemType = dataType;
					String[] values = null;
					// Type 0 arguments become "option" when getOptionChoices offers a list, else
					// "valueOrVariable"; other types keep their type name as the item type.
					if (type == 0) {
						values = getOptionChoices(res, subCode, i);
						if (values != null)
							itemType = "option";
						else
							itemType = "valueOrVariable";
					}
					
					// isOptionFlagOn and isOptionFlagSet both ask ArgTypes.isRequired. So the
					// optional flag is true for types 0 and 1 when the argument is not required,
					// and false for every other type.
					EventSpecs.appendArgXml(sb, i, getOptionLabel(res, subCode, i), 
							  dataType, itemType,					  
							  values,										  
							  type == 0 && !isOptionFlagOn(subCode, i) ||
							  type == 1 && !isOptionFlagSet(subCode, i), 
							  getState(subCode).getArgFlag(i));
				}
				sb.append("\n");
				sb.append("</state>\n");
						
			} else
				sb.append("/>\n");
		}			
	}
	
	/**
	 * Lists built-in ids followed by plugin condition codes; only codes of 1000 or more carry a
	 * title, and built-ins get null.
	 */
	public static void writeStateRefs(final StringBuilder sb) {
		
		final List allIds = new ArrayList();
		allIds.addAll(sortedIds);
		for (int i = 0; i < PluginEvents.getCount(PluginEventType.Condition); i++)
			allIds.add(PluginEvents.getCodeAt(PluginEventType.Condition, i));
		
		final Iterator si = allIds.iterator();
		while (si.hasNext()) {
			
			final Integer subCode = (Integer)si.next();
			
			EventSpecs.appendOpenTag(sb, "state", subCode, isConditionState(subCode) ? getStateTitle(subCode) : null);
			sb.append("/>\n");
		}	
	}
	
	/**
	 * Walks names and states together by index, skipping category 90, then sorts alphabetically;
	 * needs loadStateNames first.
	 */
	public static List getSortedNames() {

		final List l = new ArrayList();
		int i = 0;
		for (String name : names)
			if (states[i++].category != 90)
				l.add(name);
		
		Collections.sort(l);
		return l;
	}
	
	/**
	 * Searches built-in names followed by plugin condition names, in that concatenated order.
	 */
	public static List searchStates(final String needle) {
		return ListUtil.findMatches(ListUtil.concat(new String[][] {names, PluginEvents.getNames(PluginEventType.Condition)}), needle);
	}
	
	/**
	 * Reorders categoryCodes through EventRegistry and sortedIds with StateIdComparator;
	 * getCategoryCode, getStateCodeAtIndex and writeStatesXml then follow the new order.
	 */
	public static void sortStates(final Context ctx) {
	
		EventRegistry.sortCategories(ctx, 85, 90, categoryCodes, codesByState);		
		Collections.sort(sortedIds, new StateIdComparator());  	
	}

	/**
	 * False for plugin codes, which are never in statesById.
	 */
	public static boolean isKnownState(final int code) {
		return statesById.containsKey(code);
	}

	public static boolean isOptionFlagSet(final int code, final int index) {
		return ArgTypes.isRequired(getState(code).getArgSpec(index));
	}

	/**
	 * Choices are picked by state code, and the index is consulted only for 150 and 106. Some
	 * branches build the list directly; others set id to a string array resource. Null means there
	 * is no fixed list; for example, code 140 falls through every branch.
	 */
	public static String[] getOptionChoices(final Resources res, final int code, final int index) {
		
		String[] result = null;
		int id = -1;
		
		if (code == 150 && index == 0)
			result = USBHandler.getOptionLabels(res);
		else if (code == 40)
			result = ResourceUtils.getStrings(res, new int[] {1484, 1049, 768});
		else if (code == 80)
		    id = 10;
		else if (code == 4)
			result = BluetoothUtils.getNearOptions(res);
		else if (code == 122)
		    id = 21;
		else if (code == 123 || code == 2 || code == 195 /* nfc */)
			result = ResourceUtils.getStrings(res, new int[] { 225, 434 });
		else if (code == 106 && index == 0)
			result = ResourceUtils.getStrings(res, new int[] { 1029 });
		else if (code == 10)
			id = 73;
		else if (code == 120)
			id = 26;
		else if (code == 30) 
			id = 20;
		else if (code == 5) 
			id = 33;
		else if (code == 105) 
			id = 61;
		else if (code == 147) 
			id = 12;
		
		// A directly built list takes precedence; id stays -1 when no branch matched.
		if (result == null && id != -1)
			result = ResourceUtils.getStringArray(res, id);
		
		return result;
	}
	
	public static String getStateDescription(final int code) {
		return ((StateSpec)statesById.get(code)).getDescription();
	}
	
	public static boolean isOptionFlagOn(final int code, final int index) {
		return ArgTypes.isRequired(getState(code).getArgSpec(index));			
	}

	public static String getOptionString(final int code, final int index) {
		return ArgTypes.getTypeCode(getState(code).getArgSpec(index));
	}

	/**
	 * 1000 is the boundary between built-in ids and plugin codes used throughout this class.
	 */
	public static boolean isConditionState(final int code) {
		return code >= 1000;
	}
	
	/**
	 * Looks up statesById directly, so it serves built-in codes only.
	 */
	public static int getOptionLimit(final int code, final int index) {
		return ArgTypes.getMax(((StateSpec)statesById.get(code)).getArgSpec(index));			
	}

	/**
	 * names is a parallel array, so the title is found by scanning states for the id's position;
	 * an unknown built-in code gives null.
	 */
	public static String getStateTitle(final int code) {
	
		String title = null;
		
		if (code < 1000) {
			
			for (int i = 0; i < states.length; i++) 
				if (states[i].id == code) {
					title = names[i];
					break;
				}
			
		} else 
			title = PluginEvents.getName(PluginEventType.Condition, code);
		
		return title;
	}

	/**
	 * Built-in codes only, like getOptionLimit.
	 */
	public static int getOptionDefault(final int code, final int index) {
		return ArgTypes.getDefault(((StateSpec)statesById.get(code)).getArgSpec(index));			
	}

	/**
	 * An unknown code below 1000 gives null; any code from 1000 up gives pluginState.
	 */
	public static StateSpec getState(final int code) {
		return code < 1000 ? (StateSpec)statesById.get(code) : pluginState;
	}
	
	public static String getStateSummary(final int code) {
		return getState(code).getSummary();
	}
	
	/**
	 * An argument counts as local when its limit is at most 1000 (a limit of 100 passes, 999999
	 * does not). Pressure, and magnetic field arguments 1 and 2, count as local whatever their
	 * limit.
	 */
	public static boolean isOptionLocal(final int code, final int index) {
		
		return getOptionLimit(code, index) <= 1000 ||  
		code == 104 ||  // pressure
		code == 106 && (index == 1 || index == 2);  // magnetic field
	}

	public static int getOptionDataType(final int code, final int index) {
		return getState(code).getArgType(index);			
	}
	
	/**
	 * Before the first refreshUnavailableStates call, every state reports available.
	 */
	public static synchronized boolean isStateAvailable(int code) {
		return unavailableStates == null || !unavailableStates.contains(code);
	}	
	
	public static int getCategoryCode(int index) {
		return (Integer)categoryCodes.get(index);
	}
	
	/**
	 * Category 50 indexes into the plugin conditions; every other category indexes into its
	 * built-in id list.
	 */
	public static int getStateCodeAtIndex(int groupIndex, int stateIndex) {
		
		final int groupId = (Integer)categoryCodes.get(groupIndex);
		return groupId == 50 ? 
				 PluginEvents.getCodeAt(PluginEventType.Condition, stateIndex) :
				 ((Integer)((List)codesByCategory.get(groupId)).get(stateIndex)).intValue();
	}
	
	/**
	 * Counterpart of getStateCodeAtIndex: the plugin count for category 50, the list size
	 * otherwise.
	 */
	public static int getCategoryStateCount(int index) {
		final int code = (Integer)categoryCodes.get(index);
		return code == 50 ? PluginEvents.getCount(PluginEventType.Condition) : ((List)codesByCategory.get(code)).size();
	}
	
	/**
	 * The code is a category code; one missing from iconsByState fails on unboxing.
	 */
	public static int getIconRes(int code) {
		return (Integer)iconsByState.get(code);
	}
	
}

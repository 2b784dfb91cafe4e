/*
 * Holds the fixed catalogue of built-in actions as a table of ActionSpec entries keyed by numeric
 * code. It answers questions about each action: its category, argument types and ranges, names,
 * choice lists and popup scene layouts. The static initializer indexes the table once into a
 * code-to-position map, a full code list and per-category lists, the last split into setting and
 * other actions. initActionNames then fills the display names parallel to the table, and
 * initActionLists sorts the categories and their codes; the name, title and XML methods read those
 * names, so they need initActionNames first. refreshAvailability builds the shared
 * unavailableActions set from device, permission and package probes, markUnavailable and
 * checkSpecialApps adjust it later, and isAvailable and appendAvailableXml read it. Codes of 1000
 * and above are plugin actions, served through PluginEvents and one shared spec.
 */
package net.ixletro.android.tasker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActionSpecs
{
    /**
     * Resource ids of the choice labels for argument 1 of array_process (369). getOptionValues
     * turns them into strings, one per id, in this order.
     */
    public static final int[] searchStringIds   = {875,     987,        337,    1437,           215,    138,        174,    1251,           869,        893,        287,        747};
    public static       String[] ledColourNames    = {"bw",    "eblue",    "egreen",   "ered",         "grey",     "alpha"};

    /**
     * Read only through getOrdinalFlag by position. Valid indexes are 0 to 3; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private static      final int[] ordinalFlags        = {1, 2, 0, 8};

    public static final String[] rebootModes         = { "normal", "recovery", "bootloader", "shutdown"};


    public static final String[] componentTypes        = {"receiver",  "activity", "service"};

    public static final String[] mediaKeyActions       = {"next",  "pause",    "previous",         "toggle",   "stop",         "play"};

    public static final String[] streamTypes           = {"call",  "system",   "ringer",           "media",    "alarm",        "notification",};

    public static final String[] keyNames              = {"back",  "call",     "camera",           "endcall",  "menu",         "volup",        "voldown",  "search",};

    public static final String[] dpadDirections        = {"up",    "down",     "left",             "right",    "press",};

    /**
     * Choice labels for argument 1 of rotate_image (191), returned as they are by getOptionValues.
     * Because the array itself is returned, a caller that changes it changes it for every later
     * call.
     */
    public static final String[] rotationAngles        = {"45",    "90",       "135",              "180"   };


    /**
     * Eight entries, the same count as whiteBalanceStringIds below, whose resource labels
     * getOptionValues offers for argument 7 of take_photo (101).
     */
    public static      String[] whiteBalanceModes    = {"auto",           "cloudy-daylight",              "daylight",    "fluorescent",    "incandescent", "shade",    "twilight", "warm-fluorescent"};
    public static int[] whiteBalanceStringIds = {1499,   545,        1128,    18,    1642,    285,    550,    962};

    public static      String[] flashModes           = {"auto",           "off",              "on",               "red-eye",  "torch"};

    /**
     * Six entries, the same count as focusModeStringIds below, whose labels getOptionValues offers
     * for argument 9 of take_photo (101).
     */
    public static      String[] focusModes           = {"auto",          "fixed",            "macro",            "infinity",     "edof",                             "continuous-picture"};
    public static int[] focusModeStringIds=  {1499,   956,        426,    1901,    R.string.pl_edof,    223};

    /**
     * Five resource ids whose labels getOptionValues offers for argument 8 of take_photo (101).
     */
    public static  int[] colourEffectStringIds = {1499,   225,        434,    1877,    1165};

    /**
     * Sixteen entries, the same count as sceneModeStringIds below, whose labels getOptionValues
     * offers for argument 6 of take_photo (101).
     */
    public static      String[] sceneModes           = {"auto",              "action",   "barcode",      "beach",        "candlelight",  "fireworks",    "landscape",    "night",        "night-portrait",   "party",    "portrait", "snow", "sports",   "steady-photo",     "sunset",   "theatre"};
    public static int[] sceneModeStringIds = {1499,   965,        1784,    756,    1593,    957,    1818,    653,    1393,    155,    1199,    175,    1510,    567,    1888,    407};

    public static      String[] conversionFunctions = {"byteToKbyte",   "byteToMbyte",  "byteToGbyte",  "datetimeToSec",    "secToDatetime",    "secToDatetimeM",   "secToDatetimeL",   "htmlToText",   "celsToFahr",   "fahrToCels",   "centToInch",   "inchToCent",   "metreToFeet",  "feetToMetre",  "kgToPound",    "poundToKg",    "kmToMile",     "mileToKm",     "urlDecode",    "urlEncode",    "binToDec", "decToBin", "hexToDec", "decToHex", "base64encode",     "base64decode",     "toMd5",    "toSha1",   "toLowerCase",  "toUpperCase",  "toUpperCaseFirst",};


    /**
     * Read by position through getColourValue, which accepts indexes 0 to 8; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] colourValues         = {0xFFFF0000,      0xFF00FF00,     0xFF0000FF,     0xFFFFFF00,     0xFF00FFFF,     0xFFFF00FF,     0xFFFFA500,     0xFFFF69B4,    0xFFFFFFFF};

    /**
     * Tested by isIgnoredAction. In the table these codes carry the group names wait (30),
     * wait_until (35) and run_action (134).
     */
    private static final int[] ignoredActionCodes = {30, 35, 134};

    /**
     * Codes of actions that cannot run on this device, stored as boxed Integer values. The set
     * stays null until refreshAvailability first runs. While it is null, isAvailable reports every
     * code as available and markUnavailable does nothing. checkSpecialApps and appendAvailableXml
     * use the set directly, so they need it built first. markUnavailable, refreshAvailability and
     * isAvailable are synchronized on the class; the other readers and writers are not.
     */
    private static Set unavailableActions = null;

    // spec used for all plugin actions (codes from 1000)
    private static final ActionSpec unknownActionSpec = new ActionSpec(1000, -1, 100, 4, "plugin", 5, 309, "", 0, 1, 1, 1923, "", 0, 0, 1, 1221, "", 0,
            0, 0, 1874, "0:" + PluginEvents.getMaxTimeout() + ":0", 0, 0);

    /**
     * One entry per built-in action, in table order before initActionLists sorts the category
     * lists. Each entry begins with the code, a resource number, the category key, a flag word and
     * a name string or null. Argument groups of five values follow; the first value is the
     * argument type, and the third is a spec string such as "0:255", "sname" or "true". The
     * category key must also be a key of actionTitleIds. A code can appear more than once, as 228
     * does. In that case actionIndexes keeps the later position, while allActionCodes and the
     * category list hold the code once per entry.
     */
    private static final ActionSpec[] actionSpecs = {new ActionSpec(115, 590, 140, 4, "deprecated", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746,
            "uvar:1", 0, 0), new ActionSpec(411, 1592, 140, 0, "deprecated", 1, 1592, "s:4", 0, 0),
            new ActionSpec(151, 1592, 140, 0, "deprecated", 3, 1592, "", 0, 0, 3, 1592, "", 0, 0, 3, 1592, "", 0, 0),
            new ActionSpec(594, 1592, 140, 0, "deprecated"), new ActionSpec(876, 1592, 140, 0, "deprecated"),
            new ActionSpec(500, 1592, 140, 0, "deprecated"), new ActionSpec(510, 1592, 140, 0, "deprecated"),
            new ActionSpec(520, 1592, 140, 0, "deprecated"), new ActionSpec(777, 1592, 140, 0, "deprecated"),
            new ActionSpec(540, 1592, 140, 0, "deprecated"), new ActionSpec(530, 1592, 140, 0, "deprecated"),
            new ActionSpec(696, 1592, 140, 0, "deprecated"), new ActionSpec(557, 1592, 140, 0, "deprecated"),
            new ActionSpec(548, 446, 10, 0, "flash", 1, 820, "s:4", 0, 1, 3, 1478, "", 0, 0),
            new ActionSpec(343, 1686, 65, 4, "test_media", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(156, 330, 65, 0, "midi_play", 0, 1137, "", 0, 0, 0, 1227, "", 0, 0, 0, 130, "100:1000:300", 0, 0, 1,
            1265, "score:3", 0, 1),
            new ActionSpec(523, 826, 10, 0, "notification", 1, 1040, "w:1", 0, 1, 1, 820, "s:3:?", 0, 0, 4, 1197, "", 0, 0, 0,
            1596, "0:99", 0, 0, 3, 261, "", 0, 0, 0, 1150, "1:5:3", 0, 0),
            new ActionSpec(525, 84, 10, 0, "notification_led", 1, 1040, "w:1", 0, 1, 1, 820, "s:3:?", 0, 0, 4, 1197, "", 0, 0,
            0, 1596, "0:99", 0, 0, 0, 1299, "", 0, 0, 0, 531, "1:1000:500", 0, 0, 0, 1150, "1:5:3", 0, 0),
            new ActionSpec(538, 696, 10, 0, "notification_sound", 1, 1040, "w:1", 0, 1, 1, 820, "s:3:?", 0, 0, 4, 1197, "", 0,
            0, 0, 1596, "0:99", 0, 0, 1, 1705, "f:2:?", 0, 0, 0, 1150, "1:5:3", 0, 0),
            new ActionSpec(536, 1305, 10, 0, "notification_vibrate", 1, 1040, "w:1", 0, 1, 1, 820, "s:3:?", 0, 0, 4, 1197, "",
            0, 0, 0, 1596, "0:99", 0, 0, 1, 327, "v:4:?", 0, 0, 0, 1150, "1:5:3", 0, 0),
            new ActionSpec(551, 1955, 10, 0, "menu", 1, 1040, "w:1:?", 0, 1, 1, 83, "b:2:?", 0, 0, 1, 1814, "sname", 0, 0, 0,
            1874, "1:600:30", 0, 0, 3, 847, "true", 0, 0),
            new ActionSpec(779, 996, 10, 0, "cancel_notification", 1, 1040, "w:1:?", 0, 1, 3, 1359, "", 0, 0),
            new ActionSpec(550, 59, 10, 0, "popup", 1, 1040, "w:1:?", 0, 1, 1, 820, "s:5", 0, 1, 1, 83, "b:2:?", 0, 0, 1, 1814,
            "sname", 0, 0, 0, 1874, "1:600:5", 0, 0, 3, 847, "true", 0, 0),
            new ActionSpec(941, 1434, 10, 0, "html_popup", 1, 1230, "s:12", 0, 1, 1, 1814, "sname", 0, 0, 0, 1874, "1:600:5", 0,
            0, 3, 847, "true", 0, 0),
            new ActionSpec(552, 844, 10, 0, "popup_task_buttons", 1, 820, "w:5:?", 0, 1, 0, 963, "", 0, 0, 1, 1088, "m:1:?", 0,
            1, 1, 1088, "m:1:?", 0, 1, 1, 1088, "m:1:?", 0, 1, 1, 83, "b:2:?", 0, 0, 1, 1814, "sname", 0, 0, 0, 1874,
            "1:600:10", 0, 0, 3, 847, "true", 0, 0),
            new ActionSpec(999, 1329, 10, 0, "set_light", 1, 139, "light:1", 0, 1, 0, 966, "0:255", 0, 1),
            new ActionSpec(511, 1165, 10, 1, "torch", 3, 139, "", 0, 1),
            new ActionSpec(61, 1920, 10, 0, "vibrate", 0, 671, "1:1000:200", 0, 1),
            new ActionSpec(62, 1501, 10, 0, "vibrate_pattern", 1, 327, "v:2", 0, 0),
            new ActionSpec(344, 1716, 15, 4, "test_app", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(815, 440, 15, 0, "list_apps", 0, 284, "", 0, 1, 1, 1856, "t:1:?", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(349, 1218, 104, 0, "test_system", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(566, 77, 104, 0, "set_alarm", 0, 235, "0:23", 0, 1, 0, 523, "0:59", 0, 1, 1, 877, "t:1:?", 0, 0, 3,
            799, "", 0, 0),
            new ActionSpec(543, 79, 104, 0, "start_timer", 0, 881, "1:86400:10", 0, 1, 1, 877, "t:1:?", 0, 0, 3, 1067, "", 0, 0),
            new ActionSpec(567, 848, 15, 4, "calendar_insert", 1, 1354, "t:1:?", 0, 0, 1, 385, "ccal:1", 1, 0, 1, 1040,
            "ctit:1", 1, 0, 1, 1796, "t:3:?", 0, 0, 1, 260, "cloc:1:?", 1, 0, 3, 294, "", 0, 0, 3, 1960, "", 0, 0),
            new ActionSpec(25, 1223, 15, 0, "go_home", 0, 1675, "0:20", 0, 1),
            new ActionSpec(18, 595, 15, 4, "kill_app", 2, 492, "", 0, 1, 3, 1645, "", 0, 1),
            new ActionSpec(20, 180, 15, 4, "load_app", 2, 492, "", 0, 1, 1, 1682, "t:5:?", 0, 1, 3, 664, "", 0, 0),
            new ActionSpec(22, 687, 15, 0, "load_last_app"),
            new ActionSpec(119, 1825, 60, 4, "open_map", 0, 963, "", 0, 1, 1, 1762, "t:2:?", 0, 1, 1, 1250, "latlong:2:?", 0, 0,
            0, 40, "1:23", 0, 0, 1, 801, "w:1:?", 0, 0),
            new ActionSpec(303, 917, 20, 1, "alarm_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(311, 1630, 20, 1, "bt_voice_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(309, 638, 20, 1, "dtmf_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(177, 543, 20, 2, "haptic_feedback", 3, 139, "", 0, 1),
            new ActionSpec(306, 1234, 20, 1, "call_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(307, 48, 20, 1, "music_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(301, 1962, 20, 1, "mic_mute", 3, 139, "", 0, 1),
            new ActionSpec(259, 1120, 20, 2, "notification_pulse", 3, 139, "", 0, 1),
            new ActionSpec(305, 663, 20, 1, "notification_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(258, 748, 20, 1, "system_notification_vibrate", 3, 139, "", 0, 1),
            new ActionSpec(304, 1532, 20, 1, "ringer_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(256, 1729, 20, 1, "ringer_vibrate", 3, 139, "", 0, 1),
            new ActionSpec(308, 217, 20, 1, "system_volume", 0, 880, "0:255", 0, 1, 3, 1471, "", 0, 0, 3, 1357, "", 0, 0),
            new ActionSpec(312, 41, 20, 1, "interrupt_mode", 0, 963, "", 0, 1),
            new ActionSpec(310, 1094, 20, 1, "silent_mode", 0, 963, "", 0, 1),
            new ActionSpec(136, 919, 20, 2, "sound_effects", 3, 139, "", 0, 1),
            new ActionSpec(254, 1237, 20, 1, "speakerphone", 3, 139, "", 0, 1), new ActionSpec(200, 1468, 30, 0, null),
            new ActionSpec(236, 1327, 30, 0, null), new ActionSpec(199, 491, 30, 0, null), new ActionSpec(201, 1370, 30, 0, null),
            new ActionSpec(202, 778, 30, 0, null), new ActionSpec(216, 1572, 30, 0, null),
            new ActionSpec(251, 867, 30, 0, "dialog_battery_info_settings"), new ActionSpec(226, 879, 30, 0, null),
            new ActionSpec(218, 283, 30, 0, null), new ActionSpec(203, 865, 30, 0, null), new ActionSpec(198, 1411, 30, 0, null),
            new ActionSpec(959, 1443, 30, 0, null), new ActionSpec(234, 1386, 30, 0, null), new ActionSpec(222, 1755, 30, 0, null),
            new ActionSpec(210, 1338, 30, 0, null), new ActionSpec(204, 1310, 30, 0, null), new ActionSpec(224, 495, 30, 0, null),
            new ActionSpec(208, 1483, 30, 0, null), new ActionSpec(227, 1621, 30, 0, null), new ActionSpec(228, 1408, 30, 0, null),
            new ActionSpec(956, 1753, 30, 0, null), new ActionSpec(958, 673, 30, 0, null), new ActionSpec(957, 1540, 30, 0, null),
            new ActionSpec(228, 1408, 30, 0, null), new ActionSpec(257, 6, 30, 0, null), new ActionSpec(238, 1184, 30, 0, null),
            new ActionSpec(229, 948, 30, 0, null), new ActionSpec(230, 662, 30, 0, null), new ActionSpec(220, 177, 30, 0, null),
            new ActionSpec(231, 1831, 30, 0, null), new ActionSpec(232, 751, 30, 0, null), new ActionSpec(211, 1441, 30, 0, null),
            new ActionSpec(206, 345, 30, 0, null), new ActionSpec(212, 823, 30, 0, null), new ActionSpec(214, 441, 30, 0, null),
            new ActionSpec(348, 1090, 40, 0, "test_display", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(808, 351, 40, 2, "screen_brightness_auto", 3, 139, "", 0, 1),
            new ActionSpec(150, 222, 40, 1, "keyguard", 3, 139, "", 0, 1),
            new ActionSpec(15, 15, 40, 0, "lock", 1, 1040, "w:1:?", 0, 1, 1, 1230, "c:1", 0, 0, 3, 840, "", 0, 0, 3, 931, "", 0,
            0, 3, 308, "", 0, 0, 1, 83, "b:2:?", 0, 0, 1, 1814, "sname", 0, 0), new ActionSpec(16, 1508, 40, 0, "system_lock"),
            new ActionSpec(810, 373, 40, 2, "screen_brightness", 0, 880, "0:255:128", 0, 1, 3, 1384, "", 0, 0, 3, 989, "", 0, 0,
            3, 126, "true", 0, 0),
            new ActionSpec(812, 894, 40, 2, "screen_timeout", 0, 272, "0:59", 0, 1, 0, 599, "0:59", 0, 1, 0, 235, "0:23", 0, 1),
            new ActionSpec(822, 1457, 40, 2, "accelerometer", 3, 139, "", 0, 1),
            new ActionSpec(109, 1226, 40, 1, "set_wallpaper", 1, 1721, "b:2:?", 0, 1, 3, 305, "", 0, 1, 3, 1320, "", 0, 1),
            new ActionSpec(512, 781, 40, 0, "status_bar", 0, 139, "", 0, 1),
            new ActionSpec(820, 555, 40, 2, "stay_on", 0, 963, "", 0, 1), new ActionSpec(806, 97, 40, 0, "poke_display"),
            new ActionSpec(988, 1033, 40, 1, "car_mode", 3, 139, "", 0, 1, 3, 1223, "", 0, 0),
            new ActionSpec(989, 1085, 40, 1, "night_mode", 0, 963, "", 0, 1),
            new ActionSpec(342, 668, 50, 4, "test_file", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(900, 80, 50, 0, "browse_files", 1, 404, "d:2:?", 0, 1, 1, 1856, "t:1:?", 0, 1, 3, 779, "", 0, 1),
            new ActionSpec(412, 1585, 50, 4, "list_files", 1, 404, "d:2", 0, 1, 1, 1856, "t:1:?", 0, 0, 3, 779, "", 0, 0, 3,
            1645, "", 0, 0, 1, 321, "uvar:1", 0, 1),
            new ActionSpec(409, 1318, 50, 4, "make_dir", 1, 404, "d:2", 0, 1, 3, 1482, "", 0, 0, 3, 1645, "", 0, 0),
            new ActionSpec(408, 1872, 50, 4, "delete_dir", 1, 404, "d:2", 0, 1, 3, 637, "", 0, 0, 3, 1645, "", 0, 0),
            new ActionSpec(405, 1806, 50, 4, "copy_dir", 1, 497, "f:2", 0, 1, 1, 966, "d:2", 0, 1, 3, 1645, "", 0, 0),
            new ActionSpec(404, 1556, 50, 4, "copy_file", 1, 497, "f:2", 0, 1, 1, 966, "d:2", 0, 1, 3, 1645, "", 0, 0),
            new ActionSpec(406, 652, 50, 4, "delete_file", 1, 775, "f:2", 0, 1, 0, 1843, "0:10:0", 0, 0, 3, 1645, "", 0, 0),
            new ActionSpec(400, 1576, 50, 4, "move_file", 1, 497, "f:2", 0, 1, 1, 966, "d:2", 0, 1, 3, 1645, "", 0, 0),
            new ActionSpec(102, 1535, 50, 4, "view_file", 1, 775, "f:2", 0, 1, 1, 1215, "mime:1:?", 0, 1),
            new ActionSpec(417, 245, 50, 4, "read_file", 1, 775, "f:2", 0, 1, 1, 1248, "uvar:1", 0, 1),
            new ActionSpec(776, 1956, 50, 4, "read_binary", 1, 775, "f:2", 0, 1, 1, 1248, "uvar:1", 0, 1),
            new ActionSpec(775, 395, 50, 4, "write_binary", 1, 321, "uvar:1", 0, 1, 1, 775, "f:2", 0, 1),
            new ActionSpec(415, 1107, 50, 4, "read_file_part", 1, 775, "f:2", 0, 1, 1, 959, "var:1:?", 0, 1, 1, 1248, "uvar:1",
            0, 1),
            new ActionSpec(416, 383, 50, 4, "read_file_part", 1, 775, "f:2", 0, 1, 1, 1954, "var:1:?", 0, 1, 1, 1248, "uvar:1",
            0, 1),
            new ActionSpec(410, 458, 50, 4, "write_file", 1, 775, "f:2", 0, 1, 1, 820, "t:5", 0, 0, 3, 560, "", 0, 1, 3, 1032,
            "true", 0, 0), new ActionSpec(422, 1518, 50, 4, "unzip_file", 1, 775, "f:2", 0, 1, 3, 224, "", 0, 1),
            new ActionSpec(420, 160, 50, 4, "zip_file", 1, 775, "f:2", 0, 1, 3, 1405, "", 0, 1, 0, 880, "1:9:8", 0, 1),
            new ActionSpec(434, 269, 45, 4, "encrypt_file", 1, 775, "f:2", 1, 1, 1, 1887, "k:1:?", 1, 1, 3, 1200, "", 0, 0, 3,
            1254, "", 0, 0),
            new ActionSpec(435, 1366, 45, 4, "decrypt_file", 1, 775, "f:2", 1, 1, 1, 1887, "k:1:?", 1, 1, 3, 1690, "", 0, 1),
            new ActionSpec(428, 722, 45, 4, "encrypt_file", 1, 404, "d:2", 1, 1, 1, 1887, "k:1:?", 1, 1, 3, 1200, "", 0, 0, 3,
            1254, "", 0, 0),
            new ActionSpec(429, 1884, 45, 4, "decrypt_file", 1, 404, "d:2", 1, 1, 1, 1887, "k:1:?", 1, 1, 3, 1690, "", 0, 1),
            new ActionSpec(436, 81, 45, 4, "enter_passphrase", 1, 1040, "t:3:?", 0, 0, 1, 1887, "k:1:?", 1, 1, 3, 799, "", 0, 1,
            1, 83, "b:2:?", 0, 0, 1, 1814, "sname", 0, 0, 0, 1874, "1:600:120", 0, 0, 3, 847, "true", 0, 0),
            new ActionSpec(423, 608, 45, 0, "set_passphrase", 1, 1221, "k:1:?", 1, 1, 1, 1887, "pp:1", 1, 0),
            new ActionSpec(437, 1902, 45, 0, "clear_passphrase", 1, 1221, "k:1:?", 1, 1),
            new ActionSpec(513, 1164, 55, 0, "close_system_dialogs"), new ActionSpec(703, 1110, 55, 4, "button", 0, 1861, "", 0, 1),
            new ActionSpec(701, 374, 55, 4, "dpad", 0, 1861, "", 0, 1, 0, 182, "1:10", 0, 1),
            new ActionSpec(702, 462, 55, 4, "type", 1, 820, "t:2", 0, 1, 0, 182, "1:10", 0, 1),
            new ActionSpec(903, 1454, 55, 0, "get_voice", 1, 1040, "w:1:?", 0, 1, 0, 185, "", 0, 0, 0, 1799, "1:50", 0, 0, 0,
            1874, "3:40:30", 0, 1), new ActionSpec(804, 314, 55, 0, "input_method_select"), new ActionSpec(987, 773, 55, 0, null),
            new ActionSpec(904, 1261, 55, 0, "voice_command"),
            new ActionSpec(443, 1803, 65, 0, "android_media_control", 0, 306, "", 0, 1, 3, 1598, "true", 0, 1),
            new ActionSpec(189, 1927, 52, 0, "crop_image", 0, 1099, "0:100:0", 0, 0, 0, 828, "0:100:0", 0, 0, 0, 1148,
            "0:100:0", 0, 0, 0, 1548, "0:100:0", 0, 0), new ActionSpec(190, 509, 52, 0, "flip_image", 0, 676, "", 0, 1),
            new ActionSpec(193, 559, 52, 0, "resize_image", 0, 384, "", 0, 1, 0, 821, "", 0, 1),
            new ActionSpec(188, 1044, 52, 0, "load_image", 4, 1233, "?", 0, 1, 0, 1804, "10:99999", 0, 0, 3, 54, "", 0, 0),
            new ActionSpec(185, 266, 52, 0, "filter_image", 0, 963, "", 0, 1, 0, 304, "1:255:200", 0, 1),
            new ActionSpec(187, 715, 52, 0, "save_image", 1, 775, "f:2", 0, 1, 0, 1298, "1:100:85", 0, 0, 3, 1748, "true", 0, 0),
            new ActionSpec(191, 103, 52, 0, "rotate_image", 0, 676, "", 0, 1, 0, 513, "", 0, 1),
            new ActionSpec(490, 1198, 65, 0, "grab_media_button", 0, 1326, "", 0, 1),
            new ActionSpec(445, 361, 65, 4, "music_play", 1, 775, "f:2", 0, 1, 0, 1141, "0:300", 0, 1, 3, 241, "", 0, 1, 0,
            1465, "0:0:3", 0, 0),
            new ActionSpec(447, 985, 65, 4, "music_play_dir", 1, 404, "d:2", 0, 1, 3, 455, "", 0, 1, 3, 930, "", 0, 1, 3, 449,
            "", 0, 1, 3, 1826, "", 0, 0, 0, 1167, "0:60", 0, 1),
            new ActionSpec(451, 273, 65, 4, "music_forward", 0, 1017, "0:300:5", 0, 1),
            new ActionSpec(453, 766, 65, 4, "music_back", 0, 1017, "0:300:5", 0, 1),
            new ActionSpec(449, 1737, 65, 4, "music_stop", 3, 1839, "", 0, 1),
            new ActionSpec(171, 378, 10, 0, "beep", 0, 1627, "20:16000:8000", 0, 1, 0, 1930, "1:10000:1000", 0, 1, 0, 1138,
            "1:100:50", 0, 0, 0, 1465, "0:0:3", 0, 0),
            new ActionSpec(172, 1005, 10, 0, "morse", 1, 820, "t:1", 0, 1, 0, 1627, "20:16000:4000", 0, 1, 0, 1285, "1:100:80",
            0, 1, 0, 1138, "1:100:50", 0, 0, 0, 1465, "0:0:3", 0, 0),
            new ActionSpec(192, 1780, 65, 0, "play_ringtone", 0, 284, "", 0, 1, 1, 1357, "rtn:1:?", 0, 1, 0, 1465, "0:0:4", 0,
            0),
            new ActionSpec(101, 1170, 65, 4, "take_photo", 0, 1045, "", 0, 1, 1, 334, "t:1", 0, 1, 0, 1286, "", 0, 0, 3, 1356,
            "true", 0, 0, 3, 156, "", 0, 0, 1, 1447, "psize:1:?", 0, 1, 0, 1765, "", 0, 1, 0, 406, "", 0, 1, 0, 641, "",
            0, 1, 0, 862, "", 0, 1),
            new ActionSpec(455, 1493, 65, 4, "sound_record", 1, 775, "f:2", 0, 1, 0, 1233, "", 0, 1, 0, 1152, "0:500", 0, 0, 0,
            1925, "", 0, 0, 0, 1137, "", 0, 0), new ActionSpec(657, 1002, 65, 4, "sound_record_stop"),
            new ActionSpec(457, 189, 20, 1, "ringtone", 0, 284, "", 0, 1, 1, 1357, "rtn:1", 0, 1),
            new ActionSpec(459, 1028, 65, 0, "scan_card", 1, 775, "f:2:?", 0, 0),
            new ActionSpec(877, 1867, 104, 4, "send_intent", 1, 1326, "t:1:?", 0, 1, 0, 1080, "", 0, 0, 1, 1215, "mime:1:?", 0,
            0, 1, 1682, "t:4:?", 0, 0, 1, 58, "t:1:?", 0, 0, 1, 58, "t:1:?", 0, 0, 1, 1923, "t:1:?", 0, 1, 1, 1885,
            "t:1:?", 0, 1, 0, 1428, "", 0, 0), new ActionSpec(901, 1349, 60, 0, "stop_fix", 0, 1233, "", 0, 1),
            new ActionSpec(902, 204, 60, 4, "get_fix", 0, 1233, "", 0, 1, 0, 1874, "10:240:100", 0, 1, 3, 1330, "", 0, 0, 3,
            1534, "", 0, 0),
            new ActionSpec(915, 419, 104, 5, "setcpu", 0, 1419, "", 0, 1, 1, 1267, "cpug:1", 0, 1, 0, 882, "", 0, 1, 0, 651, "",
            0, 1), new ActionSpec(332, 1640, 60, 5, "gps_status", 3, 139, "", 0, 1),
            new ActionSpec(59, 435, 104, 4, "reboot", 0, 284, "", 0, 1),
            new ActionSpec(112, 1613, 35, 4, "run_script", 1, 1221, "r:1", 0, 1, 3, 496, "", 0, 0, 1, 1761, "t:2:?", 0, 0),
            new ActionSpec(664, 1698, 35, 4, "java_func", 1, 36, "jp:1:?", 0, 0, 1, 1876, "jc:1:?", 0, 1, 1, 1557, "jfu:3", 0,
            1, 1, 1276, "jp:1:?", 0, 0, 1, 1276, "jp:1:?", 0, 0, 1, 1276, "jp:1:?", 0, 0, 1, 1276, "jp:1:?", 0, 0, 1,
            1276, "jp:1:?", 0, 0), new ActionSpec(665, 442, 35, 0, "java_object", 0, 963, "", 0, 1, 1, 1221, "t:1:?", 0, 1),
            new ActionSpec(123, 472, 35, 4, "run_shell", 1, 981, "t:3", 0, 1, 0, 1874, "0:120", 0, 0, 3, 1645, "", 0, 0, 1, 172,
            "uvar:1:?", 0, 0, 1, 1414, "uvar:1:?", 0, 0, 1, 1746, "uvar:1:?", 0, 0),
            new ActionSpec(124, 87, 50, 0, "remount", 0, 1050, "", 0, 1, 3, 346, "", 0, 1),
            new ActionSpec(559, 1849, 10, 4, "say", 1, 820, "s:4", 0, 1, 1, 1778, "l:1", 0, 1, 0, 1465, "0:0:3", 0, 0, 0, 227,
            "1:10:5", 0, 0, 0, 1285, "1:10:5", 0, 0, 3, 1189, "true", 0, 0, 3, 971, "", 0, 0, 3, 1330, "", 0, 0),
            new ActionSpec(699, 1787, 10, 4, "say", 1, 820, "s:4", 0, 1, 1, 1778, "l:1", 0, 0, 1, 775, "d:2", 0, 1, 0, 227,
            "1:10:5", 0, 0, 0, 1285, "1:10:5", 0, 0, 3, 1330, "", 0, 0), new ActionSpec(697, 1775, 10, 0, "shut_up"),
            new ActionSpec(100, 1440, 104, 0, "search", 1, 369, "t:1", 0, 1, 3, 60, "", 0, 0),
            new ActionSpec(105, 1186, 104, 0, "set_clipboard", 1, 820, "t:5", 0, 1, 3, 627, "", 0, 0),
            new ActionSpec(440, 1684, 104, 0, null, 1, 938, "tz:1", 0, 1),
            new ActionSpec(333, 1412, 80, 2, "airplane_mode", 3, 139, "", 0, 1),
            new ActionSpec(323, 993, 80, 1, "airplane_radios", 3, 746, "", 0, 1, 3, 574, "", 0, 1, 3, 1426, "", 0, 1, 3, 178,
            "", 0, 1, 3, 1764, "", 0, 1), new ActionSpec(331, 1264, 80, 1, "auto_sync", 3, 139, "", 0, 1),
            new ActionSpec(294, 746, 80, 5, "bluetooth_status", 3, 139, "", 0, 1),
            new ActionSpec(346, 1631, 90, 4, "test_phone", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(296, 644, 90, 1, "bluetooth_sco", 3, 139, "", 0, 1),
            new ActionSpec(295, 1180, 80, 1, "bluetooth_name", 1, 1221, "t:1", 0, 1),
            new ActionSpec(252, 372, 90, 0, "set_sms_app", 2, 492, "", 0, 1),
            new ActionSpec(104, 1301, 80, 0, "view_url", 1, 1358, "t:2", 0, 1),
            new ActionSpec(125, 1497, 80, 0, "email_compose", 1, 1879, "t:2:?", 0, 1, 1, 1245, "w:2:?", 0, 1, 1, 877, "s:5:?",
            0, 0),
            new ActionSpec(118, 785, 80, 4, "http_get", 1, 606, "t:1", 0, 1, 1, 1050, "t:2:?", 0, 0, 1, 863, "t:3:?", 0, 0, 1,
            1641, "t:2:?", 0, 0, 1, 1480, "t:1:?", 0, 0, 0, 1590, "1:120:10", 0, 0, 1, 1215, "mime:1:?", 0, 0, 1, 916,
            "f:2:?", 0, 0, 3, 1073, "", 0, 0),
            new ActionSpec(116, 1389, 80, 4, "http_post", 1, 606, "t:1", 0, 1, 1, 1050, "t:2:?", 0, 0, 1, 1836, "f:3:?", 0, 0,
            1, 1641, "t:1:?", 0, 0, 1, 1480, "t:1:?", 0, 0, 0, 1590, "1:120:10", 0, 0, 1, 1010, "mime:1:?", 0, 0, 1,
            916, "f:2:?", 0, 0, 3, 1073, "", 0, 0), new ActionSpec(433, 1656, 80, 1, "mobile_data_direct", 3, 139, "", 0, 1),
            new ActionSpec(450, R.string.an_mobile_data_status, 130, 0, "mobile_data_apn", 3, 1228,
            "", 0, 1, 3, 94, "", 0, 0, 3, 709, "", 0, 0),
            new ActionSpec(735, 733, 80, 1, "mobile_network_mode", 0, 963, "", 0, 1),
            new ActionSpec(114, 1294, 80, 1, "tether_usb", 3, 139, "", 0, 1),
            new ActionSpec(341, 1394, 80, 4, "test_net", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(425, 808, 80, 1, "wifi_status", 3, 139, "", 0, 1),
            new ActionSpec(426, 659, 80, 0, "wifi_control", 0, 1326, "", 0, 1, 3, 803, "", 0, 0, 3, 1895, "", 0, 0),
            new ActionSpec(427, 1247, 80, 2, "wifi_sleep_policy", 0, 253, "", 0, 1),
            new ActionSpec(113, 1343, 80, 1, "tether_wifi", 3, 139, "", 0, 1),
            new ActionSpec(439, 1707, 80, 1, "wimax_status", 3, 139, "", 0, 1),
            new ActionSpec(90, 526, 90, 0, "make_phonecall", 1, 1596, "pv:1:?", 1, 1, 3, 669, "", 0, 0),
            new ActionSpec(910, 427, 90, 0, "call_log", 0, 1326, "", 0, 1),
            new ActionSpec(95, 1064, 90, 1, "block_phonecalls", 1, 829, "pv:2:?", 1, 1, 3, 1368, "", 0, 0),
            new ActionSpec(97, 887, 90, 1, "divert_phonecalls", 1, 128, "pv:2:?", 1, 1, 1, 1034, "pv:2", 1, 1, 3, 1368, "", 0,
            0), new ActionSpec(99, 1500, 90, 0, "revert_phonecalls", 1, 1596, "pv:1:?", 1, 1, 3, 1368, "", 0, 0),
            new ActionSpec(111, 326, 90, 0, "mms_compose", 1, 1879, "pv:1:?", 1, 1, 1, 1245, "t:1:?", 0, 1, 1, 877, "s:5:?", 0,
            0, 1, 122, "f:2", 0, 0),
            new ActionSpec(250, 1124, 90, 0, "sms_compose", 1, 1879, "pv:1:?", 1, 1, 1, 877, "s:5:?", 0, 0),
            new ActionSpec(909, 1800, 90, 0, "contacts", 0, 284, "", 0, 1), new ActionSpec(733, 391, 90, 0, null),
            new ActionSpec(732, 940, 90, 1, "radio_status", 3, 139, "", 0, 1),
            new ActionSpec(41, 1561, 90, 4, "send_sms", 1, 1596, "pv:3", 1, 1, 1, 877, "s:5", 0, 0, 3, 1277, "", 0, 0),
            new ActionSpec(42, 1311, 90, 4, "data_sms", 1, 1596, "pv:3", 1, 1, 0, 206, "0:65535:60000", 0, 0, 1, 1682, "t:5", 0,
            0), new ActionSpec(734, 849, 90, 0, "silence_ringer"), new ActionSpec(731, 448, 90, 0, "take_call"),
            new ActionSpec(46, 1785, 102, 4, "create_scene", 1, 1221, "sname:1", 0, 1),
            new ActionSpec(69, 1142, 102, 4, "scene_element_create", 1, 380, "sname:1", 0, 1, 0, 284, "", 0, 1, 3, 1395, "true",
            0, 0, 1, 317, "t:20", 0, 0),
            new ActionSpec(73, 933, 102, 4, "scene_element_destroy", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1),
            new ActionSpec(47, 990, 102, 0, "show_scene", 1, 1221, "sname:1", 0, 1, 0, 925, "", 0, 1, 0, 4, "0:200:100", 0, 0,
            0, 1166, "0:200:100", 0, 0, 0, 1461, "", 0, 0, 3, 1306, "true", 0, 0, 3, 1330, "true", 0, 0),
            new ActionSpec(48, 165, 102, 4, "hide_scene", 1, 1221, "sname:1", 0, 1, 0, 1461, "", 0, 0),
            new ActionSpec(49, 38, 102, 4, "destroy_scene", 1, 1221, "sname:1", 0, 1),
            new ActionSpec(194, 1512, 102, 4, "test_scene", 1, 1221, "sname:1", 0, 1, 0, 1966, "", 0, 0, 1, 1746, "uvar:1", 0,
            0),
            new ActionSpec(195, 1476, 102, 4, "scene_element_test", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0, 1966,
            "", 0, 0, 1, 1746, "uvar:1", 0, 0),
            new ActionSpec(60, 763, 102, 4, "scene_element_add_geomarker", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1,
            1, 1250, "latlong:1", 0, 0, 1, 801, "t:1:?", 0, 0, 1, 1114, "col:1:?", 0, 0, 0, 1365, "6:100:14", 0, 0, 0,
            296, "", 0, 0, 1, 520, "col:1:?", 0, 0, 4, 1197, "", 0, 0),
            new ActionSpec(63, 438, 102, 4, "scene_element_delete_geomarker", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0,
            1, 1, 1250, "latlong:1:?", 0, 0, 1, 801, "t:1:?", 0, 0),
            new ActionSpec(68, 1297, 102, 4, "scene_element_focus", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 3, 139,
            "", 0, 1),
            new ActionSpec(57, 1423, 102, 0, "scene_element_position", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0,
            1717, "", 0, 0, 0, 1273, "", 0, 1, 0, 1304, "", 0, 1, 0, 86, "0:5000:400", 0, 0),
            new ActionSpec(58, 1568, 102, 0, "scene_element_size", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0, 1717,
            "", 0, 0, 0, 384, "", 0, 1, 0, 821, "", 0, 1, 0, 86, "0:4000:400", 0, 0),
            new ActionSpec(67, 1205, 102, 0, "scene_element_depth", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0, 1912,
            "1:200:1", 0, 1),
            new ActionSpec(53, 34, 102, 4, "scene_element_web_control", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0,
            963, "", 0, 1, 1, 304, "", 0, 1),
            new ActionSpec(64, 1603, 102, 4, "scene_element_map_control", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0,
            963, "", 0, 1, 1, 304, "latlong:1", 0, 0),
            new ActionSpec(66, 1469, 102, 0, "scene_element_image", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 4, 1721,
            "", 0, 1),
            new ActionSpec(54, 716, 102, 0, "scene_element_text_colour", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 1,
            1299, "col:1", 0, 1),
            new ActionSpec(71, 274, 102, 0, "scene_element_text_size", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0,
            1365, "6:160:16", 0, 1),
            new ActionSpec(51, 1344, 102, 0, "scene_element_text", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0, 1342,
            "", 0, 1, 1, 820, "t:3:?", 0, 1),
            new ActionSpec(50, 1822, 102, 0, "scene_element_value", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0, 304,
            "", 0, 1),
            new ActionSpec(55, 252, 102, 0, "scene_element_background_colour", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0,
            1, 1, 1299, "col:1", 0, 1, 1, 1361, "col:1", 0, 1),
            new ActionSpec(56, 556, 102, 0, "scene_element_border", 1, 380, "sname:1", 0, 1, 1, 1921, "sename:1", 0, 1, 0, 384,
            "0:100:1", 0, 1, 1, 1299, "col:1", 0, 1),
            new ActionSpec(65, 1424, 102, 0, "scene_element_visibility", 1, 380, "sname:1", 0, 1, 1, 1387, "sename:1", 0, 1, 3,
            139, "", 0, 1, 0, 86, "0:5000:400", 0, 0), new ActionSpec(300, 147, 105, 8, "anchor"),
            new ActionSpec(544, 1339, 110, 0, "timer_widget_control", 1, 1221, "at:1", 0, 1, 0, 284, "", 0, 1),
            new ActionSpec(546, 855, 110, 0, "timer_widget_set", 1, 1221, "at:1", 0, 1, 0, 881, "0:59", 0, 1, 0, 523, "0:59", 0,
            1, 0, 235, "0:23", 0, 1, 0, 611, "0:60", 0, 1),
            new ActionSpec(347, 1163, 110, 0, "test_tasker", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(140, 401, 110, 0, "change_icon_set", 1, 809, "i:1:?", 0, 1, 1, 955, "i:1", 0, 1),
            new ActionSpec(135, 896, 105, 0, "goto", 0, 284, "", 0, 1, 0, 1596, "1:60", 0, 1, 1, 801, "w:1", 0, 1),
            new ActionSpec(37, 109, 105, 0, "if"), new ActionSpec(43, 735, 105, 0, "else"), new ActionSpec(38, 1143, 105, 8, "if"),
            new ActionSpec(39, 675, 105, 0, "for", 1, 321, "uvar:1", 0, 1, 1, 1708, "t:1", 0, 1),
            new ActionSpec(40, 522, 105, 8, "for"),
            new ActionSpec(126, 36, 105, 0, "return", 1, 304, "t:1", 0, 1, 3, 961, "true", 0, 1),
            new ActionSpec(131, 507, 35, 0, "javascript", 1, 1050, "f:1", 0, 1, 1, 1949, "jsl:3:?", 0, 0, 3, 276, "true", 0, 0,
            0, 1874, "1:50:45", 0, 0),
            new ActionSpec(129, 1730, 35, 0, "javascriptlet", 1, 1230, "js:999", 0, 1, 1, 1949, "jsl:3:?", 0, 0, 3, 276, "true",
            0, 0, 0, 1874, "1:50:45", 0, 0),
            new ActionSpec(130, 1824, 105, 0, "run_task", 1, 1221, "m:1", 0, 1, 0, 1150, "0:10", 0, 0, 1, 1581, "t:1:?", 0, 1,
            1, 1178, "t:1:?", 0, 1, 1, 1742, "uvar:1:?", 0, 0, 3, 961, "", 0, 0),
            new ActionSpec(159, 1795, 110, 0, "toggle_profile", 1, 1221, "prof:1", 0, 1, 0, 139, "", 0, 1),
            new ActionSpec(134, 1210, 110, 4, "run_action", 1, 1326, "act:2:?", 0, 1),
            new ActionSpec(152, 199, 110, 0, "change_widget_icon", 1, 1221, "a:1", 0, 1, 4, 1197, "", 0, 0),
            new ActionSpec(155, 1506, 110, 0, "change_widget_text", 1, 1221, "a:1", 0, 1, 1, 801, "t:1:?", 0, 1),
            new ActionSpec(139, 1562, 110, 0, "disable_tasker"),
            new ActionSpec(138, 1929, 110, 0, "set_tasker_icon", 4, 1197, "", 0, 0),
            new ActionSpec(133, 1266, 110, 4, "set_tasker_pref", 0, 139, "", 0, 1, 0, 304, "", 0, 1, 3, 304, "", 0, 1),
            new ActionSpec(137, 11, 105, 0, "stop", 3, 969, "", 0, 0, 1, 1088, "m:1:?", 0, 1),
            new ActionSpec(30, 580, 105, 0, "wait", 0, 1479, "0:999", 0, 1, 0, 881, "0:59", 0, 1, 0, 523, "0:59", 0, 1, 0, 235,
            "0:23", 0, 1, 0, 611, "0:60", 0, 1),
            new ActionSpec(35, 1680, 105, 0, "wait_until", 0, 1479, "0:999", 0, 1, 0, 881, "0:59", 0, 1, 0, 523, "0:59", 0, 1,
            0, 235, "0:23", 0, 1, 0, 611, "0:60", 0, 1),
            new ActionSpec(345, 1978, 120, 4, "test_variable", 0, 284, "", 0, 1, 1, 1682, "", 0, 1, 1, 1746, "uvar:1", 0, 1),
            new ActionSpec(355, 1950, 120, 0, "array_push", 1, 1221, "uvar:1", 0, 1, 0, 1342, "1:999999", 0, 1, 1, 304, "t:1",
            0, 1, 3, 1106, "", 0, 0),
            new ActionSpec(356, 411, 120, 0, "array_pop", 1, 321, "uvar:1", 0, 1, 0, 1342, "1:999999", 0, 1, 1, 1248, "t:1:?",
            0, 1), new ActionSpec(369, 1418, 120, 0, "array_process", 1, 321, "uvar:1", 0, 1, 0, 284, "", 0, 1),
            new ActionSpec(357, 318, 120, 0, "array_clear", 1, 1221, "uvar:1", 0, 1),
            new ActionSpec(549, 88, 120, 0, "clear_variable", 1, 1221, "uvar:1:?", 0, 1, 3, 1047, "", 0, 0),
            new ActionSpec(596, 682, 120, 0, "convert_variable", 1, 1221, "uvar:1", 0, 1, 0, 1557, "", 0, 1, 1, 1746,
            "uvar:1:?", 0, 0),
            new ActionSpec(890, 806, 120, 0, "dec_variable", 1, 1221, "uvar:1", 0, 1, 0, 304, "1:60", 0, 1, 0, 1511, "", 0, 0),
            new ActionSpec(888, 805, 120, 0, "inc_variable", 1, 1221, "uvar:1", 0, 1, 0, 304, "1:60", 0, 1, 0, 1511, "", 0, 0),
            new ActionSpec(592, 157, 120, 0, "join_variable", 1, 1221, "uvar:1", 0, 1, 1, 725, "t:1", 0, 1, 3, 726, "", 0, 0),
            new ActionSpec(597, 1658, 120, 0, "section_variable", 1, 1221, "uvar:1", 0, 1, 0, 497, "1:100:1", 0, 1, 0, 107,
            "1:100:1", 0, 1, 3, 693, "", 0, 0, 1, 1746, "uvar:1:?", 0, 0),
            new ActionSpec(595, 149, 120, 0, "query_variable", 1, 1040, "t:3:?", 0, 0, 1, 321, "uvar:1", 0, 1, 0, 53, "", 0, 0,
            1, 792, "t:1:?", 0, 0, 1, 83, "b:2:?", 0, 0, 1, 1814, "sname", 0, 0, 0, 1874, "1:600:40", 0, 0, 3, 847,
            "true", 0, 0),
            new ActionSpec(598, 613, 120, 0, "search_replace_variable", 1, 321, "uvar:1", 0, 1, 1, 1440, "t:1", 0, 1, 3, 201,
            "", 0, 0, 3, 1529, "", 0, 0, 3, 219, "", 0, 0, 1, 1023, "uvar:1:?", 0, 0, 3, 1098, "", 0, 0, 1, 1965,
            "t:1:?", 0, 1),
            new ActionSpec(547, 85, 120, 0, "set_variable", 1, 1221, "uvar:1", 0, 1, 1, 966, "t:3", 0, 1, 3, 1574, "", 0, 0, 3,
            560, "", 0, 0),
            new ActionSpec(590, 1039, 120, 0, "split_variable", 1, 1221, "uvar:1", 0, 1, 1, 698, "t:1:?", 0, 1, 3, 529, "", 0,
            0),
            new ActionSpec(545, 1756, 120, 0, "set_variable_random", 1, 1221, "uvar:1", 0, 1, 0, 1494, "", 0, 1, 0, 1832, "", 0,
            1),
            new ActionSpec(558, R.string.an_android_notifier, 130, 0, "android_notifier", 1, 1040,
            "t:1", 0, 1, 1, 877, "t:4", 0, 0),
            new ActionSpec(371, R.string.an_astrid, 130, 0, "astrid", 0, 306, "", 0, 1),
            new ActionSpec(555, R.string.an_beyondpod, 130, 0, "beyondpod", 0, 306, "", 0, 1),
            new ActionSpec(568, R.string.an_dailyroads, 130, 0, "dailyroads", 0, 306, "", 0, 1),
            new ActionSpec(599, R.string.an_duetoday, 130, 0, "duetoday", 0, 306, "", 0, 1),
            new ActionSpec(911, R.string.an_gentlealarm, 130, 0, "gentlealarm", 1, 1221, "w:1:?",
            0, 1, 3, 139, "", 0, 1),
            new ActionSpec(456, R.string.an_jd_data, 130, 0, "jd_data", 0, 139, "", 0, 1),
            new ActionSpec(395, R.string.an_jd_status, 130, 0, "jd_status", 3, 139, "", 0, 1),
            new ActionSpec(556, R.string.an_newsrob, 130, 0, "newsrob", 0, 306, "", 0, 1),
            new ActionSpec(643, R.string.an_officetalk, 130, 0, null, 0, 306, "", 0, 1, 0, 794, "",
            0, 1),
            new ActionSpec(442, R.string.an_sleepbot, 130, 0, "sleepbot", 0, 1293, "", 0, 1, 1,
            1519, "t:4:?", 0, 0), new ActionSpec(553, R.string.an_smsbackup, 130, 0, "smsbackup"),
            new ActionSpec(444, R.string.an_teslaled, 130, 0, "teslaled", 0, 139, "", 0, 1, 0, 357,
            "0:100:0", 0, 0),
            new ActionSpec(458, R.string.an_widgetlocker, 130, 0, "widgetlocker", 0, 306, "", 0, 1),
            new ActionSpec(794, 1851, 125, 0, "zoom_element_position", 1, 1921, "zelem:1", 0, 1, 0, 1717, "", 0, 0, 0, 1273, "",
            0, 1, 0, 1304, "", 0, 1),
            new ActionSpec(795, 1951, 125, 0, "zoom_element_size", 1, 1921, "zelem:1", 0, 1, 0, 1717, "", 0, 0, 0, 384, "", 0,
            1, 0, 821, "", 0, 1),
            new ActionSpec(793, 1614, 125, 0, "zoom_element_state", 1, 1921, "zelem:1", 0, 1, 0, 1817, "1:20", 0, 1),
            new ActionSpec(761, 924, 125, 0, "zoom_element_image", 1, 1921, "zelem:1", 0, 1, 1, 1618, "iuri:3:?", 0, 1),
            new ActionSpec(760, 1715, 125, 0, "zoom_element_alpha", 1, 1921, "zelem:1", 0, 1, 0, 139, "0:255:255", 0, 1),
            new ActionSpec(740, 1846, 125, 0, "zoom_element_text", 1, 1921, "zelem:1", 0, 1, 1, 820, "w:3", 0, 1),
            new ActionSpec(741, 1606, 125, 0, "zoom_element_text_size", 1, 1921, "zelem:1", 0, 1, 0, 1365, "6:160:20", 0, 1),
            new ActionSpec(742, 665, 125, 0, "zoom_element_text_colour", 1, 1921, "zelem:1", 0, 1, 1, 1299, "col:1", 0, 1),
            new ActionSpec(762, 1446, 125, 0, "zoom_element_colour", 1, 1921, "zelem:1", 0, 1, 1, 1299, "col:1", 0, 1, 1, 1361,
            "col:1", 0, 1),
            new ActionSpec(721, 119, 125, 0, "zoom_element_visibility", 1, 1921, "zelem:1", 0, 1, 3, 139, "", 0, 1)};

    // category key -> category name resource
    public static final Map actionTitleIds = new HashMap();
    /**
     * Category key to the theme attribute used for that category's icon. Every key of
     * actionTitleIds except 140 is covered. getCategoryIcon unboxes the lookup, so asking for a
     * key missing here throws NullPointerException.
     */
    private static final Map categoryIcons = new HashMap();
    /**
     * Action code to the name of the Android system setting the action changes, read by
     * getSettingsActionName. The static block compares its size with the number of setting-style
     * specs that have no options.
     */
    private static final Map settingKeys = new HashMap();
    /**
     * Action code to a settings screen. Most entries are intent action strings. For codes 251 and
     * 257 the value is a class inside com.android.settings, which refreshAvailability turns into a
     * component intent through createSettingsIntent. getAndroidSettings hands out this same map.
     */
    private static final Map settingsIntents = new HashMap();
    /**
     * Volume-style action code to the AudioManager stream it controls. getStreamIndex reads it,
     * and refreshAvailability probes each stream in it one by one.
     */
    private static final Map actionStreams = new HashMap();

    /**
     * Every built-in code in table order, with a duplicated code appearing once per entry.
     * appendActionXml walks this list.
     */
    private static       List allActionCodes = new ArrayList();
    /**
     * Category keys taken from actionTitleIds. Their first order is whatever HashMap iteration
     * gives, and initActionLists reorders them. A category index therefore means the same key only
     * while that order is unchanged.
     */
    private static       List categoryKeys = new ArrayList();
    /**
     * Code to position in actionSpecs. For a code present twice, the later position wins because
     * put overwrites the earlier one.
     */
    private static       Map actionIndexes = new HashMap();
    /**
     * Category key to the list of its codes, later sorted by initActionLists. Key 100 keeps an
     * empty list because no table entry uses it; plugin actions in that category are counted
     * through PluginEvents instead.
     */
    private static Map categoryActions = new HashMap();
    /**
     * categoryActions split by ActionSpec.hasExtraOption. Codes with the extra option go here, and
     * the rest go to categoryOtherActions. Both lists keep table order, because initActionLists
     * sorts only categoryActions.
     */
    private static Map categorySettingActions = new HashMap();
    private static Map categoryOtherActions = new HashMap();

    /**
     * Display names parallel to actionSpecs, filled by initActionNames. The field is null before
     * that, so a lookup by index or by name throws NullPointerException until it has run.
     */
    private static String[] actionNames = null;

    /**
     * Three encoder constants in the same order as audioFormatCodes and audioFormatNames.
     * getOptionValues offers the names for argument 3 of sound_record (455).
     */
    public static final int[] audioFormatIds    = {MediaRecorder.AudioEncoder.AMR_NB,
                                                   MediaRecorder.AudioEncoder.AMR_WB,
                                                   MediaRecorder.AudioEncoder.AAC};
    public static final String[] audioFormatCodes = {"amrn", "amrw", "aac"};
    private static final String[] audioFormatNames  = {"AMR Narrowband", "AMR Wideband", "AAC"};


    public static final int[] audioSources = {2, 1, 3, 4, 3};

    /**
     * Labels that getOptionValues offers for argument 4 of sound_record (455). It has five
     * entries, like containerExtensions.
     */
    public static final String[] containerNames = {"MP4", "3GPP", "AMR Narrowband", "AMR Wideband", "AMR Narrowband"};
    public static final String[] containerCodes = {"mp4", "3gpp", "amrn", "amrw"};
    public static final String[] containerExtensions = {"mp4", "3gp", "amr", "awb", "amr"};

    public static final String[] micSourceNames = {"def", "mic", "callout", "callin", "call"};

    /**
     * Position 0 holds null, so getIntentCategory(0) yields null and the named categories sit at
     * positions 1 to 12. findIntentCategory returns a position in this array.
     */
    private static String[] intentCategories = { null,
                                                 "android.intent.category.DEFAULT",
                                                 "android.intent.category.ALTERNATIVE",
                                                 "android.intent.category.BROWSABLE",
                                                 "android.intent.category.CAR_DOCK",
                                                 "android.intent.category.DESK_DOCK",
                                                 "android.intent.category.HOME",
                                                 "android.intent.category.INFO",
                                                 "android.intent.category.LAUNCHER",
                                                 "android.intent.category.PREFERENCE",
                                                 "android.intent.category.SELECTED_ALTERNATIVE",
                                                 "android.intent.category.TAB",
                                                 "android.intent.category.TEST",
    };

    /**
     * Maps indexes 0 to 3 onto 1, 2, 0 and 8 in turn, so getOrdinalFlag(3) gives 8. An index
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static final int getOrdinalFlag(int whichFlag) {
        return ordinalFlags[whichFlag];
    }

    static {
        // The keys put here are the category keys. The loops below create one list per key. Every
        // category value used in actionSpecs must appear here first; otherwise the spec loop gets
        // a null list, and class initialisation fails with NullPointerException. Key 100 is the
        // category of the shared plugin spec.
        actionTitleIds.put(10, 936);
        actionTitleIds.put(35, 1230);
        actionTitleIds.put(15, 788);
        actionTitleIds.put(20, 356);
        actionTitleIds.put(30, 506);
        actionTitleIds.put(40, 889);
        actionTitleIds.put(45, 815);
        actionTitleIds.put(50, 871);
        actionTitleIds.put(52, 1048);
        actionTitleIds.put(55, 1466);
        actionTitleIds.put(60, 260);
        actionTitleIds.put(65, 510);
        actionTitleIds.put(80, 249);
        actionTitleIds.put(90, 939);
        actionTitleIds.put(100, 636);
        actionTitleIds.put(102, 1863);
        actionTitleIds.put(104, 1591);
        actionTitleIds.put(105, 303);
        actionTitleIds.put(110, 44);
        actionTitleIds.put(120, 1812);
        actionTitleIds.put(125, 897);
        actionTitleIds.put(130, 1922);
        // Category 140 is the one used by every spec whose name is deprecated. isRemovedAction
        // tests for it, getActionDisplayName adds [REMOVED] to its names, and getSortedActionNames
        // leaves them out.
        actionTitleIds.put(140, R.string.blank);

        // Icons by category key. There is no entry for 140, so getCategoryIcon(140) fails when it
        // unboxes the result.
        categoryIcons.put(10, R.attr.iconAlert);
        categoryIcons.put(15, R.attr.iconContextApp);
        categoryIcons.put(20, R.attr.iconAudio);
        categoryIcons.put(30, R.attr.iconProperties);
        categoryIcons.put(40, R.attr.iconDisplay);
        categoryIcons.put(45, R.attr.iconLocked);
        categoryIcons.put(50, R.attr.iconDir);
        categoryIcons.put(52, R.attr.iconCrop);
        categoryIcons.put(55, R.attr.iconMouse);
        categoryIcons.put(60, R.attr.iconContextLoc);
        categoryIcons.put(65, R.attr.iconCamera);
        categoryIcons.put(80, R.attr.iconNetwork);
        categoryIcons.put(90, R.attr.iconPhone);
        categoryIcons.put(100, R.attr.iconPlugin);
        categoryIcons.put(102, R.attr.iconPicture);
        categoryIcons.put(35, R.attr.iconScript);
        categoryIcons.put(104, R.attr.iconAndroid);
        categoryIcons.put(105, R.attr.iconTask);
        categoryIcons.put(110, R.attr.iconAction);
        categoryIcons.put(120, R.attr.iconVariable);
        categoryIcons.put(125, R.attr.iconAppZoom);
        categoryIcons.put(130, R.attr.iconThirdParty);

        // Setting names for the setting-style actions. getSettingsActionName returns null for any
        // code not listed here.
        settingKeys.put(808, "screen_brightness_mode");
        settingKeys.put(810, "screen_brightness");
        settingKeys.put(333, "airplane_mode_on");
        settingKeys.put(822, "accelerometer_rotation");
        settingKeys.put(136, "sound_effects_enabled");
        settingKeys.put(177, "haptic_feedback_enabled");
        settingKeys.put(812, "screen_off_timeout");
        settingKeys.put(820, "stay_on_while_plugged_in");
        settingKeys.put(427, "wifi_sleep_policy");
        settingKeys.put(259, "notification_light_pulse");

        // Keys 251 and 257 store a class name rather than an intent action, and
        // refreshAvailability probes them through createSettingsIntent. Every other entry is
        // probed as an action intent.
        settingsIntents.put(200, "android.settings.SETTINGS");
        settingsIntents.put(236, "android.settings.ACCESSIBILITY_SETTINGS");
        settingsIntents.put(199, "android.settings.ADD_ACCOUNT_SETTINGS");
        settingsIntents.put(201, "android.settings.AIRPLANE_MODE_SETTINGS");
        settingsIntents.put(202, "android.settings.APN_SETTINGS");
        settingsIntents.put(216, "android.settings.APPLICATION_SETTINGS");
        settingsIntents.put(251, "com.android.settings.BatteryInfo");
        settingsIntents.put(205, "android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        settingsIntents.put(198, "android.settings.DEVICE_INFO_SETTINGS");
        settingsIntents.put(959, "android.settings.DREAM_SETTINGS");
        settingsIntents.put(218, "android.settings.BLUETOOTH_SETTINGS");
        settingsIntents.put(220, "android.settings.DATA_ROAMING_SETTINGS");
        settingsIntents.put(203, "android.settings.DATE_SETTINGS");
        settingsIntents.put(222, "android.settings.DISPLAY_SETTINGS");
        settingsIntents.put(210, "android.settings.INPUT_METHOD_SETTINGS");
        settingsIntents.put(204, "android.settings.INTERNAL_STORAGE_SETTINGS");
        settingsIntents.put(224, "android.settings.LOCALE_SETTINGS");
        settingsIntents.put(208, "android.settings.LOCATION_SOURCE_SETTINGS");
        settingsIntents.put(226, "android.settings.MANAGE_APPLICATIONS_SETTINGS");
        settingsIntents.put(227, "android.settings.MEMORY_CARD_SETTINGS");
        settingsIntents.put(228, "android.settings.NETWORK_OPERATOR_SETTINGS");
        settingsIntents.put(956, "android.settings.NFC_SETTINGS");
        settingsIntents.put(958, "android.settings.NFC_PAYMENT_SETTINGS");
        settingsIntents.put(957, "android.settings.NFCSHARING_SETTINGS");
        settingsIntents.put(257, "com.android.settings.fuelgauge.PowerUsageSummary");
        settingsIntents.put(238, "android.settings.PRIVACY_SETTINGS");
        settingsIntents.put(229, "android.settings.QUICK_LAUNCH_SETTINGS");
        settingsIntents.put(231, "android.search.action.SEARCH_SETTINGS");
        settingsIntents.put(230, "android.settings.SECURITY_SETTINGS");
        settingsIntents.put(232, "android.settings.SOUND_SETTINGS");
        settingsIntents.put(211, "android.settings.SYNC_SETTINGS");
        settingsIntents.put(234, "android.settings.USER_DICTIONARY_SETTINGS");
        settingsIntents.put(212, "android.settings.WIFI_IP_SETTINGS");
        settingsIntents.put(206, "android.settings.WIFI_SETTINGS");
        settingsIntents.put(214, "android.settings.WIRELESS_SETTINGS");

        // These entries decide which codes getStreamIndex knows and which stream checks
        // refreshAvailability makes.
        actionStreams.put(307, AudioManager.STREAM_MUSIC);
        actionStreams.put(304, AudioManager.STREAM_RING);
        actionStreams.put(308, AudioManager.STREAM_SYSTEM);
        actionStreams.put(306, AudioManager.STREAM_VOICE_CALL);
        actionStreams.put(309, AudioManager.STREAM_DTMF);
        actionStreams.put(305, AudioManager.STREAM_NOTIFICATION);
        actionStreams.put(303, AudioManager.STREAM_ALARM);
        // Bluetooth SCO stream
        actionStreams.put(311, 6);

        // Must run before the spec loop, because it creates the three empty lists for each
        // category and fixes the first order of categoryKeys. A key added to actionTitleIds later
        // would have no lists here.
        for (Object o : actionTitleIds.keySet()) {
            Integer categoryKey = (Integer) o;
            categoryKeys.add(categoryKey);

            categoryActions.put(categoryKey, new ArrayList());
            categorySettingActions.put(categoryKey, new ArrayList());
            categoryOtherActions.put(categoryKey, new ArrayList());
        }

        // Counts setting-style specs that report no options. The check after the loop expects this
        // to equal the number of settingKeys entries.
        int unknownSettingCount = 0;
        // A single pass in table order. It records each code's position, adds the code to the full
        // list and to its category list, then files it as a setting or an other action. For
        // example, the first entry, code 115 in category 140, maps 115 to position 0 and lands in
        // the 140 lists.
        for (int i = 0; i < actionSpecs.length; i++) {
            ActionSpec actionSpec = actionSpecs[i];

            actionIndexes.put(actionSpec.code, i);
            allActionCodes.add(actionSpec.code);

            ((List) categoryActions.get(actionSpec.category)).add(actionSpec.code);
            // hasExtraOption chooses the setting list, and entries there that also lack options
            // count toward the check below.
            if (actionSpec.hasExtraOption()) {
                if (!actionSpec.hasOptions()) {
                    unknownSettingCount++;
                }

                ((List) categorySettingActions.get(actionSpec.category)).add(actionSpec.code);
            }
            else {
                ((List) categoryOtherActions.get(actionSpec.category)).add(actionSpec.code);
            }
        }

        // A mismatch only logs a warning, and class initialisation carries on either way.
        if (unknownSettingCount != settingKeys.size()) {
            Log.warn("ActionSpecs", "fewer android setting strings defined" +
                    " than settings action codes");
        }
    }

    /**
     * One-shot guards for the GPS, camera and torch probes in markUnavailable, so each probe runs
     * at most once. Nothing in this class sets them back to false, not even refreshAvailability
     * with forceReset.
     */
    private static boolean gpsChecked = false;
    private static boolean cameraChecked = false;
    private static boolean torchChecked = false;

    /**
     * Lists the codes that start out disabled. Every other code, including unknown codes and
     * plugin codes, gives true.
     */
    public static boolean isDefaultEnabled(int actionCode) {
        switch (actionCode) {
            case 15:
            case 16:
            case 18:
            case 41:
            case 42:
            case 53:
            case 59:
            case 90:
            case 95:
            case 97:
            case 112:
            case 116:
            case 118:
            case 123:
            case 124:
            case 129:
            case 131:
            case 150:
            case 151:
            case 333:
            case 400:
            case 404:
            case 405:
            case 406:
            case 408:
            case 409:
            case 410:
            case 417:
            case 544:
            case 546:
            case 664:
            case 665:
            case 701:
            case 702:
            case 703:
            case 731:
            case 732:
            case 733:
            case 734:
            case 775:
            case 776:
            case 877:
            case 915:
            case 941:
                return false;
            default:
                return true;
        }
    }

    /**
     * True only for codes 39 and 37, the first entries named for and if. The other entries with
     * those names, 40 and 38, and else (43) give false.
     */
    public static boolean isControlFlow(int actionCode) {
        return actionCode == 39 ||
               actionCode == 37;
    }

    /**
     * True for exactly the seven codes that getPopupType lists, which are also the codes
     * getLayoutGroup names.
     */
    public static boolean hasPopupType(int actionCode) {
        return getPopupType(actionCode) != -1;
    }

    /**
     * The whole-scene actions, going by their table names: create (46), show (47), hide (48),
     * destroy (49) and test scene (194).
     */
    public static boolean isSceneAction(int actionCode) {
        return actionCode == 48 ||
               actionCode == 47 ||
               actionCode == 49 ||
               actionCode == 46 ||
               actionCode == 194;
    }

    /**
     * Element actions are the rest of category 102. getActionCategory indexes the table directly,
     * so an unknown code below 1000 throws ArrayIndexOutOfBoundsException. A plugin code yields
     * category 100 and so false.
     */
    public static boolean isSceneElementAction(int actionCode) {
        return getActionCategory(actionCode) == 102 &&
               !isSceneAction(actionCode);
    }

    // index of the argument holding the popup layout, or -1
    public static int getPopupType(int actionCode) {
        // Each code and argument pair here must match getLayoutGroup, createActionDisplay and
        // getLayoutForAction, so adding a popup action means updating all four. Lock (15), for
        // example, uses argument 6, whose spec in the table is "sname".
        switch (actionCode) {
            case 15:
            case 552:
                return 6;
            case 436:
                return 4;
            case 550:
                return 3;
            case 551:
                return 2;
            case 595:
                return 5;
            case 941:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Push (355), pop (356) and clear (357) count as array actions; array_process (369) does not.
     */
    public static boolean isArrayAction(int actionCode) {
        return actionCode == 355 ||
               actionCode == 356 ||
               actionCode == 357;
    }

    /**
     * The four notification variants in the table: plain (523), LED (525), vibrate (536) and sound
     * (538).
     */
    public static boolean isNotificationAction(int actionCode) {
        switch (actionCode) {
            case 523:
            case 525:
            case 536:
            case 538:
                return true;
            default:
                return false;
        }
    }

    /**
     * Inclusive range 11 to 13. No entry in actionSpecs uses these codes.
     */
    public static boolean isLegacyAction(int actionCode) {
        return actionCode >= 11 &&
               actionCode <= 13;
    }

    /**
     * Gives the table position, or -1 for a code that actionIndexes does not hold.
     */
    private static int indexOfAction(int actionCode) {
        Integer index = (actionIndexes == null)
                ? null
                : (Integer) actionIndexes.get(actionCode);
        return (index == null) ? -1 : index;
    }

    /**
     * Maps 0 to 3, 1 to 2, and anything else to 1. toggleSwitchIndex reverses it for 0 to 2: 1
     * becomes 2 here and 2 becomes 1 there.
     */
    public static int mapSwitchIndex(int infoKey) {
        return (infoKey == 0)
                ? 3
                : (infoKey == 1)
                ? 2
                : 1;
    }


    /**
     * Delegates to the spec, so plugin codes get their count from the shared plugin spec. An
     * unknown code below 1000 throws, because getActionSpec indexes position -1.
     */
    public static int getOptionValueCount(int actionCode, int optIndex) {
        return getActionSpec(actionCode).getArgValueCount(optIndex);
    }

    /**
     * categoryIndex is an index into categoryKeys, not a key. For the plugin key 100, index counts
     * plugin actions rather than built-in ones.
     */
    public static int getActionCode(int categoryIndex, int index, int type) {
        // An index past the end of the category's list throws IndexOutOfBoundsException; for a
        // category with three codes, the valid indexes are 0 to 2. After initActionLists the list
        // is sorted, so the same index can name a different code than before.
        int categoryKey = (Integer) categoryKeys.get(categoryIndex);
        return (categoryKey == 100) ?
               PluginEvents.getCodeAt(PluginEventType.Action, index) :
               ((Integer) ((List) categoryActions.get(categoryKey)).get(index));
    }

    /**
     * Starts from plain text without suggestions. Only PassCode and CapWords build on that value;
     * the other cases replace it. CapWords yields text, no suggestions and capitalised words, and
     * types without a case keep the starting value.
     */
    public static int getInputType(TextEntryType argType) {
        int inType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

        switch (argType) {
            case PassCode:
                inType = InputType.TYPE_CLASS_NUMBER;
                // falls through: the 0x2000 flag is also TYPE_NUMBER_FLAG_DECIMAL
            case CapWords:
                inType |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case CapLetters:
                inType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case NumericDecimal:
                inType = InputType.TYPE_CLASS_NUMBER |
                         InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case NumericInteger:
                inType = InputType.TYPE_CLASS_NUMBER |
                         InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case Password:
                inType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case PhoneNumber:
                inType = InputType.TYPE_CLASS_PHONE;
                break;
            default:
                break;
        }

        return inType;
    }

    /**
     * Builds the standard SET_ALARM intent with hour and minutes. A null or empty message leaves
     * the MESSAGE extra out. SKIP_UI is the inverse of showUi. refreshAvailability also builds one
     * with 0, 0, null and false only to ask whether any activity handles it.
     */
    public static Intent buildSetAlarmIntent(int hour, int minutes, String message, boolean showUi) {
        Intent intent = new Intent("android.intent.action.SET_ALARM");
        intent.putExtra("android.intent.extra.alarm.HOUR", hour);
        intent.putExtra("android.intent.extra.alarm.MINUTES", minutes);
        if (!TextUtils.isEmpty(message))
            intent.putExtra("android.intent.extra.alarm.MESSAGE", message);
        intent.putExtra("android.intent.extra.alarm.SKIP_UI", !showUi);
        return intent;
    }

    /**
     * The prefix Plugin followed by the number, so tag 3 gives Plugin3. isPluginName tests for the
     * same prefix.
     */
    public static String pluginName(long pluginTag) {
        return "Plugin" + pluginTag;
    }

    /**
     * Picks a group name for the action, or null when no case matches. A plugin is named by the
     * caller's index, not by its code. For show_scene (47), the scene name comes from argument 0
     * after variable replacement, and argument 6 being true makes getSceneGroupName return null.
     * JavaScript actions (129, 131) are named by index unless the script check sends them to the
     * proxy group.
     */
    public static String getActionTitle(Context context, ActionItem action, Bundle
            scene, int index) {
        int code = action.getCode();

        String title;

        if (isPluginCode(code)) title = pluginName(index);
        else switch (code) {
            case 15:
                title = getLockGroupName();
                break;
            case 47:
                String sceneName = TaskerVars.replaceVariables(context, action.getStringArg(0).getValue(), scene);
                boolean sceneMenu = action.getBoolArg(6).getValue();
                title = getSceneGroupName(sceneName, sceneMenu);
                break;
            case 101:
            case 134:
            case 810:
                title = "Proxy Group";
                break;
            case 123:
                title = getShellName(index);
                break;
            case 129:
            case 131:
                // scripts with dialogs need the proxy
                if (ScriptChecker.scriptHasDialogs(ScriptChecker.getScriptFromAction(context, action, scene))) {
                    title = "Proxy Group";
                    break;
                }
                Log.debug("ActionSpecs", "non-proxy");
                title = getJsiName(index);
                break;
            case 436:
                title = getEnterKeyGroupName();
                break;
            case 550:
                title = getPopupGroupName();
                break;
            case 551:
                title = getSceneGroupMenu();
                break;
            case 552:
                title = getPopupTaskButtonsGroupName();
                break;
            case 559:
            case 699:
                title = "Speech Group";
                break;
            case 595:
                title = getVariableQueryGroupName();
                break;
            case 902:
                title = "Fix Group";
                break;
            case 903:
                title = "Voice Group";
                break;
            case 941:
                title = getHtmlPopupGroupName();
                break;
            default:
                title = null;
                break;
        }
        return title;
    }

    /**
     * Unboxes the title id, so a key missing from actionTitleIds throws NullPointerException
     * before any resource is read.
     */
    public static String getCategoryName(Resources res, int categoryKey) {
        return ResourceUtils.getString(res, (Integer) actionTitleIds.get(categoryKey));
    }

    /**
     * Resolves the argument's name resource through the spec. For a plugin code this is the shared
     * plugin spec, so every plugin gets the same names.
     */
    public static String getOptionName(Resources res, int actionCode, int argIndex) {
        return ResourceUtils.getString(res, getActionSpec(actionCode).getArgNameResId(argIndex));
    }

    /**
     * Null when showIt is true. Otherwise it is the Scene Group prefix followed by the name, so a
     * scene named Clock gives Scene Group Clock.
     */
    public static String getSceneGroupName(String name, boolean showIt) {
        return showIt ? null : "Scene Group " + name;
    }

    /**
     * Returns the map itself, not a copy, so a caller's changes also change what
     * refreshAvailability probes on its next rebuild.
     */
    public static final Map getAndroidSettings() {
        return settingsIntents;
    }

    /**
     * Builds the preview for a popup argument. Only the code and argument pairs that
     * getLayoutGroup names produce a display; variable query (595) and enter key (436) share the
     * text-input display. A non-null result gets the action's display name joined to its title,
     * which needs initActionNames to have run.
     */
    public static SceneDisplay createActionDisplay(Resources res, int actionCode, int argIndex, Scene scene) {
        SceneDisplay actionDisplay  = null;
        switch (actionCode) {
            case 15:
                if (argIndex == 6)
                    actionDisplay  = StandardScenes.createLockDisplay(res, scene);
                break;
            case 436:
                if (argIndex == 4)
                    actionDisplay = StandardScenes.createTextInputDisplay(res, scene);
                break;
            case 550:
                if (argIndex == 3)
                    actionDisplay = StandardScenes.createPopupDisplay(res, scene);
                break;
            case 551:
                if (argIndex == 2)
                    actionDisplay = StandardScenes.createMenuDisplay(res, scene);
                break;
            case 552:
                if (argIndex == 6)
                    actionDisplay = StandardScenes.createTaskButtonsDisplay(res, scene);
                break;
            case 595:
                if (argIndex == 5)
                    actionDisplay  = StandardScenes.createTextInputDisplay(res, scene);
                break;
            case 941:
                if (argIndex == 1)
                    actionDisplay = StandardScenes.createHtmlPopupDisplay(res, scene);
                break;
            default:
                break;
        }

        if (actionDisplay != null) {
            actionDisplay.title = ListUtil.combineStrings(getActionDisplayName(actionCode), actionDisplay.title);
        }

        return actionDisplay;
    }

    /**
     * Returns a new standard scene for a popup argument, or null for any other pair. Menu (551)
     * always gets the standard style with -1 here, while getLayoutForGroup can also build the icon
     * grid.
     */
    public static Scene getLayoutForAction(Context context, int actionCode,
                                                int argIndex) {
        Scene layout = null;
        switch (actionCode) {
            case 15:
                if (argIndex == 6) {
                    layout = StandardScenes.createLockScene(context);
                }
                break;

            case 436:
                if (argIndex == 4) {
                    layout = StandardScenes.createEnterKeyScene(context);
                }
                break;

            case 550:
                if (argIndex == 3) {
                    layout = StandardScenes.createPopupScene(context);
                }
                break;

            case 551:
                if (argIndex == 2) {
                    layout = StandardScenes.createMenuScene(context,
                                   MenuStyle.Standard,
                                   -1);
                }
                break;

            case 552:
                if (argIndex == 6) {
                    layout = StandardScenes.createTaskButtonsScene(context);
                }
                break;

            case 595:
                if (argIndex == 5) {
                    layout = StandardScenes.createVariableQueryScene(context, true);
                }
                break;

            case 941:
                if (argIndex == 1) {
                    layout = StandardScenes.createHtmlPopupScene();
                }
                break;

            default:
                break;
        }

        return layout;
    }

    /**
     * There is no "Menu" case because menu actions are matched by the two menu style names that
     * getLayoutGroups returns for code 551. Any unknown name gives null.
     */
    public static Scene getLayoutForGroup(Context context, String group) {
        // Comparison is exact, and a null group throws NullPointerException. The icon-grid menu is
        // built with 3 and the list menu with -1, matching the standard menu built by
        // getLayoutForAction.
        return group.equals(StandardScenes.getIconGridMenuName())
                ? StandardScenes.createMenuScene(context, MenuStyle.IconGrid, 3)
                : group.equals(StandardScenes.getListMenuName())
                ? StandardScenes.createMenuScene(context, MenuStyle.Standard, -1)
                : group.equals("Lock")
                ? StandardScenes.createLockScene(context)
                : group.equals("Popup")
                ? StandardScenes.createPopupScene(context)
                : group.equals("HTML Popup")
                ? StandardScenes.createHtmlPopupScene()
                : group.equals("Popup Task Buttons")
                ? StandardScenes.createTaskButtonsScene(context)
                : group.equals("Variable Query")
                ? StandardScenes.createVariableQueryScene(context, true)
                : group.equals("Enter Key")
                ? StandardScenes.createEnterKeyScene(context)
                : null;
    }

    /**
     * This must run before any display-name, name-search or feature lookup. The index of each name
     * matches the index of its spec. The installed plugin actions are looked up here too.
     */
    public static void initActionNames(Context context) {
        // Each call replaces the old array with a new one. Entry i names actionSpecs[i], and
        // findActionCode, getSortedActionNames and getActionDisplayName all depend on that
        // alignment.
        actionNames  = new String[actionSpecs.length];
        for (int i = 0; i < actionSpecs.length; i++) {
            actionNames[i] = ResourceUtils.getString(context,
                                             actionSpecs[i].getNameResId());
        }
        // Also loads the action plugins, which findActionCode, findActionsByName and
        // appendAvailableXml then query through PluginEvents.
        PluginEvents.load(context, PluginEventType.Action);
    }

    /**
     * Adds a code to the unavailable set when its device check fails. It never removes a code. It
     * does nothing before refreshAvailability has built the set, or when the code is already in
     * it. Codes with no case here are left alone.
     */
    public static synchronized void markUnavailable(Context context, int actionCode) {
        if (unavailableActions != null &&
            !unavailableActions.contains(actionCode)) {
            // Tethering, WiMAX, mobile data and the status bar have no one-shot guard. They are
            // checked again on each call until a check fails and the code is added.
            if (actionCode == 114) {
                if (!Connectivity.canTetherUsb(context)) {
                    unavailableActions.add(114);
                }
            }
            else if (actionCode == 113) {
                if (!Connectivity.canTetherWifi(context)) {
                    unavailableActions.add(113);
                }
            }
            else if (actionCode == 439) {
                if (!WimaxControl.isSupported(context)) {
                    unavailableActions.add(439);
                }
            }
            else if (actionCode == 433) {
                if (!Connectivity.canSetMobileData()) {
                    unavailableActions.add(433);
                }
            }
            else if (actionCode == 512) {
                if (!StatusBarControl.isSupported(context))
                    unavailableActions.add(512);
            }
            else if (actionCode == 511) {
                // Torch, GPS and camera run their probe only on the first call for that code. The
                // GPS probe toggles GPS twice and sleeps for about a second, so that first call is
                // slow.
                if (!torchChecked) {
                    if (!CameraUtils.hasTorch(context))
                        unavailableActions.add(511);
                    torchChecked = true;
                }
            }
            else if (actionCode == 332) {
                if (!gpsChecked) {
                    if (!testGpsToggle(context))
                        unavailableActions.add(332);
                    gpsChecked = true;
                }
            }
            else if (actionCode == 101) {
                if (!cameraChecked) {
                    if (!CameraUtils.canTakePhoto())
                        unavailableActions.add(101);
                    cameraChecked = true;
                }
            }
        }
    }

    // adds matching feature actions, including plugin actions, to actionsOut
    public static void addFeatureActions(Context context, FeatureContext
            featureContext, boolean allowPlugins, List actionsOut) {
        // Built-in matches are appended first and plugin feature matches after them, both into
        // actionsOut in that order.
        FeatureEvents.addMatches(context,
                                       featureContext,
                                       FeatureType.FeatureAction,
                                       actionNames,
                                       "ah",
                                       actionSpecs,
                                       allowPlugins,
                                       actionsOut);

        PluginEvents.addFeatures(context,
                                      featureContext,
                                      PluginEventType.Action,
                                      FeatureType.FeatureActionPlugin,
                                      actionsOut);

    }

    // fill the popup scene from the action's arguments
    public static void updateActionLayout(Context context, UserData helper, Scene displayLayout, ActionItem action, int argIndex, Bundle scene) {
        // layoutName is null for a pair that is not a popup argument, and the equals calls below
        // then throw. argIndex must therefore be the code's popup argument. sameLayout is true
        // when the scene still carries this group's standard name, and it tells adjustPopupTitle
        // whether to hand the title's space to another element.
        String layoutName = getLayoutGroup(action.getCode(), argIndex);

        boolean sameLayout = displayLayout.getName().equals(layoutName);

        if (layoutName.equals("Menu")) {
            // Menu (551) arguments 0 and 1 are read as title and hint; argument 2 is the scene
            // itself.
            String title              = ExecuteService.getArgString(context, 0, action, scene);
            String titleHint          = ExecuteService.getArgString(context, 1, action, scene);
            List mi  = action.getMenuItems();

            MenuElement menu = (MenuElement) displayLayout.getElement("Menu");

            boolean allHints    = false;
            boolean indexHints = false;

            // Chooses the hint style. The list menu numbers its items and the icon grid shows all
            // hints. A custom item layout numbers its items only when it has both an Index and a
            // Label element, and shows all hints otherwise.
            if (displayLayout.getName().equals(StandardScenes.getListMenuName()))
                indexHints = true;
            else if (!displayLayout.getName().equals(StandardScenes.getIconGridMenuName())) {
                Scene menuLayout = menu.getItemLayout();
                if (menuLayout.hasElement("Index") && menuLayout.hasElement("Label"))
                    indexHints = true;
                else
                    allHints = true;
            }
            else
                allHints = true;

            // Passes true rather than sameLayout, so the title space can be handed to the menu
            // even though the scene carries a menu style name rather than Menu.
            adjustPopupTitle(displayLayout, true, title, menu);

            // When the action has no items yet, it adopts the scene's own items and keeps them, so
            // later edits start from the scene's list. Otherwise the action's items replace the
            // scene's.
            if (mi == null) {
                mi = menu.getItems();
                action.setMenuItems(mi);
            }
            else
                menu.setItems(mi);

            if (allHints)
                StandardScenes.showAllHints(displayLayout, mi.size());
            else if (indexHints)
                StandardScenes.showIndexHints(displayLayout, mi.size());

            displayLayout.setHint(titleHint);

            // Both orientations are recomputed after the items and hints have changed.
            displayLayout.updateLayout(Orientation.Land);
            displayLayout.updateLayout(Orientation.Port);
        }
        else if (layoutName.equals("Popup")) {
            String title      = ExecuteService.getArgString(context, 0, action, scene);
            String message      = ExecuteService.getArgString(context, 1, action, scene);
            String messageHint = ExecuteService.getArgString(context, 2, action, scene);

            // Popup (550) arguments are title 0, message 1 and hint 2. Text1 receives the message
            // and is also the element that gains the title's space.
            adjustPopupTitle(displayLayout, sameLayout, title, displayLayout.getElement("Text1"));
            displayLayout.setElementText("Text1", message);
            displayLayout.setHint(messageHint);
        }
        else if (layoutName.equals("HTML Popup")) {
            // HTML popup (941) has only its HTML text at argument 0 before the scene at argument
            // 1, so only that argument is read.
            String text        = ExecuteService.getArgString(context, 0, action, scene);

            // stretch the web element from the bottom of the title to the top of the footer
            WebElement webView = (WebElement) displayLayout.getElement("Web1");

            // For example, a title ending at 80 and a footer starting at 500 give the web element
            // y 80 and height 420. Without either element, the web element keeps its scene size.
            SceneElement titleView = displayLayout.getElement("Title");
            SceneElement footerView = displayLayout.getElement("Footer");

            if (footerView != null && titleView != null) {
                for (int ori = 0; ori < 2; ori++) {
                    Orientation o = Orientation.values()[ori];
                    webView.setY(o,          titleView.getBottom(o));
                    webView.setHeight(o, footerView.getY(o) - webView.getY(o));
                }
            }

            webView.setMode(WebMode.Direct);
            webView.setText(text);
            webView.setLoadOnShow(true);
        }
        else if (layoutName.equals("Lock")) {
            // Lock (15) reads the title from argument 0, the show-close flag from 2, the
            // hide-title flag from 4 and the hint from 5.
            String titleText        = ExecuteService.getArgString(context, 0, action, scene);
            boolean showClose       = action.getBoolArg(2).getValue();
            boolean hideTitle       = action.getBoolArg(4).getValue();

            displayLayout.setHint(ExecuteService.getArgString(context, 5, action, scene));

            SceneElement cb = displayLayout.getElement("CancelButton");
            if (cb != null)
                cb.setVisible(showClose);

            if (hideTitle) {
                SceneElement titleView = displayLayout.getElement("Title");
                if (titleView != null)
                    titleView.setVisible(false);
            }

            // The title element is fetched again as a TextElement. An empty title hides it. A
            // non-empty title gets its text and counts as present even when hideTitle hid it
            // above, so an active header then stays visible.
            TextElement etextTitle = (TextElement) displayLayout.getElement("Title");
            boolean hasTitle = false;

            if (etextTitle != null) {
                if (TextUtils.isEmpty(titleText)) {
                    etextTitle.setVisible(false);
                }
                else {
                    etextTitle.setText(titleText);
                    hasTitle = true;
                }
            }

            // Only an active header follows the title; an inactive header is left as it is.
            SceneElement header = displayLayout.getElement("Header");
            if (header != null) {
                if (header.isActive())
                    header.setVisible(hasTitle);
            }
        }
        else if (layoutName.equals("Variable Query")) {
            // Variable query (595) reads the title from argument 0, the entry type from 2, the
            // default text from 3 and the hint from 4. The entry type is an ordinal of
            // TextEntryType, so a value past its last constant throws
            // ArrayIndexOutOfBoundsException.
            String title          = ExecuteService.getArgString(context, 0, action, scene);
            TextEntryType entryType = TextEntryType.values()[action.getIntArg(2).getValue()];
            String defaultText    = ExecuteService.getArgString(context, 3, action, scene);
            String hint          = ExecuteService.getArgString(context, 4, action, scene);

            TextEditElement edit = (TextEditElement) displayLayout.getElement("TextEdit1");
            if (edit != null) {
                adjustPopupTitle(displayLayout, sameLayout, title, edit);
                edit.setInputType(entryType);
                // A non-empty default is selected in full so typing replaces it. An empty default
                // leaves the field as the scene had it.
                if (defaultText.length() > 0) {
                    edit.setText(defaultText);
                    edit.selectAll();
                }
            }
            displayLayout.setHint(hint);
        }
        else if (layoutName.equals("Enter Key")) {
            // Enter key (436) reads the title from argument 0, the bar-entry flag from 2 and the
            // hint from 3.
            String title          = ExecuteService.getArgString(context, 0, action, scene);
            ExecuteService.getArgString(context, 1, action, scene);
            boolean barEntry    = action.getBoolArg(2).getValue();
            String hint          = ExecuteService.getArgString(context, 3, action, scene);

            adjustPopupTitle(displayLayout, sameLayout, title, (TextEditElement)
                    displayLayout.getElement("TextEdit1"));
            // Sets the scene-local %bpar to 1 when bar entry is chosen; otherwise the variable is
            // left unset.
            if (barEntry) displayLayout.setLocalVariable("%bpar", "1");
            displayLayout.setHint(hint);
        }
        else if (layoutName.equals("Popup Task Buttons")) {
            // Task buttons (552) reads the title from argument 0, the button style from 1, task
            // names from 2 to 4 and the hint from 5.
            String buttonsTitle       = ExecuteService.getArgString(context, 0, action, scene);
            int buttonType             = action.getIntArg(1).getValue();
            String buttonATask        = ExecuteService.getArgString(context, 2, action, scene);
            String buttonBTask         = ExecuteService.getArgString(context, 3, action, scene);
            String buttonCTask         = ExecuteService.getArgString(context, 4, action, scene);
            String hint                = ExecuteService.getArgString(context, 5, action, scene);

            displayLayout.setElementText("Text1", buttonsTitle);

            // Blank task names are skipped, so the tasks close up in order. With A empty and B and
            // C set, the list is B then C, and B takes the first used button.
            List buttonTasks  = new ArrayList();

            if (buttonATask.length() > 0)
                buttonTasks.add(buttonATask);
            if (buttonBTask.length() > 0)
                buttonTasks.add(buttonBTask);
            if (buttonCTask.length() > 0)
                buttonTasks.add(buttonCTask);


            ButtonElement[] buttons = new ButtonElement[3];

            buttons[0] = (ButtonElement) displayLayout.getElement("Button1");
            buttons[1] = (ButtonElement) displayLayout.getElement("Button2");
            buttons[2] = (ButtonElement) displayLayout.getElement("Button3");

            // All three buttons must exist. If any is missing, the method returns after setting
            // Text1, leaving the buttons and the hint untouched.
            for (ButtonElement button : buttons) {
                if (button == null)
                    return;
            }

            boolean[] buttonUsed = new boolean[3];

                // arrange buttons based on number in use
                switch(buttonTasks.size()) {
                // With one task, the first button stretches from its own left edge to the third
                // button's right edge, and the other two are hidden below.
                case 1:
                    buttonUsed[0] = true;
                    buttons[0].setWidth(buttons[2].getRight() - buttons[0].getX());
                    break;

                // With two tasks, the outer buttons split the width at the middle of the centre
                // button, and the first button's left margin becomes the padding on each side.
                // Example: a margin of 10 and a centre button at x 100 with width 80 split at 140.
                // The first button is then 120 wide, and the third starts at 150 and runs to the
                // layout width minus 10.
                case 2:
                    {
                    int pad = buttons[0].getX();
                    int x = buttons[1].getX() +
                            buttons[1].getWidth()/2;

                    buttonUsed[0] = true;
                    buttons[0].setWidth(x - pad*2);
                    buttonUsed[2] = true;
                    buttons[2].setX(x + pad);
                    buttons[2].setWidth(displayLayout.getWidth() - buttons[2].getX() - pad);
                    break;
                    }

                // With three tasks, all three buttons keep their scene positions and sizes.
                case 3:
                    Arrays.fill(buttonUsed,
                                true);
                    break;

                // Zero tasks leave every slot unused, so the loop below hides all three buttons.
                default:
                    break;
                }

            // Used slots take tasks in list order, so with two tasks the first and third buttons
            // get the first and second names.
            int buttonTaskIndex = 0;
            for (int i = 0; i < buttonUsed.length; i++) {
                if (buttonUsed[i]) {
                    String taskName = (String) buttonTasks.get(buttonTaskIndex++);
                    // A name with no matching task leaves that button as the scene had it,
                    // although the button is still made visible.
                    if (helper.hasTask(taskName)) {
                        boolean showImage, showName;

                        // Button style 0 shows only the task icon, 1 only the task name, and 2
                        // both, with the text placed to the left.
                        showImage = (buttonType == 0 || buttonType == 2);
                        showName = buttonType > 0;

                        if (showImage) {
                            // if no image, leaves default image
                            Icon image = helper.getTaskIcon(taskName);
                            if (image != null)
                                buttons[i].setImage(7, image);
                        }
                        buttons[i].setText(taskName);
                        if (!showName)
                            buttons[i].hideText();
                        if (showImage && showName)
                            buttons[i].setTextPosition(TextPosition.Left);
                    }
                }
                // Each button is shown or hidden on every call, so a reused scene keeps no buttons
                // from an earlier setup.
                buttons[i].setVisible(buttonUsed[i]);
            }

            displayLayout.setHint(hint);
        }
    }


    /**
     * Rebuilds the set only when none exists or forceReset is true, so repeated calls cost
     * nothing. A reset drops codes that markUnavailable or checkSpecialApps added earlier. Each
     * step below only adds codes; several steps can add the same code, and some codes are added on
     * every rebuild.
     */
    public static synchronized void refreshAvailability(Context context, boolean forceReset) {
        if (unavailableActions == null || forceReset) {
            unavailableActions = new HashSet();

            int apiVersion = ListUtil.getApiLevel();

            // Without a PackageManager, the intent, receiver and package probes are all skipped,
            // including checkSpecialApps.
            final PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // remove settings actions that have no handler
                for (Object o : settingsIntents.entrySet()) {
                    Map.Entry setting = (Map.Entry) o;

                    int key = (Integer) setting.getKey();
                    // Codes 251 and 257 store class names and need an explicit component; every
                    // other entry is an intent action. A settings screen with no matching activity
                    // is marked unavailable.
                    Intent actionIntent = (key != 251 && key != 257)
                            ? new Intent((String) setting.getValue(), null)
                            : createSettingsIntent((String) setting.getValue());

                    List ri = pm.queryIntentActivities(actionIntent, 0);
                    if (ListUtil.isNullOrEmpty(ri)) {
                        unavailableActions.add(setting.getKey());
                    }
                }

                // Mobile network mode (735) needs a receiver for the network-mode broadcast.
                if (ListUtil.isNullOrEmpty(pm.queryBroadcastReceivers(
                        new Intent("com.android.internal.telephony.MODIFY_NETWORK_MODE"), 0))) {
                    unavailableActions.add(735);
                }

                // scan_card (459) needs a receiver for the media scan intent built by ListUtil.
                if (ListUtil.isNullOrEmpty(pm.queryBroadcastReceivers(
                        ListUtil.getMediaScanIntent(), 0))) {
                    unavailableActions.add(459);
                }

                // set_alarm (566) is probed with a throwaway SET_ALARM intent that carries no
                // message.
                if (ListUtil.isNullOrEmpty(pm.queryIntentActivities(
                        buildSetAlarmIntent(0, 0, null, false), 0))) {
                    unavailableActions.add(566);
                }

                // start_timer (543) needs an activity for SET_TIMER.
                if (ListUtil.isNullOrEmpty(pm.queryIntentActivities(
                        new Intent("android.intent.action.SET_TIMER"), 0))) {
                    unavailableActions.add(543);
                }

                // get_voice (903) needs an activity that handles speech recognition.
                if (ListUtil.isNullOrEmpty(pm.queryIntentActivities(
                        new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0))) {
                    unavailableActions.add(903);
                }

                // mobile_data_apn (450) needs an activity for that APN change request.
                if (ListUtil.isNullOrEmpty(pm.queryIntentActivities(
                        new Intent("com.google.code.apndroid.intent.action.CHANGE_REQUEST"), 0))) {
                    unavailableActions.add(450);
                }

                // zoom element actions
                if (!PackageUtil.isInstalled(pm, "net.ixletro.android.zoom")) {
                    // Every category 125 action depends on the one package, so they are all
                    // removed together when it is missing.
                    for (Object o : (List) categoryActions.get(125)) {
                        int s = (Integer) o;
                        unavailableActions.add(s);
                    }
                }

                // checkSpecialApps both adds and removes codes, so it can also run again later
                // without a full rebuild.
                checkSpecialApps(pm);
            }

            // Without Bluetooth, bluetooth_status (294) and bluetooth_sco (296) go.
            if (!BluetoothUtils.isAvailable(context)) {
                unavailableActions.add(294);
                unavailableActions.add(296);
            }

            // Exactly one of take_call (731) and interrupt_mode (312) is dropped, split at API
            // level 20.
            if (apiVersion >= 20)
                unavailableActions.add(731);
            else
                unavailableActions.add(312);

            // midi_play (156) needs a device found by USBHandler.
            if (USBHandler.findDevice(context) == null)
                unavailableActions.add(156);

            // set_sms_app (252) needs API level 19 or higher.
            if (apiVersion < 19)
                unavailableActions.add(252);

            // From API level 17, the four codes of getLegacyActionCodes go: stay_on,
            // wifi_sleep_policy, airplane_mode and airplane_radios.
            if (apiVersion >= 17) {
                for (int s : getLegacyActionCodes())
                    unavailableActions.add(s);
            }

            // system_notification_vibrate (258) goes from API level 16.
            if (apiVersion >= 16)
                unavailableActions.add(258);

            // With no camera, take_photo (101) and torch (511) go.
            if (Camera.getNumberOfCameras() <= 0) {
                unavailableActions.add(101);
                unavailableActions.add(511);
            }

            // load_last_app (22) and torch (511) are added on every rebuild, whatever the checks
            // above found. markUnavailable's torch probe therefore finds 511 already present.
            unavailableActions.add(22);
            unavailableActions.add(511);

            // get_fix (902) and gps_status (332) need the location service.
            if (Services.getSystemService(context, Context.LOCATION_SERVICE, "ActionSpecs", "initUnavail") == null) {
                unavailableActions.add(902);
                unavailableActions.add(332);
            }

            // A stream counts as unusable when there is no audio service, or when getStreamVolume
            // rejects its type with IllegalArgumentException. The Bluetooth SCO entry, raw type 6,
            // is tested the same way.
            AudioManager aman = (AudioManager) Services.getSystemService(context, Context.AUDIO_SERVICE, "ActionSpecs", "initUnavail");
            for (Object o : actionStreams.keySet()) {
                if (aman == null) {
                    unavailableActions.add(o);
                }
                else {
                    try {
                        aman.getStreamVolume((Integer) actionStreams.get(o));
                    }
                    catch (IllegalArgumentException e) {
                        unavailableActions.add(o);
                    }
                }
            }

            // Code 151 is added on every rebuild.
            unavailableActions.add(151);

            // Without a vibrator, vibrate (61), vibrate_pattern (62), system_notification_vibrate
            // (258) and notification_vibrate (536) go.
            if (!ListUtil.hasVibrator(context)) {
                unavailableActions.add(61);
                unavailableActions.add(62);
                unavailableActions.add(258);
                unavailableActions.add(536);
            }

            // unavailable without root
            if (!Privileges.hasRoot(context)) {
                Log.debug("ActionSpecs", "no root");
                unavailableActions.add(701);
                unavailableActions.add(703);
                unavailableActions.add(702);
                unavailableActions.add(915);
                unavailableActions.add(59);
                unavailableActions.add(124);
            }

            // set_light (999) needs LightControl support.
            if (!LightControl.isSupported(context))
                unavailableActions.add(999);

            // setcpu (915) may already be in the set from the root check; adding it again has no
            // effect on a set.
            if (!CpuControl.isSupported())
                unavailableActions.add(915);

            // reboot (59) also needs a reboot executable.
            if (!Executables.exists("reboot"))
                unavailableActions.add(59);

            // send_sms (41) and data_sms (42) need an SmsManager; prepareMessaging runs before the
            // lookup.
            ListUtil.prepareMessaging();
            if (SmsManager.getDefault() == null) {
                unavailableActions.add(42);
                unavailableActions.add(41);
            }

            // Without the telephony interface, codes 733 and 734 go.
            ITelephony telephony = PhoneUtils.getTelephony(context);
            if (telephony == null) {
                unavailableActions.add(733);
                unavailableActions.add(734);
            }

            // Code 734 also needs phone-control privilege, even when telephony is present.
            if (!Privileges.canControlPhone(context))
                unavailableActions.add(734);

            // radio_status (732) goes only when all three routes are missing: telephony, radio
            // control and phone control.
            if (telephony == null && !Connectivity.hasRadioControl() && !Privileges.canControlPhone(context))
                unavailableActions.add(732);

            // poke_display (806) is added on every rebuild.
            unavailableActions.add(806);
        }
    }

    // third-party app actions are only available when the app is installed
    public static void checkSpecialApps(final PackageManager pm) {
        // Each block both adds and removes, so running this again after packages change brings the
        // set up to date without a full rebuild. It uses unavailableActions directly, so
        // refreshAvailability must have created the set. Code 444 needs either of its two
        // packages.
        if (!PackageUtil.isInstalled(pm, "com.teslacoilsw.flashlight") && !PackageUtil.isInstalled(pm, "com.teslacoilsw.flashlightDonate"))
            unavailableActions.add(444);
        else
            unavailableActions.remove(444);

        // Codes 456 and 395 share one pair of packages and are added or removed together.
        if (!PackageUtil.isInstalled(pm, "com.latedroid.juicedefender") && !PackageUtil.isInstalled(pm, "com.latedroid.juicedefender.beta")) {
            unavailableActions.add(456);
            unavailableActions.add(395);
        }
        else {
            unavailableActions.remove(395);
            unavailableActions.remove(456);
        }

        // Code 911 needs one of three packages at version 75 or higher.
        if (!PackageUtil.isInstalledMinVersion(pm, "com.mobitobi.android.gentlealarm", 75) &&
            !PackageUtil.isInstalledMinVersion(pm, "com.mobitobi.android.gentlealarmbeta", 75) &&
            !PackageUtil.isInstalledMinVersion(pm, "com.mobitobi.android.gentlealarmtrial", 75)) {
            unavailableActions.add(911);
        }
        else
            unavailableActions.remove(911);

        // Paired by position with appActionCodes; both arrays are ten long. The first package
        // decides 458 and the last decides 568, so adding a package without its code shifts every
        // pairing after it.
        final String[] appsToRemoveIfMissing = {
            "com.teslacoilsw.widgetlocker",
            "com.lslk.sleepbot",
            "org.damazio.notifier",
            "mobi.beyondpod",
            "ocs.android.pro",
            "com.timsu.astrid",
            "com.grazerss",
            "com.zegoggles.smssync",
            "com.lakeridge.DueToday",
            "com.dailyroads.v",
        };

        final int[] appActionCodes = {
            458,
            442,
            558,
            555,
            643,
            371,
            556,
            553,
            599,
            568,
        };

        {
            int i = 0;
            for (String appName : appsToRemoveIfMissing) {
                if (!PackageUtil.isInstalled(pm, appName))
                    unavailableActions.add(appActionCodes[i]);
                else
                    unavailableActions.remove(appActionCodes[i]);
                i++;
            }
        }
    }

    /**
     * Writes one element per code in allActionCodes, so a code listed twice in the table is
     * written twice. Names come from getActionDisplayName and so need initActionNames.
     */
    public static void appendActionXml(final Resources res, boolean forUI, StringBuilder output) {
        for (Object o : allActionCodes) {
            int commandCode = (Integer) o;

            int numArgs     = getActionSpec(commandCode).getArgCount();
            int categoryKey = getActionCategory(commandCode);

            EventSpecs.appendEventOpenTag(output,
                                       "action",
                                       commandCode,
                                       getActionDisplayName(commandCode),
                                       numArgs,
                                       getCategoryName(res, categoryKey));

            // An action with arguments gets an open tag and one arg element per argument. An
            // action without arguments is closed at once with />.
            if (numArgs > 0) {
                output.append(">");

                for (int a = 0; a < numArgs; a++) {
                    int argType = getOptionType(commandCode, a);
                    String typeName = ArgTypes.getTypeName(argType);

                    // for integer args with fixed choices, list the choices
                    String[] responses = null;
                    String argTypeName;

                    // Only type 0 arguments are asked for a choice list. With a list they are
                    // written as option, without one as valueOrVariable; other types use their
                    // ArgTypes name.
                    if (argType == 0) {
                        responses = getOptionValues(res,
                                                    commandCode,
                                                    a, null);
                        argTypeName = (responses != null) ?
                                      "option" :
                                      "valueOrVariable";
                    }
                    else
                        argTypeName = typeName;

                    String argName = getOptionName(res,
                                                   commandCode,
                                                   a);
                    int optionType = getOptionType(commandCode,
                                               a);
                    // The optional flag is true for a type 1 argument that isOptionRequired
                    // rejects, or a type 4 argument whose spec ArgTypes reports as not required.
                    // Arguments of other types are never marked optional.
                    EventSpecs.appendArgXml(output,
                                               a,
                                               argName,
                                               typeName,
                                               argTypeName,
                                               responses,
                                               (optionType == 1 && !isOptionRequired(commandCode, a))   ||
                                               (optionType == 4 && !ArgTypes.isRequired(getOptionSpec
                                                       (commandCode,
                                                        a))),
                                               getActionSpec(commandCode).getArgInfo(a));
                }

                output.append("\n</action>\n");
            }
            else
                output.append("/>\n");
        }
    }

    /**
     * Lists the built-in codes, then every loaded plugin code, leaving out those in
     * unavailableActions. That set must exist, so refreshAvailability has to run first. Plugin
     * entries carry their name as a label, and built-in ones carry null.
     */
    public static void appendAvailableXml(StringBuilder output) {
        List codes  = new ArrayList();
        codes.addAll(allActionCodes);

        // add plugins to process list
        for (int p = 0; p < PluginEvents.getCount(PluginEventType.Action); p++)
            codes.add(PluginEvents.getCodeAt(PluginEventType.Action, p));

        for (Object o : codes) {
            int commandCode = (Integer) o;
            if (!unavailableActions.contains(commandCode)) {
                String label = (isPluginCode(commandCode)) ?
                        getActionDisplayName(commandCode) :
                        null;
                EventSpecs.appendOpenTag(output,
                                "action", commandCode, label);
                output.append("/>\n");
            }
        }
    }

    /**
     * Shows an active header only when there is a title. When switching is true and the title is
     * empty, it gives the title's space to focusWidget in both orientations. A null title leaves
     * the title text untouched, while an empty string is written.
     */
    private static void adjustPopupTitle(Scene layout, boolean switching, String title, SceneElement focusWidget) {
        SceneElement titleWidget = layout.getElement("Title");
        SceneElement header = layout.getElement("Header");

        boolean noTitle = TextUtils.isEmpty(title);

        if (header != null && header.isActive())
            header.setVisible(!noTitle);

        if (titleWidget != null) {
            if (title != null)
                layout.setElementText("Title", title);

            // no title: give its space to the focus widget
            if (switching && focusWidget != null && noTitle) {
                SceneElement footer = layout.getElement("Footer");

                // With a footer taller than 4dp, the title shrinks to the footer's height, or to
                // half of it when the title is no taller, and the focus widget moves up and grows
                // by what the title lost. Title 60 and footer 40: the title becomes 40, and the
                // widget moves up 20 and grows 20. Title 30 and footer 40: the title becomes 20, a
                // gain of 10.
                if (footer != null && footer.getDefaultHeight() > ThemeUtils.dpToPx(4)) {
                    for (int ori = 0; ori < 2; ori++) {
                        Orientation o = Orientation.values()[ori];

                        int tws = titleWidget.getHeight(o);
                        int fws = footer.getHeight(o);

                        if (tws <= fws)
                            fws /= 2;

                        int diff = tws - fws;

                        titleWidget.setHeight(o, fws);
                        focusWidget.setY(o, focusWidget.getY(o) - diff);
                        focusWidget.setHeight(o, focusWidget.getHeight(o) + diff);
                    }
                }
                else {
                    // Otherwise the widget moves up by half the title height, for example 30 for a
                    // title 60 high, and the title keeps its size. The widget grows by the same
                    // amount unless it is a text edit, which keeps its height.
                    for (int ori = 0; ori < 2; ori++) {
                        Orientation o = Orientation.values()[ori];

                        int diff = titleWidget.getHeight(o) / 2;
                        focusWidget.setY(o, focusWidget.getY(o) - diff);
                        if (focusWidget.getType() != ElementType.TEXTEDIT)
                            focusWidget.setHeight(o, focusWidget.getHeight(o) + diff);
                    }
                }
            }
        }
    }


    /**
     * Checks opt against the group names offered for the argument. For menu (551) those are the
     * two menu style names; for a non-popup argument the single null entry never matches.
     */
    public static boolean containsOption(String opt, int actionCode, int argIndex) {
        String[] opts = getLayoutGroups(actionCode, argIndex);

        boolean havePick = false;

        for (String pick : opts) {
            if (pick != null && pick.equals(opt)) {
                havePick = true;
                break;
            }
        }
        return havePick;
    }

    /**
     * True only when the first three integer arguments are fixed numbers rather than variables,
     * and equal 59, 59 and 23 in that order.
     */
    public static boolean isFullDayTime(ActionItem a) {
        boolean isLimits = !a.getIntArg(0).isVariable() &&
                            !a.getIntArg(1).isVariable() &&
                            !a.getIntArg(2).isVariable();

        return isLimits && a.getIntArg(0).getValue() == 59 &&
               a.getIntArg(1).getValue() == 59 &&
               a.getIntArg(2).getValue() == 23;
    }


    /**
     * True only when the action has arguments and its first argument has type 2.
     */
    public static boolean isTypedEntry(ActionItem a, int index) {
        return a.getArgCount() > 0 ?
               (a.getArgType(0) == 2) :
               false;
    }

    /**
     * Parses a comma list of whole numbers after removing spaces, so "0, 200,100" gives 0, 200 and
     * 100. A value of zero or less is accepted only in first place, so "100,0" gives null. Text
     * that fails to parse gives null too, as does an empty string or a value beyond int range.
     * split drops a trailing comma, and a null argument throws before the try.
     */
    public static long[] parseLongList(String ls) {
        long[] ll = null;

        // strip out spaces and parse
        ls = ls.replace(" ",
                        "");
        String[] lv = ls.split(",");
        ll = new long[lv.length];

        try {
            for (int i = 0; i < lv.length; i++) {
                ll[i] = Integer.parseInt(lv[i]);
                if (ll[i] <= 0 && i > 0) {
                    return (null);
                }
            }
        }
        catch (Exception e) {
            return (null);
        }
        return ll;
    }

    /**
     * Returns the labels for an argument with fixed choices, or null. Each branch either returns
     * at once, sets strings directly, or sets arrayId. arrayId is turned into a string array at
     * the end only when no strings were set, so with neither set the result is null. The action
     * item a matters only for set_tasker_pref (133).
     */
    public static String[] getOptionValues(final Resources res, int actionCode, int argIndex, ActionItem a) {
        int arrayId = -1;

        String[] strings = null;

        if (actionCode == 69 && argIndex == 1)
            strings = ResourceUtils.getStringArray(res, SceneElement.getTypeNamesArrayId());
        else if (actionCode == 665 && argIndex == 0)
            strings = JavaReflection.getResourceStrings(res);
        else if (actionCode == 156) {
            if (argIndex == 0)
                strings = MidiUtils.getChannelNames(res);
            else if (argIndex == 1)
                strings = MidiUtils.getInstrumentNames(res);
        }
        else if (actionCode == 369 && argIndex == 1)
            return ResourceUtils.getStrings(res, searchStringIds);
        else if (actionCode == 544 && argIndex == 1)
            return TimerWidget.getCommandNames(res);
        else if (actionCode == 815 && argIndex == 0)
            return PackageUtil.getAppTypeNames(res);
        else if (actionCode == 185 && argIndex == 0) {
            int[] values = {1169, 1086, 995, 1027, 1669, 818};
            return ResourceUtils.getStrings(res, values);
        }
        else if (actionCode == 51 && argIndex == 2)
            return TextElement.getPositionNames(res);
        else if (actionCode == 455) {
            if (argIndex == 3)
                return audioFormatNames;
            else if (argIndex == 4)
                return containerNames;
            else if (argIndex == 1)
                arrayId = 75;
        }
        else if (actionCode == 190) {
            if (argIndex == 0) {
                int[] values = { 834, 187};
                return ResourceUtils.getStrings(res, values);
            }
        }
        else if (actionCode == 191) {
            if (argIndex == 0) {
                int[] values = { 1425, 1202};
                return ResourceUtils.getStrings(res, values);
            }

            if (argIndex == 1)
                return rotationAngles;
        }
        else if (actionCode == 910 && argIndex == 0) {
            int[] values = { 264, 1554, 325, 968, 403, 807, 47};
            return ResourceUtils.getStrings(res, values);
        }
        else if (actionCode == 101) {
            if (argIndex == 0)
                arrayId = 38;
            else if (argIndex == 2) {
                int[] values = { 288, 1939, 508 };
                return ResourceUtils.getStrings(res, values);
            }
            else if (argIndex == 6)
                return ResourceUtils.getStrings(res, sceneModeStringIds);
            else if (argIndex == 8)
                return ResourceUtils.getStrings(res, colourEffectStringIds);
            else if (argIndex == 9)
                return ResourceUtils.getStrings(res, focusModeStringIds);
            else if (argIndex == 7)
                return ResourceUtils.getStrings(res, whiteBalanceStringIds);
        }
        else if (actionCode == 552 && argIndex == 1) {
            int[] values = { 1197, 820, 1694};
            return ResourceUtils.getStrings(res, values);
        }
        else if (actionCode == 133 && argIndex == 1) {
            // For set_tasker_pref, the yes/no choices apply only when a is given and its argument
            // 0 lies between 14 and 21 inclusive. Otherwise there is no list, including when a is
            // null.
            boolean isInt = false;
            if (a != null) {
                int type = a.getIntArg(0).getValue();

                isInt = type >= 14 && type <= 21;
            }
            if (isInt) {
                return Settings.getYesNoOptions(res);
            }
            return null;
        }
        else if (actionCode == 133 && argIndex == 0) {
            // The first label depends on ListUtil.isModernApi; the other entries are fixed, in the
            // order shown.
            int[] values = {
                                ListUtil.isModernApi() ? 1252 :68,
                                1288,
                                1018,
                                1626,
                                619,
                                365,
                                839,
                                1935,
                                536,
                                159,
                                548,
                                672,
                                1431,
                                1185,
                                1565,
                                954,
                                661,
                                1322,
                                1439,
                                1522,
                                1940,
                                1422
                            };
            return ResourceUtils.getStrings(res, values);
        }
        else if (actionCode == 135 && argIndex == 0)
            arrayId = 37;
        else if (actionCode == 820)
            arrayId = 57;
        else if (actionCode == 53 && argIndex == 2)
            strings = WebElement.getModeNames(res);
        else if (actionCode == 64 && argIndex == 2)
            strings = MapElement.getModeNames(res);
        else if (actionCode == 989)
            arrayId = 25;
        else if (actionCode == 443)
            arrayId = 42;
        else if (actionCode == 735)
            arrayId = 78;
        else if (actionCode == 310) {
            // silent_mode (310) offers two resource labels on a modern API and an array resource
            // otherwise.
            if (ListUtil.isModernApi())
                strings = new String[]
                        {ResourceUtils.getString(res,
                                                   225),
                         ResourceUtils.getString(res,
                                                   1206)};
            else
                arrayId = 86;
        }
        else if (actionCode == 312)
                strings = InterruptModes.getNames(res);
        else if (actionCode == 877) {
            // send_intent (877) offers one list for argument 8 and another for every other
            // argument index.
            if (argIndex == 8)
                arrayId = 67;
            else
                arrayId = 2;
        }
        else if (actionCode == 525 && argIndex == 4)
            arrayId = 63;
        else if (actionCode == 159)
            arrayId = 23;
        else if (actionCode == 444 && argIndex == 0)
            arrayId = 23;
        else if ((actionCode == 902 && argIndex == 0) || (actionCode == 901 && argIndex == 0))
            arrayId = 30;
        else if (actionCode == 555)
            arrayId = 3;
        else if (actionCode == 555)
            arrayId = 3;
        else if (actionCode == 568)
            arrayId = 60;
        else if (actionCode == 701 && argIndex == 0)
            arrayId = 85;
        else if (actionCode == 703)
            arrayId = 56;
        else if ((actionCode == 794 || actionCode == 795) && argIndex == 1)
            arrayId = 79;
        else if ((actionCode == 57 || actionCode == 58) && argIndex == 2)
            arrayId = 79;
        else if (actionCode == 643 && argIndex == 0)
            arrayId = 80;
        else if (actionCode == 643 && argIndex == 1)
            arrayId = 13;
        else if (actionCode == 371)
            arrayId = 31;
        else if (actionCode == 490)
            arrayId = 70;
        else if (actionCode == 442 && argIndex == 0)
            arrayId = 34;
        else if (actionCode == 124)
            strings = new String[] {"/system"};
        else if (actionCode == 915) {
            // setcpu (915) offers CPU numbers from 0, so with 4 CPUs the labels are 0, 1, 2 and 3.
            // Its other arguments get no list.
            if (argIndex == 0) {
                int len = CpuControl.getCpuCount();
                strings = new String[len];
                for (int i = 0; i < len; i++)
                    strings[i] = String.valueOf(i);
            }
        }
        else if (actionCode == 458)
            arrayId = 93;
        else if (actionCode == 903 && argIndex == 1)
            arrayId = 39;
        else if (actionCode == 59)
            arrayId = 50;
        else if (actionCode == 456)
            arrayId = 59;
        else if (actionCode == 556)
            arrayId = 19;
        else if (actionCode == 599)
            arrayId = 72;
        else if ((actionCode == 559 && argIndex == 2) || (actionCode == 445 && argIndex == 3) ||
                 (actionCode == 171 && argIndex == 3) || (actionCode == 172 && argIndex == 4))
            arrayId = 48;
        else if (actionCode == 47 && argIndex == 1)
            strings = Scene.getShowModeNames(res);
        else if (actionCode == 47 && argIndex == 4)
            strings = Scene.getEffectNames(res);
        else if (actionCode == 48 && argIndex == 1)
            strings = Scene.getEffectNames(res);
        else if (actionCode == 192 && argIndex == 2)
            arrayId = 48;
        else if (actionCode == 192 && argIndex == 0)
            arrayId = 46;
        else if (actionCode == 195 && argIndex == 2)
            strings = SceneElement.getTestNames(res);
        else if (actionCode == 194 && argIndex == 1)
            strings = Scene.getTestNames(res);
        else if (actionCode == 457)
            arrayId = 46;
        else if (actionCode == 341)
            strings = NetTest.getTestNames(res);
        else if (actionCode == 342)
            strings = FileTest.getTestNames(res);
        else if (actionCode == 343)
            strings = MediaTest.getTestNames(res);
        else if (actionCode == 344)
            strings = AppTest.getTestNames(res);
        else if (actionCode == 349)
            strings = SystemTest.getTestNames(res);
        else if (actionCode == 345)
            strings = VariableTest.getTestNames(res);
        else if (actionCode == 346)
            strings = PhoneTest.getTestNames(res);
        else if (actionCode == 347)
            strings = TaskerTest.getTestNames(res);
        else if (actionCode == 348)
            strings = DisplayTest.getTestNames(res);
        else if (actionCode == 595 && argIndex == 2)
            arrayId = 4;
        else if (actionCode == 426)
            arrayId = 29;
        else if (actionCode == 427)
            arrayId = 55;
        else if (actionCode == 909)
            arrayId = 74;
        else if (actionCode == 512)
            arrayId = 83;
        else if (actionCode == 596)
            arrayId = 65;
        else if (actionCode == 119 && argIndex == 0)
            arrayId = 8;

        // arrayId is resolved last, so a direct string list set by a branch takes precedence.
        if (strings == null) {
            if (arrayId != -1)
                strings = ResourceUtils.getStringArray(res, arrayId);
        }

        return strings;
    }

    /**
     * Highest valid category index, or -1 when there are no categories.
     */
    public static int getMaxCategoryIndex() {
        return categoryKeys.size() - 1;
    }

    /**
     * Maps 3 to 0, 2 to 1 and anything else to 2, the reverse of mapSwitchIndex.
     */
    public static int toggleSwitchIndex(int toggleKey) {
        return (toggleKey == 3)
                ? 0
                : (toggleKey == 2)
                ? 1
                : 2;
    }


    /**
     * Delegates to ArgTypes on the argument's spec string, so a plugin code uses the shared plugin
     * spec.
     */
    public static int getOptionDefault(int actionCode, int optIndex) {
        return ArgTypes.getDefault(getOptionSpec(actionCode, optIndex));
    }


    /**
     * Looks the name up among built-in names first, then among plugin names. A built-in match
     * returns that spec's code, and a plugin match returns its plugin code. A null or unmatched
     * name gives -1. Built-in lookup needs initActionNames.
     */
    public static int findActionCode(final String commandName) {
        if (commandName != null) {
            int commandIndex = ListUtil.indexOf(commandName, actionNames);
            return ((commandIndex != -1) ?
                    actionSpecs[commandIndex].code :

                    (PluginEvents.hasName(PluginEventType.Action, commandName) ?
                                      PluginEvents.getCodeForName(PluginEventType.Action, commandName) :
                                      -1));
        }
        else
            return -1;
    }

    /**
     * Reorders categoryKeys by the title map and sorts each category's codes with
     * ActionCodeComparator. This changes category indexes and the codes getActionCode returns,
     * while the setting and other lists stay in table order.
     */
    public static void initActionLists(final Context context) {
        EventRegistry.sortCategories(context,
                                               130,
                                               140,
                                               categoryKeys,
                                               actionTitleIds);

        for (Object o : categoryActions.values()) {
            List actionCodes = (List) o;

            Collections.sort(actionCodes, new ActionCodeComparator());
        }
    }

    /**
     * True only when the first argument has type 1 and its spec's type code is m.
     */
    public static boolean isMacroFirst(ActionItem action, int index) {
        return action.getArgCount() > 0 ?
               (action.getArgType(0) == 1) &&
               getOptionTypeCode(action.getCode(),
                                 0).equals("m") :
               false;
    }

    /**
     * Position of the category in intentCategories, where 0 is the null entry.
     */
    public static int findIntentCategory(final String category) {
        return ListUtil.indexOf(category,
                                        intentCategories);
    }

    /**
     * Only built-in codes count; a plugin code gives false.
     */
    public static boolean containsAction(int commandCode) {
        return actionIndexes.containsKey(commandCode);
    }

    public static boolean isOptionRequired(int actionCode, int optIndex) {
        return ArgTypes.isRequired(getOptionSpec(actionCode, optIndex));
    }

    /**
     * Below API level 19 writing counts as allowed. From 19 on, either the permission or the
     * app-op is enough.
     */
    public static boolean canWriteSms(Context context) {
        return ListUtil.getApiLevel() < 19 ||
               ListUtil.hasPermission(context, "android.permission.WRITE_SMS") ||
               ListUtil.hasAppOp(context, "android:write_sms");
    }

    /**
     * categoryIndex is an index into categoryKeys. For key 100 the count is that of plugin
     * actions.
     */
    public static int getOptionCountFor(int categoryIndex, int actionCode) {
        // Number of codes in the category at that position, or the number of loaded plugin actions
        // for key 100.
        int categoryKey = (Integer) categoryKeys.get(categoryIndex);
        return (categoryKey == 100) ?
               PluginEvents.getCount(PluginEventType.Action) :
               ((List) categoryActions.get(categoryKey)).size();
    }

    /**
     * These group names share the Scene Group prefix with getSceneGroupName. Their suffixes are
     * the layout group names that isLayoutGroup accepts.
     */
    public static String getLockGroupName() {
        return "Scene Group " + "Lock";
    }

    /**
     * Null for any code without an entry in settingKeys.
     */
    public static String getSettingsActionName(int code) {
        return (String) settingKeys.get(code);
    }

    /**
     * Unit label for a few arguments: ms for midi_play argument 2 and beep argument 1, s for
     * start_timer argument 0, and % for morse arguments 2 and 3 and beep argument 2. Every other
     * argument gives null.
     */
    public static String getOptionUnit(int actionCode, int optIndex) {
        String unit = null;

        if (actionCode == 156 && optIndex == 2)
                unit = "ms";
        else if (actionCode == 543 && optIndex == 0)
                unit = "s";
        else if (actionCode == 171 && optIndex == 1)
                unit = "ms";
        else if (actionCode == 172 && (optIndex == 3 || optIndex == 2))
                unit = "%";
        else if (actionCode == 171 && optIndex == 2)
                unit = "%";

        return unit;
    }

    /**
     * Relies on actionNames lining up with actionSpecs by position. Category 140 names are
     * dropped, and the rest are sorted in natural String order.
     */
    public static List getSortedActionNames() {
        List sortedNames     = new ArrayList();

        int index = 0;

        for (String name : actionNames) {
            if (actionSpecs[index].category != 140)
                sortedNames.add(name);
            index++;
        }

        Collections.sort(sortedNames);

        return sortedNames;
    }

    /**
     * Category 140 marks removed actions; an unknown code below 1000 throws instead of returning
     * false.
     */
    public static boolean isRemovedAction(int actionCode) {
        return getActionCategory(actionCode) ==
                140;
    }

    public static int getOptionCount(int actionCode) {
        return getActionSpec(actionCode).getArgCount();
    }

    /**
     * Display multiplier: 100 for beep arguments 0 and 1 and morse argument 1, and 1 for
     * everything else.
     */
    public static int getOptionScale(int actionCode, int optIndex) {
        int scale = 1;

        if (actionCode == 171) {
            if (optIndex == 1 || optIndex == 0)
                scale = 100;
        }
        else if (actionCode == 172 && optIndex == 1)
            scale = 100;

        return scale;
    }

    /**
     * Returns the live category 125 list, not a copy; refreshAvailability walks the same list.
     */
    public static List getPopupSceneActions() {
        return (List) categoryActions.get(125);
    }

    public static int getCategoryKey(int categoryIndex) {
        return (Integer) categoryKeys.get(categoryIndex);
    }

    /**
     * True for the listed special cases, for any popup argument, and for any argument whose
     * minimum is at most 1000. For a plugin, argument index 3 always counts.
     */
    public static boolean isDisplayedAction(int actionCode, int optIndex) {
        return (actionCode == 172 && optIndex == 1) ||
               (actionCode == 171 && (optIndex == 0 || optIndex == 1)) ||
               (isPluginCode(actionCode) && optIndex == 3) ||
               (actionCode == 65 && optIndex == 3) ||
               (actionCode == 543 && optIndex == 0) ||
               isPopupOption(actionCode, optIndex) ||
               (actionCode == 58 && optIndex == 5) ||
               (actionCode == 57 && optIndex == 5) ||
               getOptionMin(actionCode, optIndex) <= 1000;
    }

    /**
     * -1 when the key is not in categoryKeys.
     */
    public static int getCategoryIndex(int categoryKey) {
        return categoryKeys.indexOf(categoryKey);
    }

    /**
     * Compares the value passed as actionCode. Index 1 is allowed only for 0, index 2 only for 1,
     * and any other index always.
     */
    public static boolean isOptionAllowed(int actionCode, int optIndex) {
        if (optIndex == 1)
            return actionCode == 0;
        else if (optIndex == 2)
            return actionCode == 1;
        else
            return true;
    }

    /**
     * Tests the value 4 in the spec's flags, so flag words 4 and 5 give true and 8 gives false.
     */
    public static boolean isExtendedAction(int actionCode) {
        return (getActionSpec(actionCode).flags &
                                   4) != 0;
    }

    /**
     * Argument 0 of any setting-style action is locked, except for airplane_radios (323). Three
     * element arguments are locked as well.
     */
    public static boolean isLockedOption(int actionCode, int optIndex) {
        return (actionCode != 323 &&
                getActionSpec(actionCode).hasExtraOption() &&
                optIndex == 0)
                ||
                (actionCode == 65 &&
                 optIndex == 2) ||
                (actionCode == 58 &&
                 optIndex == 5) ||
                (actionCode == 57 &&
                 optIndex == 5);
    }

    /**
     * Hint 44 for argument 2 of element visibility (65), and 23 for every other argument.
     */
    public static int getOptionHint(int actionCode, int optIndex) {
        return (actionCode == 65 && optIndex == 2) ? 44 : 23;
    }

    public static String getActionGroupName(int actionCode) {
        return getActionSpec(actionCode).getGroupName();
    }

    /**
     * Codes of 1000 and above are plugin codes; getActionSpec sends them to the shared plugin
     * spec.
     */
    public static boolean isPluginCode(int actionCode) {
        return actionCode >= 1000;
    }

    /**
     * Codes without a popup give -1, which matches no real argument index.
     */
    public static boolean isPopupOption(int actionCode, int optIndex) {
        return getPopupType(actionCode) == optIndex;
    }

    /**
     * Built-in codes resolve through their table position, with [REMOVED] added in front for
     * category 140. An unknown built-in code gives [UNKNOWN]. Plugin codes ask PluginEvents.
     */
    public static String getActionDisplayName(int actionCode) {
        String title;
        if (actionCode < 1000) {
            int ai = indexOfAction(actionCode);
            if (ai == -1)
                title = "[UNKNOWN]";
            else {
                title = actionNames[ai];
                if (isRemovedAction(actionCode)) title = "[REMOVED] " + title;
            }
        }
        else
            title = PluginEvents.getName(PluginEventType.Action, actionCode);
        return title;
    }

    /**
     * Menu (551) offers its two style names instead of Menu. Every other code gets a one-entry
     * array, and that entry is null when the argument is not a popup.
     */
    public static String[] getLayoutGroups(int actionCode, int argIndex) {
        return (actionCode == 551)
                ? new String[] { StandardScenes.getIconGridMenuName(), StandardScenes.getListMenuName() }
                : new String[] { getLayoutGroup(actionCode, argIndex) };
    }

    /**
     * Unboxes the lookup, so category 140 or an unknown key throws NullPointerException.
     */
    public static int getCategoryIcon(int categoryKey) {
        return (Integer) categoryIcons.get(categoryKey);
    }

    /**
     * The same seven code and argument pairs as getPopupType; any other pair gives null.
     */
    public static String getLayoutGroup(int actionCode, int argIndex) {
        switch (actionCode) {
            case 15:
                if (argIndex == 6)
                    return "Lock";
                break;
            case 436:
                if (argIndex == 4)
                    return "Enter Key";
                break;
            case 550:
                if (argIndex == 3)
                    return "Popup";
                break;
            case 551:
                if (argIndex == 2)
                    return "Menu";
                break;
            case 552:
                if (argIndex == 6)
                    return "Popup Task Buttons";
                break;
            case 595:
                if (argIndex == 5)
                    return "Variable Query";
                break;
            case 941:
                if (argIndex == 1)
                    return "HTML Popup";
                break;
            default:
                break;
        }

        return null;
    }

    /**
     * An explicit component in com.android.settings with no action set, used for the settings
     * entries that hold a class name.
     */
    public static Intent createSettingsIntent(final String action) {
        final Intent i = new Intent();
        i.setComponent(new ComponentName("com.android.settings", action));
        return i;
    }

    public static String getSceneGroupMenu() {
        return "Scene Group " + "Menu";
    }

    public static String getOptionTypeCode(int actionCode, int argIndex) {
        return ArgTypes.getTypeCode(getOptionSpec(actionCode, argIndex));
    }

    // toggles GPS via broadcast and checks whether the provider state changed
    private static boolean testGpsToggle(final Context c) {
        // Sends the GPS toggle broadcast, waits one second, and reports whether the provider's
        // enabled state changed; it then sends the broadcast again to undo the change. Without a
        // LocationManager, no broadcast is sent and the result is false. The calling thread is
        // blocked for about a second.
        boolean canChange = false;

        final LocationManager lm = (LocationManager) Services.getSystemService(c, Context.LOCATION_SERVICE, "ActionSpecs", "testGPS");

        Intent toggleIntent = ListUtil.getGpsToggleIntent();
        toggleIntent.setData(Uri.parse("3"));

        if (lm != null) {
            final boolean on = LocationUtils.isProviderEnabled(lm, LocationManager.GPS_PROVIDER);
            try {
                c.sendBroadcast(toggleIntent);
            }
            catch (Exception e) {
                Log.exception("ActionSpecs", "testGPS", e);
            }
            // give the broadcast time to be processed
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                Log.exception("ActionSpecs", "testGPS", e);
            }
            if (on != LocationUtils.isProviderEnabled(lm, LocationManager.GPS_PROVIDER)) {
                Log.debug("ActionSpecs", "value changed, we can toggle GPS");
                canChange = true;
            }
            // toggle back
            c.sendBroadcast(toggleIntent);
        }

        return canChange;
    }

    /**
     * Stream type for a volume action, or -1 for any other code; code 311 gives 6.
     */
    public static int getStreamIndex(final int actionCode) {
        return (actionStreams.containsKey(actionCode)) ?
               (Integer) actionStreams.get(actionCode) :
               -1;
    }

    public static int getOptionMin(int actionCode, int optIndex) {
        return ArgTypes.getMin(getOptionSpec(actionCode, optIndex));
    }

    public static String getPopupGroupName() {
        return "Scene Group " + "Popup";
    }

    /**
     * Matches names made by pluginName; a null name throws NullPointerException.
     */
    public static boolean isPluginName(String name) {
        return name.startsWith("Plugin");
    }

    public static int getOptionMax(int actionCode, int argIndex) {
        return ArgTypes.getMax(getOptionSpec(actionCode, argIndex));
    }

    public static String getHtmlPopupGroupName() {
        return "Scene Group " + "HTML Popup";
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an unknown code below 1000; plugin codes give the
     * shared spec's category, 100.
     */
    public static int getActionCategory(int actionCode) {
        return getActionSpec(actionCode).category;
    }


    public static boolean hasOptions(int actionCode) {
        return getActionSpec(actionCode).hasOptions();
    }

    /**
     * Accepts only the seven short group names. The names with the Scene Group prefix and the two
     * menu style names give false.
     */
    public static boolean isLayoutGroup(String group) {
        return group.equals("Menu") ||
               group.equals("Lock") ||
               group.equals("Popup") ||
               group.equals("HTML Popup") ||
               group.equals("Variable Query") ||
               group.equals("Enter Key") ||
               group.equals("Popup Task Buttons");
    }

    public static String getPopupTaskButtonsGroupName() {
        return "Scene Group " + "Popup Task Buttons";
    }

    /**
     * Searches the built-in names followed by the plugin names as one joined array.
     */
    public static List findActionsByName(String actionName) {
        return ListUtil.findMatches(ListUtil.concat(new String[][] {actionNames, PluginEvents.getNames(PluginEventType.Action)}), actionName);
    }

    public static boolean hasTrueOption(int actionCode) {
        return getActionSpec(actionCode).hasTrueOption();
    }

    /**
     * True only for a spec that is exactly true, as in argument 3 of screen_brightness (810).
     */
    public static boolean isOptionTrue(int actionCode, int optIndex) {
        return getOptionSpec(actionCode, optIndex).equals("true");
    }

    public static int getOptionRange(int actionCode, int optIndex) {
        return ArgTypes.getRange(getOptionSpec(actionCode, optIndex));
    }

    public static String getEnterKeyGroupName() {
        return "Scene Group " + "Enter Key";
    }

    public static boolean hasExtraOption(int actionCode) {
        return getActionSpec(actionCode).hasExtraOption();
    }

    public static int getOptionType(int actionCode, int argIndex) {
        return getActionSpec(actionCode).getArgType(argIndex);
    }

    public static String getVariableQueryGroupName() {
        return "Scene Group " + "Variable Query";
    }

    /**
     * Codes of 1000 and above share unknownActionSpec. A built-in code must be in the table,
     * because position -1 throws ArrayIndexOutOfBoundsException.
     */
    public static ActionSpec getActionSpec(final int actionCode) {
        return actionCode < 1000 ?
                actionSpecs[indexOfAction(actionCode)] :
                unknownActionSpec;
    }

    /**
     * Index 0 gives null, and an index past 12 throws ArrayIndexOutOfBoundsException.
     */
    public static String getIntentCategory(int index) {
        return intentCategories[index];
    }

    /**
     * Spec string for one argument, used by the min, max, default, range, required and type-code
     * helpers.
     */
    private static String getOptionSpec(int actionCode, int optIndex) {
        return getActionSpec(actionCode).getArgSpec(optIndex);
    }

    public static int getColourValue(int colourIndex) {
        return colourValues[colourIndex];
    }

    /**
     * Indexes 0, 1 and 2 give 4, 2 and 1; a new array is built on each call.
     */
    public static int getBitFlag(int index) {
        return (new int[] {4, 2, 1})[index];
    }

    public static boolean isIgnoredAction(int actionCode) {
        return ListUtil.indexOfInt(actionCode, ignoredActionCodes) != -1;
    }

    /**
     * Before refreshAvailability has run, every code counts as available.
     */
    public static synchronized boolean isAvailable(int actionCode) {
        return unavailableActions == null || !unavailableActions.contains(actionCode);
    }

    /**
     * A new array on each call, so a caller can change it without affecting later calls.
     */
    public static int[] getLegacyActionCodes() {
        return new int[] {820, 427, 333, 323};
    }

    /**
     * Index-numbered group name, so index 2 gives Shell2.
     */
    public static String getShellName(int index) {
        return "Shell" + index;
    }

    /**
     * Index-numbered group name, so index 2 gives JSI2.
     */
    public static String getJsiName(int index) {
        return "JSI" + index;
    }
}

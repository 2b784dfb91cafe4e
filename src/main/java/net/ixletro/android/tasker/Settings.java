/*
 * Runs the app's settings screen and holds the static helpers that other screens use to read the
 * same preferences. onCreate builds a four-tab pager, copies every preference into a Bundle
 * snapshot and clears the static changeFlags mask. The load methods copy stored values into the
 * widgets, and the click, spinner and seek bar callbacks set bits in changeFlags as the user
 * edits. On Back or Home, saveSettings checks the text fields and writes everything through one
 * editor, while the options menu can reset to defaults or restore the snapshot. The gesture
 * calibrate button samples the accelerometer for four seconds to derive a match radius.
 */
package net.ixletro.android.tasker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The activity is its own listener for sensor events, clicks, spinner selections and seek bar
 * moves, so each callback works out its source by comparing it with the stored views or ids.
 */
public class Settings extends MyActivity
  implements SensorEventListener, View.OnClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Wall-clock millis when calibration sampling began. onSensorChanged ends sampling once more
     * than 4000 ms have passed since this time.
     */
    private long gestureStartTime;
    /**
     * Largest absolute value seen on any accelerometer axis during the current calibration. It is
     * reset to zero each time calibration starts.
     */
    private float maxAccel = 0.0F;
    /**
     * Non-null only while calibration is listening. stopSensorListening tests it to decide whether
     * there is anything to unregister.
     */
    private SensorManager sensorManager = null;
    /**
     * Main preference store, fetched in onCreate and set to null in onDestroy. Every load and save
     * method reads or writes through it.
     */
    SharedPreferences prefs;
    /**
     * Copy of every preference as it stood when the screen opened. Menu item 3 uses it to put the
     * store back and then finish.
     */
    private Bundle initialPrefs = null;
    /**
     * True when a lock code existed at open or has since been accepted. While it is false,
     * saveSettings asks for confirmation when a newly stored code appears.
     */
    boolean hasLockCode;
    /**
     * The download receiver and its progress dialog are released together by releaseLangDownload,
     * and onPause calls that so neither outlives the visible screen.
     */
    private BroadcastReceiver langReceiver = null;
    private ProgressDialog downloadDialog = null;
    Button gestureCalibrateButton;
    ImageView notIcon;
    /**
     * Drawable resource name of the monitor notification icon. It is loaded from
     * cust_notification, turned into an image with getIdentifier, and stored back as is by
     * saveSettings.
     */
    String customNotification;
    /**
     * Choose buttons for the three custom task slots. They are index-aligned with
     * customNotTaskEditIds, so the button in slot j gets a listener for slot j.
     */
    private int[] customNotTaskChooseIds = { R.id.custom_not_task_one_choose, R.id.custom_not_task_two_choose, R.id.custom_not_task_three_choose };
    /**
     * Spinner positions that onItemSelected compares against. A selection counts as a change only
     * when it differs from the matching value in these fields.
     */
    int langIndex;
    int dragModeIndex;
    int changeTrackIndex;
    int customPulldownIndex;
    int orientationPosition;
    int themeIndex;
    Button langDownloadButton;
    Spinner langSpinner;
    Spinner changeTrackSpinner;
    Spinner orientationSpinner;
    Spinner hideStatusBarSpinner;
    Spinner dragModeSpinner;
    Spinner customPulldownSpinner;
    Spinner themeSpinner;
    private Spinner algorithmSpinner;
    private Spinner updateCheckSpinner;
    private Spinner oriSensitivitySpinner;
    EditText lockCodeEdit;
    private EditText launchCheckTimeEdit;
    private EditText locCheckTimeEdit;
    private EditText gpsCheckTimeEdit;
    private EditText gpsCheckTimeoutEdit;
    private EditText wifiCheckTimeEdit;
    private EditText btCheckTimeEdit;
    private EditText btCheckTimeoutEdit;
    private EditText wifiCheckTimeoutEdit;
    private EditText gestureMatchRadiusEdit;
    private EditText gestureMatchSampleRateEdit;
    private EditText gestureMatchResetTimeEdit;
    private EditText offCheckTimeoutEdit;
    private EditText offCheckTimeEdit;
    private EditText iterationsEdit;
    private EditText focusTimeEdit;
    private Spinner proxWhenOffSpinner;
    private Spinner accelWhenOffSpinner;
    private Spinner lightWhenOffSpinner;
    private Spinner magnetWhenOffSpinner;
    private Spinner pressureWhenOffSpinner;
    private Spinner tempWhenOffSpinner;
    private Spinner stepWhenOffSpinner;
    private Spinner humidityWhenOffSpinner;
    /**
     * One field for each custom notification task slot, 0 to 2, saved under the keys from
     * getCustomNotTaskKey.
     */
    EditText[] customNotTaskEdits = new EditText[3];
    private int[] customNotTaskEditIds = { R.id.custom_not_task_one_edit, R.id.custom_not_task_two_edit, R.id.custom_not_task_three_edit };
    /**
     * Edit fields that each get a TimeFieldWatcher in attachTextWatchers.
     */
    private int[] textWatchIds = { R.id.launch_check_time_edit, R.id.bt_check_time_edit, R.id.wifi_check_time_edit, R.id.gps_check_time_edit, R.id.loc_check_time_edit, R.id.gps_check_timeout_edit, R.id.off_check_time_edit, R.id.off_check_timeout_edit, R.id.wifi_check_timeout_edit, R.id.bt_check_timeout_edit, R.id.gesture_match_radius_edit, R.id.gesture_match_reset_time_edit, R.id.gesture_match_sample_rate_initial_edit };
    /**
     * Slot k holds the view for checkBoxIds[k] and is read and written under checkBoxPrefKeys[k].
     * Slots whose box was never found stay null. The static arrays that size these fields are set
     * when the class loads, before any instance field.
     */
    private CheckBox[] checkBoxes = new CheckBox[checkBoxIds.length];
    /**
     * Slot k holds the view found for conditionalLayoutIds[k]. Toggling beginner mode shows or
     * hides all of them together.
     */
    View[] conditionalViews = new View[conditionalLayoutIds.length];
    private SeekBar widgetPrioritySeeker;
    SeekBar profileTextsizeSeeker;
    SeekBar autoCollapseSeeker;
    private SeekBar maxTasksSeeker;
    private TextView maxTasksValue;
    private TextView widgetPriorityValue;
    TextView profileTextsizeValue;
    TextView autoCollapseValue;
    private ViewPager pager;
    private TabPagerAdapter tabAdapter;
    /**
     * Bit mask of what the user changed during this visit, read elsewhere through getChangeFlags.
     * 0x1 is profile text size; 0x2 is monitor-related (the monitor_fore box, custom pulldown,
     * calibration, flagMonitorChange); 0x4 is logging; 0x8 is the show_enable box; 0x10 language;
     * 0x20 orientation; 0x40 change track; 0x80 theme; 0x100 beginner mode; 0x200 drag mode.
     * Because it is static it outlives the activity, and only onCreate resets it to 0.
     */
    static int changeFlags = 0;
    /**
     * One title per tab, in the same order as tabLayoutIds and settingsLayoutIds. onCreate adds
     * one tab for each tabLayoutIds entry.
     */
    private static final int[] tabTitleIds = { 29, 920, 1842, 1889 };
    static final int[] settingsLayoutIds = { R.layout.settings_ui, R.layout.settings_monitor, R.layout.settings_action, R.layout.settings_misc };
    private static final int[] tabLayoutIds = { R.id.tab_one_layout, R.id.tab_two_layout, R.id.tab_three_layout, R.id.tab_four_layout };
    /**
     * checkBoxIds, checkBoxDefaults and checkBoxPrefKeys are parallel, so entry k of each
     * describes the same box. The class uses fixed indexes into them: 0 extra_logging, 2 debugsd,
     * 3 logging_enable, 4 monitor_fore, 8 tips, 9 lock_all, 14 show_enable, 17 beginner_mode and
     * 21 monitor_not_actions. Inserting an entry shifts every one of those indexes.
     */
    private static final int[] checkBoxIds = { R.id.extra_logging_checkbox, R.id.docs_online_checkbox, R.id.debugsd_checkbox, R.id.logging_enable_checkbox, R.id.monitor_fore_checkbox, R.id.workaround_checkbox, R.id.wakeup_checkbox, R.id.toast_enable_checkbox, R.id.tips_checkbox, R.id.lock_all_checkbox, R.id.haptic_checkbox, R.id.allow_ext_checkbox, R.id.ask_profile_checkbox, R.id.animations_checkbox, R.id.show_enable_checkbox, R.id.confirm_context_and_task_deletes_checkbox, R.id.confirm_profile_deletes_checkbox, R.id.beginner_mode_checkbox, R.id.factory_external_cache_checkbox, R.id.save_memory_checkbox, R.id.new_cell_api_checkbox, R.id.monitor_not_actions_checkbox };
    /**
     * Checked state used when a box's key is missing. The static accessors below use the same
     * defaults for the same keys, for example saveMemory true and newCellApi false.
     */
    private static final boolean[] checkBoxDefaults = { false, false, false, false, true, false, false, true, true, false, true, false, false, true, true, true, true, false, false, true, false, true };
    private static final String[] checkBoxPrefKeys = { "leEnle", "avo", "dsd", "lEnable", "mFn", "workForLoc", "wakeForLoc", "tEnable", "tpEn", "lae", "sHapt", "aExt", "apn", "anm", "pen", "lPEna", "lPdta", "beginnerMode", "fExtCache", "saveMemory", "newCellApi", "notactions" };
    /**
     * helpButtonIds, helpTargetIds and helpTargetStringIds are index-aligned. onClick finds the
     * clicked button's index and passes the other two entries at that index to
     * ServiceUtils.openHelp. onCreate compares only the first two lengths and closes the screen if
     * they differ.
     */
    private static final int[] helpButtonIds = { R.id.button_accel_when_off_help, R.id.button_prox_when_off_help, R.id.button_light_when_off_help, R.id.button_magnet_when_off_help, R.id.button_pressure_when_off_help, R.id.button_step_when_off_help, R.id.button_temp_when_off_help, R.id.button_humidity_when_off_help, R.id.button_gesture_match_radius_help, R.id.button_gesture_match_sample_rate_initial_help, R.id.button_gesture_match_reset_time_help, R.id.button_launch_check_time_help, R.id.button_custom_not_task_help, R.id.button_lock_code_help, R.id.button_iterations_help, R.id.button_loc_check_time_help, R.id.button_gps_check_time_help, R.id.button_gps_check_timeout_help, R.id.button_wifi_check_time_help, R.id.button_wifi_check_timeout_help, R.id.button_bt_check_time_help, R.id.button_bt_check_timeout_help, R.id.button_off_check_time_help, R.id.button_off_check_timeout_help, R.id.button_logging_enable_help, R.id.button_extra_logging_help, R.id.button_debugsd_help, R.id.button_monitor_fore_help, R.id.button_custom_pulldown_help, R.id.button_monitor_trans_help, R.id.button_workaround_help, R.id.button_wakeup_help, R.id.button_toast_enable_help, R.id.button_allow_ext_help, R.id.button_auto_collapse_help, R.id.button_algorithm_help, R.id.button_update_check_help, R.id.button_widget_priority_help, R.id.button_max_tasks_help, R.id.button_focus_time_help, R.id.button_lock_all_help, R.id.button_change_track_help, R.id.button_ori_sensitivity_help, R.id.button_factory_external_cache_help, R.id.button_save_memory_help, R.id.button_new_cell_api_help };
    /**
     * Entries here and in the other arrays that pick a value with ListUtil.isWide() are fixed
     * once, when the class loads, not for each screen or rotation.
     */
    private static final int[] helpTargetIds = { 1754, 1766, 429, 1793, 1154, 232, 1619, 1524, 1815, 1945, 1870, ListUtil.isWide() ? 152 : 1533, 1701, 1709, 1660, 447, 1571, 1462, 1052, 1891, 1910, 1673, 414, 626, 832, 1182, 1900, 108, 615, 1897, 851, 554, 911, 96, 1362, 170, 1807, 739, 953, 1402, 1156, 1292, 375, 921, 950, 532 };
    private static final int[] helpTargetStringIds = { 1565, 954, 661, 1940, 1322, 1422, 1439, 1522, 56, 1083, 912, ListUtil.isWide() ? 251 : 242, 1175, 1523, 1677, 591, 1470, 239, 154, 1009, 1594, 436, 193, 561, 958, 592, 1552, 1185, 1844, 945, 672, 1431, 1059, 1881, 62, 634, 1703, 1896, 760, 914, 238, 1647, 1963, 1946, 582, 505 };
    /**
     * Parallel with labelStringIds. setLabelTexts gives each label it finds the string at the same
     * index.
     */
    private static final int[] labelViewIds = { R.id.settings_divider_lock, R.id.settings_divider_localization, R.id.settings_divider_ui_profile_list_view, R.id.settings_divider_ui_general, R.id.settings_divider_monitor_general, R.id.settings_divider_screen_off_or_on, R.id.settings_divider_screen_off, R.id.settings_divider_screen_on, R.id.settings_divider_gestures, R.id.settings_divider_debug, R.id.settings_divider_factory, R.id.settings_accel_when_off_label, R.id.settings_prox_when_off_label, R.id.settings_light_when_off_label, R.id.settings_magnet_when_off_label, R.id.settings_pressure_when_off_label, R.id.settings_step_when_off_label, R.id.settings_temp_when_off_label, R.id.settings_humidity_when_off_label, R.id.settings_profile_textsize_label, R.id.settings_show_enable_label, R.id.settings_ask_profile_label, R.id.settings_confirm_context_and_task_deletes_label, R.id.settings_confirm_profile_deletes_label, R.id.settings_auto_collapse_label, R.id.settings_animations_label, R.id.settings_haptic_label, R.id.settings_tips_label, R.id.settings_orientation_label, R.id.settings_orientation_state_sensitivity_label, R.id.settings_lock_code_label, R.id.settings_lock_all_label, R.id.settings_lang_label, R.id.settings_monitor_fore_label, R.id.settings_monitor_trans_label, R.id.settings_custom_pulldown_label, R.id.settings_launch_check_time_label, R.id.settings_custom_not_task_label, R.id.settings_wifi_check_time_label, R.id.settings_bt_check_time_label, R.id.settings_gps_check_time_label, R.id.settings_loc_check_time_label, R.id.settings_gps_check_timeout_label, R.id.settings_off_check_time_label, R.id.settings_off_check_timeout_label, R.id.settings_wifi_check_timeout_label, R.id.settings_bt_check_timeout_label, R.id.settings_gesture_match_sample_rate_initial_label, R.id.settings_gesture_match_radius_label, R.id.settings_gesture_match_reset_time_label, R.id.settings_iterations_label, R.id.settings_algorithm_label, R.id.settings_focus_time_label, R.id.settings_widget_priority_label, R.id.settings_workaround_label, R.id.settings_wakeup_label, R.id.settings_toast_enable_label, R.id.settings_max_tasks_label, R.id.settings_update_check_label, R.id.settings_allow_ext_label, R.id.settings_docs_online_label, R.id.settings_extra_logging_label, R.id.settings_debugsd_label, R.id.settings_change_track_label, R.id.settings_logging_enable_label, R.id.settings_hide_status_bar_label, R.id.settings_drag_mode_label, R.id.theme_label, R.id.settings_beginner_mode_label, R.id.settings_factory_external_cache_label, R.id.settings_save_memory_label, R.id.settings_new_cell_api_label };
    private static final int[] labelStringIds = { 371, 220, 1605, 1957, 1957, 246, 57, 1612, 1565, 1743, R.string.app_factory_name, 1565, 954, 661, 1940, 1322, 1422, 1439, 1522, 1790, 20, 485, 551, 1696, 62, 1770, 1514, 1016, 1890, 1963, 1523, 238, 642, 1185, 945, 1844, ListUtil.isWide() ? 251 : 242, 1175, 154, 1594, 1470, 591, 239, 193, 561, 1009, 436, 1083, 56, 912, 1677, 634, 914, 1896, 672, 1431, 1059, 760, 1703, 1881, 646, 592, 1552, 1647, 958, 1903, 1456, 694, 1507, 1946, 582, 505 };
    /**
     * Fields checked in this order by the first loop of saveSettings. editLabelStringIds[k] names
     * field k in that loop's error toast.
     */
    private static final int[] editViewIds = { R.id.iterations_edit, R.id.focus_time_edit, R.id.launch_check_time_edit, R.id.loc_check_time_edit, R.id.gps_check_time_edit, R.id.gps_check_timeout_edit, R.id.wifi_check_time_edit, R.id.wifi_check_timeout_edit, R.id.bt_check_time_edit, R.id.bt_check_timeout_edit, R.id.off_check_time_edit, R.id.off_check_timeout_edit, R.id.gesture_match_radius_edit, R.id.gesture_match_sample_rate_initial_edit, R.id.gesture_match_reset_time_edit };
    private static final int[] editLabelStringIds = { 1677, 914, ListUtil.isWide() ? 251 : 242, 591, 1470, 239, 154, 1009, 1594, 436, 193, 561, 56, 1083, 912 };
    /**
     * Dividers that applyDividerColor paints with the theme's divider color.
     */
    private static final int[] dividerIds = { R.id.settings_divider_lock, R.id.settings_divider_localization, R.id.settings_divider_ui_profile_list_view, R.id.settings_divider_ui_general, R.id.settings_divider_monitor_general, R.id.settings_divider_screen_off, R.id.settings_divider_screen_off_or_on, R.id.settings_divider_screen_on, R.id.settings_divider_gestures, R.id.settings_divider_debug, R.id.settings_divider_factory };
    /**
     * Rows that bindUpdateViews shows or hides together, depending on UpdateUtils.isEnabled.
     */
    private static final int[] externalCacheRowIds = { R.id.settings_divider_factory, R.id.factory_external_cache_layout };
    /**
     * Rows hidden while beginner mode is checked and shown again when it is cleared.
     * collectConditionalViews stores them in conditionalViews at the same index.
     */
    static final int[] conditionalLayoutIds = { R.id.ask_profile_layout, R.id.confirm_context_and_task_deletes_layout, R.id.confirm_profile_deletes_layout, R.id.orientation_layout, R.id.hide_status_bar_layout, R.id.show_enable_layout, R.id.auto_collapse_layout, R.id.settings_divider_lock, R.id.lock_code_layout, R.id.lock_all_layout, R.id.settings_divider_screen_on, R.id.settings_divider_screen_off_or_on, R.id.launch_check_time_layout, R.id.custom_not_task_layout, R.id.wifi_check_time_layout, R.id.bt_check_time_layout, R.id.gps_check_time_layout, R.id.loc_check_time_layout, R.id.gps_check_timeout_layout, R.id.off_check_time_layout, R.id.off_check_timeout_layout, R.id.wifi_check_timeout_layout, R.id.bt_check_timeout_layout, R.id.gesture_match_sample_rate_initial_layout, R.id.gesture_match_radius_layout, R.id.gesture_match_reset_time_layout, R.id.orientation_state_sensitivity_layout, R.id.widget_priority_layout, R.id.max_tasks_layout, R.id.change_track_layout, R.id.debugsd_layout, R.id.logging_enable_layout, R.id.extra_loggin_layout };
    /**
     * Choices for the drag mode and hide status bar spinners. saveSettings stores the selected
     * position, 0 to 3, under dragMode or hideStatusBar.
     */
    static final int[] dragModeOptionIds = { 774, 1747, 724, 388 };
    static final int[] hideStatusBarOptionIds = { 476, 1948, 32, 410 };

    /**
     * Marks a monitor-related change by setting bit 0x2, whatever the argument, and returns the
     * whole updated mask.
     */
    static int flagMonitorChange(int textLength) {
        return changeFlags |= 2;
    }

    /**
     * Flips a boolean preference and commits at once. A missing key counts as true, so the first
     * toggle stores false.
     */
    public static void toggleBooleanPref(Context context, String key, boolean unused) {
        SharedPreferences prefs = ListUtil.getPrefs(context);
        boolean value = !prefs.getBoolean(key, true);
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * One-time conversion of the int stored under ipn through LegacyPrefs.convert. The ipnu marker
     * in the second store is written even when ipn is absent. Either way, later calls do nothing,
     * so an already converted value is never converted twice.
     */
    public static void migrateLegacyPrefs(SharedPreferences prefs, SharedPreferences marks) {
        int converted;
        if (!marks.contains("ipnu")) {
            if (prefs.contains("ipn")) {
                converted = LegacyPrefs.convert(prefs.getInt("ipn", 0));
                prefs.edit().putInt("ipn", converted).commit();
            }
            marks.edit().putBoolean("ipnu", true).commit();
        }
    }

    /**
     * Pops up an alphabetical list of tasks anchored to the given view. The choice goes to a
     * TaskChosenListener together with the edit field to fill. When there are no tasks, an alert
     * shows instead of an empty menu.
     */
    static void showTaskChooser(Settings settings, View anchor, EditText edit) {
        Log.debug("Settings", "have anch " + (anchor != null));
        AnchoredMenu menu = new AnchoredMenu(settings, anchor);
        ArrayList tasks = TaskStore.getCached(settings).getTasks(-2, TaskSortOrder.Alpha);
        if (tasks.size() == 0) {
            ListUtil.alert(settings, 2);
        } else {
            for (Task task : (ArrayList<Task>) tasks)
                menu.addItem(task.getName(), task.getIcon(), task.getId(), ItemGravity.Bottom);
            // preselect the last chosen task when there is a real choice
            if (menu.getItemCount() > 1)
                menu.selectItem(settings.prefs.getInt("lTsk", -1), true, true);
            // MIDDLE ellipsizing keeps both the start and the end of long task names visible.
            menu.setListener(new TaskChosenListener(settings, edit)).setEllipsize(TextUtils.TruncateAt.MIDDLE).show();
        }
    }

    /**
     * Looks up the widgets of the UI tab on the activity itself and wires the seek bars and the
     * download button back to it. Auto collapse runs from 0 to 6. Text size runs from 0 to 32 and
     * is shown and stored as 8 more, so sizes run from 8 to 40.
     */
    static void bindUiViews(Settings paramSettings, ScrollView paramScrollView) {
        paramSettings.langDownloadButton = (Button) paramSettings.findViewById(R.id.button_lang_download);
        paramSettings.langDownloadButton.setOnClickListener(paramSettings);
        paramSettings.autoCollapseSeeker = (SeekBar) paramSettings.findViewById(R.id.auto_collapse_seeker);
        paramSettings.autoCollapseSeeker.setMax(6);
        paramSettings.autoCollapseSeeker.setOnSeekBarChangeListener(paramSettings);
        paramSettings.autoCollapseValue = (TextView) paramSettings.findViewById(R.id.auto_collapse_value);
        paramSettings.profileTextsizeSeeker = (SeekBar) paramSettings.findViewById(R.id.profile_textsize_seeker);
        paramSettings.profileTextsizeSeeker.setMax(32);
        paramSettings.profileTextsizeSeeker.setOnSeekBarChangeListener(paramSettings);
        paramSettings.profileTextsizeValue = (TextView) paramSettings.findViewById(R.id.profile_textsize_value);
        paramSettings.langSpinner = (Spinner) paramSettings.findViewById(R.id.lang_spinner);
        paramSettings.langSpinner.setAdapter(ListUtil.arrayAdapter(paramSettings, 53));
        paramSettings.orientationSpinner = (Spinner) paramSettings.findViewById(R.id.orientation_spinner);
        paramSettings.orientationSpinner.setAdapter(ListUtil.arrayAdapter(paramSettings, 16));
        paramSettings.hideStatusBarSpinner = (Spinner) paramSettings.findViewById(R.id.hide_status_bar_spinner);
        paramSettings.hideStatusBarSpinner.setAdapter(ListUtil.arrayAdapter(paramSettings, ResourceUtils.getStrings(paramSettings.getResources(), hideStatusBarOptionIds)));
        paramSettings.dragModeSpinner = (Spinner) paramSettings.findViewById(R.id.drag_mode_spinner);
        paramSettings.dragModeSpinner.setAdapter(ListUtil.arrayAdapter(paramSettings, ResourceUtils.getStrings(paramSettings.getResources(), dragModeOptionIds)));
        paramSettings.themeSpinner = (Spinner) paramSettings.findViewById(R.id.theme_spinner);
        paramSettings.themeSpinner.setAdapter(ListUtil.arrayAdapter(paramSettings, ThemeUtils.themeNames(paramSettings)));
        paramSettings.lockCodeEdit = (EditText) paramSettings.findViewById(R.id.lock_code_edit);
    }

    /**
     * Reads aExt, the key of the allow_ext box, with the same default of false.
     */
    public static boolean isAllowExternal(Context paramContext) {
        return ListUtil.getPrefs(paramContext).getBoolean("aExt", false);
    }

    /**
     * Same key and default as the beginner_mode box.
     */
    public static boolean isBeginnerMode(SharedPreferences paramSharedPreferences) {
        return paramSharedPreferences.getBoolean("beginnerMode", false);
    }

    /**
     * Copies each preference into the bundle under the same key and with the same type. Only
     * Boolean, Float, Integer, Long and String values are copied. Any other type that getAll
     * returns, such as a string set, is logged and left out, so the snapshot and any later restore
     * lack it. Returns false in every case.
     */
    private static boolean copyPrefsToBundle(SharedPreferences prefs, Bundle bundle) {
        for (Map.Entry entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            String key = (String) entry.getKey();
            if ((value instanceof Boolean)) {
                bundle.putBoolean(key, ((Boolean) value).booleanValue());
                continue;
            }
            if ((value instanceof Float)) {
                bundle.putFloat(key, ((Float) value).floatValue());
                continue;
            }
            if ((value instanceof Integer)) {
                bundle.putInt(key, ((Integer) value).intValue());
                continue;
            }
            if ((value instanceof Long)) {
                bundle.putLong(key, ((Long) value).longValue());
                continue;
            }
            if ((value instanceof String)) {
                bundle.putString(key, (String) value);
                continue;
            }
            Log.warn("Settings", "unhandled type set:string");
        }
        return false;
    }

    /**
     * Records that a lock code has been accepted, so the next saveSettings call goes straight on
     * to finishing. Returns true whatever the argument.
     */
    static boolean setLockCodeConfirmed(Settings paramSettings, boolean paramBoolean) {
        paramSettings.hasLockCode = true;
        return true;
    }

    /**
     * Builds the choices of the eight sensor-when-off spinners from four string ids.
     */
    public static String[] getYesNoOptions(Resources paramResources) {
        return ResourceUtils.getStrings(paramResources, new int[] { R.string.button_label_no, 1492, R.string.button_label_yes, 1577 });
    }

    /**
     * Returns the task name stored for slot 0 to 2, or null when that slot has never been saved.
     */
    public static String getCustomNotTask(Context context, int slot) {
        return ListUtil.getPrefs(context).getString(getCustomNotTaskKey(slot), null);
    }

    /**
     * Maps a slot to its preference key. Any other value logs a warning and falls back to the
     * slot-three key, so slot 3 or -1 reads and writes the same value as slot 2.
     */
    private static String getCustomNotTaskKey(int slot) {
        switch (slot) {
            case 0:
                return "custntaskone";
            case 1:
                return "custntasktwo";
            case 2:
                return "custntaskthree";
            default:
                Log.warn("Settings", "gmnctk: bad index: " + slot);
                return "custntaskthree";
        }
    }

    /**
     * Pref values follow hideStatusBarOptionIds: 3 always hides, 1 only in the scene editors, 2
     * only in landscape, 0 never.
     */
    public static void applyHideStatusBar(Activity activity) {
        // A missing pref counts as 1. The class test is exact, so a subclass of either scene
        // editor does not match mode 1. This method only ever sets the fullscreen flag and no mode
        // clears it.
        int mode = ListUtil.getPrefs(activity).getInt("hideStatusBar", 1);
        if ((mode == 3) || ((mode == 1) && ((activity.getClass() == SceneEdit.class) || (activity.getClass() == SceneEditElement.class))) || ((mode == 2) && (ListUtil.isLandscape(activity))))
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Looks each conditional row up in the given page and stores it at the same index. Rows not
     * found are left as they were, so the pages can be passed in one at a time without clearing
     * slots that an earlier page filled.
     */
    static void collectConditionalViews(Settings paramSettings, ScrollView paramScrollView) {
        int k = 0;
        for (int id : conditionalLayoutIds) {
            View localView = paramScrollView.findViewById(id);
            if (localView != null)
                paramSettings.conditionalViews[k] = localView;
            k++;
        }
    }

    /**
     * Maps the uiori spinner position to a requested orientation: 1 is portrait, 2 is landscape,
     * and 0 or any other value lets the user's setting decide. stopSensorListening calls it again
     * to give back the orientation that calibration pinned.
     */
    public static void applyOrientation(Activity activity) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        switch (ListUtil.getPrefs(activity).getInt("uiori", 0)) {
            case 1:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            // Case 2 keeps the landscape value the variable started with.
            case 2:
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                break;
        }
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Default true, as for the save_memory box.
     */
    public static boolean isSaveMemory(Context paramContext) {
        return ListUtil.getPrefs(paramContext).getBoolean("saveMemory", true);
    }

    /**
     * Reads anm, the key of the animations box, with the same default of true.
     */
    public static boolean isAutoNotifyMode(Context paramContext) {
        return ListUtil.getPrefs(paramContext).getBoolean("anm", true);
    }

    /**
     * Rewrites every custom task slot that holds oldName so that it holds newName, with a separate
     * commit for each slot. Two slots naming the same task are both updated. oldName must not be
     * null, because equals is called on it.
     */
    public static void saveCustomNotTaskByName(Context context, String oldName, String newName) {
        for (int k = 0; k < 3; k++)
            if (oldName.equals(getCustomNotTask(context, k))) {
                String key = getCustomNotTaskKey(k);
                ListUtil.getPrefs(context).edit().putString(key, newName).commit();
            }
    }

    /**
     * Mask of changes made during the latest visit to this screen; the bit meanings are listed at
     * changeFlags.
     */
    public static final int getChangeFlags() {
        return changeFlags;
    }

    public static boolean isNewCellApi(Context paramContext) {
        return ListUtil.getPrefs(paramContext).getBoolean("newCellApi", false);
    }

    public static boolean isShowNotActions(Context paramContext) {
        return ListUtil.getPrefs(paramContext).getBoolean("notactions", true);
    }

    public static boolean isHapticEnabled(Context paramContext) {
        return ListUtil.getPrefs(paramContext).getBoolean("sHapt", true);
    }

    /**
     * Checks every numeric field, then writes all settings through one editor, which is committed
     * only if no rule failed. Returns true only when the screen finishes. The checks after the
     * first loop each report on their own, so more than one message can appear at once.
     */
    final boolean saveSettings() {
        SharedPreferences.Editor localEditor = this.prefs.edit();
        int k = 0;
        boolean failed;
        // Each pass checks one editViewIds field. When all have passed, k reaches the array length
        // and the body at the top runs the real save. An empty or unparsable field sets failed and
        // breaks straight to the return.
        while (true) {
            if (k >= editViewIds.length) {
                failed = false;
                // The three custom task names are saved as typed, without any check.
                for (int m = 0; m < 3; m++)
                    localEditor.putString(getCustomNotTaskKey(m), ListUtil.text(this.customNotTaskEdits[m]));
                long launchCheckTime = Long.parseLong(ListUtil.text(this.launchCheckTimeEdit));
                // The launch check time must be at least 100; a smaller value is refused with a
                // toast.
                if (launchCheckTime >= 100L) {
                    localEditor.putLong("lperiod", launchCheckTime);
                } else {
                    ListUtil.toast(this, 1527);
                    failed = true;
                }
                long wifiCheckTime = Long.parseLong(ListUtil.text(this.wifiCheckTimeEdit));
                long wifiCheckTimeout = Long.parseLong(ListUtil.text(this.wifiCheckTimeoutEdit));
                long btCheckTime = Long.parseLong(ListUtil.text(this.btCheckTimeEdit));
                long btCheckTimeout = Long.parseLong(ListUtil.text(this.btCheckTimeoutEdit));
                long offCheckTimeout = Long.parseLong(ListUtil.text(this.offCheckTimeoutEdit));
                long offCheckTime = Long.parseLong(ListUtil.text(this.offCheckTimeEdit));
                // This chain reports only the first broken rule, and after a failure none of these
                // six values is stored. Defaults traced: wifi 120/10, bt 120/15, off time 600, off
                // timeout 60. 10 is not above 120-15=105 nor 60-15=45; 15 is not above 105 nor 45;
                // 60 is not above 600-5=595. So all the rules pass.
                if (wifiCheckTime < 25L) {
                    ListUtil.alert(this, ResourceUtils.getString(this, 1162) + " " + 25);
                    failed = true;
                } else if (wifiCheckTimeout > wifiCheckTime - 15L) {
                    ListUtil.toast(this, 1726);
                    failed = true;
                } else if (wifiCheckTimeout > offCheckTimeout - 15L) {
                    ListUtil.toast(this, 1275);
                    failed = true;
                } else if (btCheckTime < 25L) {
                    ListUtil.toast(this, 22, new Object[]{Long.valueOf(25L)});
                    failed = true;
                } else if (btCheckTimeout > btCheckTime - 15L) {
                    ListUtil.toast(this, 316);
                    failed = true;
                } else if (btCheckTimeout > offCheckTimeout - 15L) {
                    ListUtil.toast(this, 708);
                    failed = true;
                } else if (offCheckTimeout > offCheckTime - 5L) {
                    ListUtil.toast(this, 1691);
                    failed = true;
                } else if (offCheckTime < 25L) {
                    ListUtil.alert(this, ResourceUtils.getString(this, 33) + " " + 25);
                    failed = true;
                } else {
                    localEditor.putLong("sows", offCheckTimeout);
                    localEditor.putLong("wfpiod", wifiCheckTime);
                    localEditor.putLong("wip", wifiCheckTimeout);
                    localEditor.putLong("btpiod", btCheckTime);
                    localEditor.putLong("bttp", btCheckTimeout);
                    localEditor.putLong("lfdd", offCheckTime);
                }
                // The GPS timeout must be strictly less than the GPS check time; the default 90
                // against 120 passes.
                long gpsCheckTime = Long.parseLong(ListUtil.text(this.gpsCheckTimeEdit));
                long gpsCheckTimeout = Long.parseLong(ListUtil.text(this.gpsCheckTimeoutEdit));
                if (gpsCheckTimeout < gpsCheckTime) {
                    localEditor.putLong("guped", gpsCheckTime);
                    localEditor.putLong("gupt", gpsCheckTimeout);
                } else {
                    ListUtil.toast(this, 504);
                    failed = true;
                }
                String lockCode = ListUtil.text(this.lockCodeEdit);
                boolean lockAll = this.checkBoxes[9].isChecked();
                // Lock all needs a lock code, so an empty code with the box checked fails. An
                // empty code with the box cleared is accepted and stored as empty.
                if ((lockCode.length() == 0) && (lockAll)) {
                    ListUtil.toast(this, 552);
                    failed = true;
                } else {
                    localEditor.putBoolean("lae", lockAll);
                    localEditor.putString("lcD", lockCode);
                }
                localEditor.putFloat("accMR", Float.parseFloat(ListUtil.text(this.gestureMatchRadiusEdit)));
                localEditor.putLong("acMSr", Long.parseLong(ListUtil.text(this.gestureMatchSampleRateEdit)));
                localEditor.putLong("acrmd", Long.parseLong(ListUtil.text(this.gestureMatchResetTimeEdit)));
                localEditor.putLong("luped", Long.parseLong(ListUtil.text(this.locCheckTimeEdit)));
                localEditor.putInt("kit", Integer.parseInt(ListUtil.text(this.iterationsEdit)));
                localEditor.putInt("csnipD", Integer.parseInt(ListUtil.text(this.focusTimeEdit)));
                // Writes every box under its parallel key. This includes lae a second time, with
                // the same value.
                for (int i = 0; i < this.checkBoxes.length; i++)
                    localEditor.putBoolean(checkBoxPrefKeys[i], this.checkBoxes[i].isChecked());
                // The algorithm and the language are stored as the string at the selected position
                // of their arrays, not as the position.
                localEditor.putString("kcph", ResourceUtils.getStringArray(getResources(), 87)[this.algorithmSpinner.getSelectedItemPosition()]);
                localEditor.putString("lang", ResourceUtils.getStringArray(getResources(), R.array.languages_short)[this.langSpinner.getSelectedItemPosition()]);
                localEditor.putInt("uiori", this.orientationSpinner.getSelectedItemPosition());
                localEditor.putInt("oss", this.oriSensitivitySpinner.getSelectedItemPosition());
                localEditor.putInt("hideStatusBar", this.hideStatusBarSpinner.getSelectedItemPosition());
                localEditor.putInt("dragMode", this.dragModeSpinner.getSelectedItemPosition());
                localEditor.putInt("theme", this.themeSpinner.getSelectedItemPosition());
                localEditor.putInt("sbl", this.customPulldownSpinner.getSelectedItemPosition());
                localEditor.putInt("lph", this.changeTrackSpinner.getSelectedItemPosition());
                localEditor.putString("cust_notification", this.customNotification);
                localEditor.putInt("ups", this.updateCheckSpinner.getSelectedItemPosition());
                localEditor.putInt("accelWhenOff", this.accelWhenOffSpinner.getSelectedItemPosition());
                localEditor.putInt("proxWhenOff", this.proxWhenOffSpinner.getSelectedItemPosition());
                localEditor.putInt("lightWhenOff", this.lightWhenOffSpinner.getSelectedItemPosition());
                localEditor.putInt("magnetWhenOff", this.magnetWhenOffSpinner.getSelectedItemPosition());
                localEditor.putInt("pressureWhenOff", this.pressureWhenOffSpinner.getSelectedItemPosition());
                localEditor.putInt("tempWhenOff", this.tempWhenOffSpinner.getSelectedItemPosition());
                localEditor.putInt("stepsWhenOff", this.stepWhenOffSpinner.getSelectedItemPosition());
                localEditor.putInt("humidityWhenOff", this.humidityWhenOffSpinner.getSelectedItemPosition());
                // k is reused to hold the widget priority stored before this save, so the widgets
                // are refreshed only when that value actually changed.
                k = this.prefs.getInt("wtp", 7);
                localEditor.putInt("wtp", this.widgetPrioritySeeker.getProgress());
                localEditor.putInt("mqt", this.maxTasksSeeker.getProgress());
                localEditor.putInt("apl", this.autoCollapseSeeker.getProgress());
                // Stores 8 plus the seek bar value, undoing the -8 applied in loadSelections; for
                // example progress 9 saves 17.
                localEditor.putInt("pTs", 8 + this.profileTextsizeSeeker.getProgress());
                // None of the puts above reach the store before commit, so a failed save leaves
                // every stored setting as it was.
                if (!failed) {
                    localEditor.commit();
                    if (this.widgetPrioritySeeker.getProgress() != k)
                        TaskerAppWidgetConfigure.refreshWidgets(this);
                }
                break;
            }
            int viewId = editViewIds[k];
            String text = ListUtil.text((TextView) findViewById(viewId));
            if (text.length() == 0) {
                ListUtil.toast(this, 702, new Object[]{ResourceUtils.getString(this, editLabelStringIds[k])});
                failed = true;
                break;
            }
            Double value = ListUtil.toDouble(text);
            // focus time may be zero, every other field must be positive
            if ((value == null) || ((value.doubleValue() <= 0.0D) && (viewId != R.id.focus_time_edit))) {
                ListUtil.toast(this, 573, new Object[]{ResourceUtils.getString(this, editLabelStringIds[k])});
                failed = true;
                break;
            }
            k++;
        }
        boolean finished;
        if (!failed) {
            // The settings are already committed at this point. If the screen opened without a
            // lock code and one is now stored, a confirmation dialog shows instead of finishing,
            // and the method returns false.
            if ((!this.hasLockCode) && (this.prefs.getString("lcD", "").length() > 0)) {
                ConfirmDialog.create(this, new ExitConfirmListener(this), 1834, ResourceUtils.getString(this, 605), R.string.button_label_ok, R.string.button_label_cancel, -1, 196).show(this);
                finished = false;
            } else {
                SharedPreferences.Editor marginEditor = null;
                // Gives listMarginWidthPercent the value 20 only when no value is stored yet; an
                // existing value is never overwritten.
                if (!this.prefs.contains("listMarginWidthPercent")) {
                    marginEditor = this.prefs.edit();
                    marginEditor.putInt("listMarginWidthPercent", 20);
                }
                if (marginEditor != null)
                    marginEditor.commit();
                // RESULT_OK replaces the RESULT_CANCELED set in onCreate, which tells the caller
                // that the settings were saved.
                setResult(RESULT_OK, null);
                finish();
                finished = true;
            }
        } else {
            finished = false;
        }
        return finished;
    }

    /**
     * Shows the download button only when the selected language has a directory and its index page
     * is missing from it. A null directory hides the button.
     */
    final void updateLangDownloadButton() {
        String lang = ResourceUtils.getStringArray(getResources(), R.array.languages_short)[langSpinner.getSelectedItemPosition()];
        File dir = HTMLView.getLangDir(lang);
        int visibility = (dir != null) && (!new File(dir, HTMLView.getIndexName(getResources(), lang)).exists()) ? View.VISIBLE : View.GONE;
        langDownloadButton.setVisibility(visibility);
    }

    /**
     * Confirms a warning only when all three hold: the transparent icon is chosen, the custom
     * pulldown spinner is at position 0, and the API level is below Jelly Bean. customNotification
     * must already be loaded, because equals is called on it.
     */
    final void warnIconTransparent() {
        if ((customNotification.equals("icon_transparent")) && (customPulldownSpinner.getSelectedItemPosition() == 0) && (ListUtil.getApiLevel() < Build.VERSION_CODES.JELLY_BEAN))
            ConfirmUtils.confirm(this, 1057);
    }

    /**
     * Unregisters the language receiver and dismisses the download dialog when they exist.
     * Clearing both fields makes a second call do nothing.
     */
    final void releaseLangDownload() {
        if (this.langReceiver != null) {
            unregisterReceiver(this.langReceiver);
            this.langReceiver = null;
        }
        if (this.downloadDialog != null) {
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }
    }

    /**
     * Clearing the manager makes repeat calls harmless. onSensorChanged and onPause both stop
     * listening, which also gives back the orientation that calibration pinned.
     */
    private void stopSensorListening() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
            applyOrientation(this);
        }
    }

    /**
     * Shows or hides the block that belongs to the monitor_not_actions box.
     */
    private void setMonitorNotActionsVisible(boolean visible) {
        findViewById(R.id.monitor_not_actions_content).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the monitor and gesture widgets, wires the calibrate button, the icon and the three
     * choose buttons to this activity, and fills the spinners. It must run before loadTimeFields,
     * which writes into these fields.
     */
    public final void bindMainViews() {
        this.gestureCalibrateButton = ((Button) findViewById(R.id.button_gesture_calibrate));
        this.gestureCalibrateButton.setOnClickListener(this);
        this.gestureCalibrateButton.setText(ResourceUtils.getString(this, 1616));
        this.notIcon = ((ImageView) findViewById(R.id.not_icon));
        this.notIcon.setOnClickListener(this);
        for (int j = 0; j < 3; j++)
            findViewById(this.customNotTaskChooseIds[j]).setOnClickListener(new CustomTaskChooseListener(this, j));
        this.oriSensitivitySpinner = ((Spinner) findViewById(R.id.ori_sensitivity_spinner));
        this.oriSensitivitySpinner.setAdapter(ListUtil.arrayAdapter(this, 14));
        this.pressureWhenOffSpinner = ((Spinner) findViewById(R.id.pressure_when_off_spinner));
        this.pressureWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.tempWhenOffSpinner = ((Spinner) findViewById(R.id.temp_when_off_spinner));
        this.tempWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.stepWhenOffSpinner = ((Spinner) findViewById(R.id.step_when_off_spinner));
        this.stepWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.humidityWhenOffSpinner = ((Spinner) findViewById(R.id.humidity_when_off_spinner));
        this.humidityWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.accelWhenOffSpinner = ((Spinner) findViewById(R.id.accel_when_off_spinner));
        this.accelWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.lightWhenOffSpinner = ((Spinner) findViewById(R.id.light_when_off_spinner));
        this.lightWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.magnetWhenOffSpinner = ((Spinner) findViewById(R.id.magnet_when_off_spinner));
        this.magnetWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.proxWhenOffSpinner = ((Spinner) findViewById(R.id.prox_when_off_spinner));
        this.proxWhenOffSpinner.setAdapter(ListUtil.arrayAdapter(this, getYesNoOptions(getResources())));
        this.customPulldownSpinner = ((Spinner) findViewById(R.id.custom_pulldown_spinner));
        this.customPulldownSpinner.setAdapter(ListUtil.arrayAdapter(this, 89));
        this.launchCheckTimeEdit = ((EditText) findViewById(R.id.launch_check_time_edit));
        for (int j = 0; j < 3; j++)
            this.customNotTaskEdits[j] = ((EditText) findViewById(this.customNotTaskEditIds[j]));
        // Without feature support the first custom task field gets a different hint.
        if (!FeatureUtils.isSupported(this))
            this.customNotTaskEdits[0].setHint(ResourceUtils.getString(this, 415));
        this.locCheckTimeEdit = ((EditText) findViewById(R.id.loc_check_time_edit));
        this.gpsCheckTimeEdit = ((EditText) findViewById(R.id.gps_check_time_edit));
        this.gpsCheckTimeoutEdit = ((EditText) findViewById(R.id.gps_check_timeout_edit));
        this.wifiCheckTimeEdit = ((EditText) findViewById(R.id.wifi_check_time_edit));
        this.wifiCheckTimeoutEdit = ((EditText) findViewById(R.id.wifi_check_timeout_edit));
        this.btCheckTimeEdit = ((EditText) findViewById(R.id.bt_check_time_edit));
        this.btCheckTimeoutEdit = ((EditText) findViewById(R.id.bt_check_timeout_edit));
        this.offCheckTimeEdit = ((EditText) findViewById(R.id.off_check_time_edit));
        this.offCheckTimeoutEdit = ((EditText) findViewById(R.id.off_check_timeout_edit));
        this.gestureMatchRadiusEdit = ((EditText) findViewById(R.id.gesture_match_radius_edit));
        this.gestureMatchSampleRateEdit = ((EditText) findViewById(R.id.gesture_match_sample_rate_initial_edit));
        this.gestureMatchResetTimeEdit = ((EditText) findViewById(R.id.gesture_match_reset_time_edit));
    }

    /**
     * Looks labels up within the given page and skips ids that are not on it, so each tab page can
     * be passed in separately.
     */
    public final void setLabelTexts(ScrollView paramScrollView) {
        for (int k = 0; k < labelViewIds.length; k++) {
            TextView localTextView = (TextView) paramScrollView.findViewById(labelViewIds[k]);
            if (localTextView != null)
                localTextView.setText(ResourceUtils.getString(this, labelStringIds[k]));
        }
    }

    /**
     * Widget priority runs from 0 to 10; the max tasks bar keeps the maximum set by its layout.
     */
    public final void bindWidgetViews() {
        this.widgetPrioritySeeker = ((SeekBar) findViewById(R.id.widget_priority_seeker));
        this.widgetPrioritySeeker.setMax(10);
        this.widgetPrioritySeeker.setOnSeekBarChangeListener(this);
        this.widgetPriorityValue = ((TextView) findViewById(R.id.widget_priority_value));
        this.maxTasksSeeker = ((SeekBar) findViewById(R.id.max_tasks_seeker));
        this.maxTasksSeeker.setOnSeekBarChangeListener(this);
        this.maxTasksValue = ((TextView) findViewById(R.id.max_tasks_value));
        this.algorithmSpinner = ((Spinner) findViewById(R.id.algorithm_spinner));
        this.algorithmSpinner.setAdapter(ListUtil.arrayAdapter(this, 77));
        this.iterationsEdit = ((EditText) findViewById(R.id.iterations_edit));
        this.focusTimeEdit = ((EditText) findViewById(R.id.focus_time_edit));
        ListUtil.prepareViews();
    }

    /**
     * Sends clicks from every help button found in the page to onClick, which maps each one to its
     * help page.
     */
    public final void bindHelpButtons(ScrollView paramScrollView) {
        for (int k = 0; k < helpButtonIds.length; k++) {
            ImageButton localImageButton = (ImageButton) paramScrollView.findViewById(helpButtonIds[k]);
            if (localImageButton != null)
                localImageButton.setOnClickListener(this);
        }
    }

    public final void bindUpdateViews() {
        this.updateCheckSpinner = ((Spinner) findViewById(R.id.update_check_spinner));
        this.updateCheckSpinner.setAdapter(ListUtil.arrayAdapter(this, 43));
        this.changeTrackSpinner = ((Spinner) findViewById(R.id.change_track_spinner));
        this.changeTrackSpinner.setAdapter(ListUtil.arrayAdapter(this, 45));
        findViewById(R.id.update_check_layout).setVisibility(View.VISIBLE);
        // The factory divider and cache row show only when updates are enabled.
        int visibility = UpdateUtils.isEnabled(this) ? View.VISIBLE : View.GONE;
        for (int id : externalCacheRowIds)
            findViewById(id).setVisibility(visibility);
    }

    /**
     * Fills checkBoxes from the given page, index for index. Boxes that belong to other pages keep
     * whatever their slot already holds.
     */
    public final void bindCheckBoxes(ScrollView paramScrollView) {
        for (int k = 0; k < checkBoxIds.length; k++) {
            CheckBox localCheckBox = (CheckBox) paramScrollView.findViewById(checkBoxIds[k]);
            if (localCheckBox != null) {
                this.checkBoxes[k] = localCheckBox;
                this.checkBoxes[k].setOnClickListener(this);
            }
        }
    }

    /**
     * Defaults: auto collapse 4; text size 17, which puts the bar at 9; orientation position 0;
     * hide status bar position 1; drag mode position 1.
     */
    public final void loadSelections() {
        this.autoCollapseSeeker.setProgress(this.prefs.getInt("apl", 4));
        this.profileTextsizeSeeker.setProgress(-8 + this.prefs.getInt("pTs", 17));
        this.langSpinner.setSelection(HTMLView.getLanguagePosition(getResources(), LangUtils.savedLanguage(this.prefs)));
        this.orientationSpinner.setSelection(this.prefs.getInt("uiori", 0));
        this.hideStatusBarSpinner.setSelection(this.prefs.getInt("hideStatusBar", 1));
        this.dragModeSpinner.setSelection(this.prefs.getInt("dragMode", 1));
        this.themeSpinner.setSelection(this.prefs.getInt("theme", ThemeConstants.DEFAULT));
        this.lockCodeEdit.setText(this.prefs.getString("lcD", ""));
    }

    public final void loadTimeFields() {
        // With no saved choice, the icon name comes from MonitorService.defaultIcon.
        this.customNotification = this.prefs.getString("cust_notification", MonitorService.defaultIcon(this));
        // The icon is looked up by drawable name in this package; a name with no matching drawable
        // gives resource id 0.
        this.notIcon.setImageResource(getResources().getIdentifier(this.customNotification, "drawable", getPackageName()));
        // Each default below passes the rules in saveSettings, so saving an untouched screen
        // succeeds.
        this.gestureMatchRadiusEdit.setText(Float.toString(this.prefs.getFloat("accMR", 3.5F)));
        this.gestureMatchSampleRateEdit.setText(Long.toString(this.prefs.getLong("acMSr", 300L)));
        this.gestureMatchResetTimeEdit.setText(Long.toString(this.prefs.getLong("acrmd", 1200L)));
        this.launchCheckTimeEdit.setText(Long.toString(this.prefs.getLong("lperiod", 1500L)));
        for (int k = 0; k < 3; k++)
            this.customNotTaskEdits[k].setText(this.prefs.getString(getCustomNotTaskKey(k), ""));
        this.locCheckTimeEdit.setText(Long.toString(this.prefs.getLong("luped", 30L)));
        this.gpsCheckTimeEdit.setText(Long.toString(this.prefs.getLong("guped", 120L)));
        this.gpsCheckTimeoutEdit.setText(Long.toString(this.prefs.getLong("gupt", 90L)));
        this.wifiCheckTimeEdit.setText(Long.toString(this.prefs.getLong("wfpiod", 120L)));
        this.wifiCheckTimeoutEdit.setText(Long.toString(this.prefs.getLong("wip", 10L)));
        this.btCheckTimeEdit.setText(Long.toString(this.prefs.getLong("btpiod", 120L)));
        this.btCheckTimeoutEdit.setText(Long.toString(this.prefs.getLong("bttp", 15L)));
        this.offCheckTimeEdit.setText(Long.toString(this.prefs.getLong("lfdd", 600L)));
        this.offCheckTimeoutEdit.setText(Long.toString(this.prefs.getLong("sows", 60L)));
        this.oriSensitivitySpinner.setSelection(this.prefs.getInt("oss", 0));
        this.customPulldownSpinner.setSelection(this.prefs.getInt("sbl", 0));
        this.proxWhenOffSpinner.setSelection(this.prefs.getInt("proxWhenOff", 1));
        this.accelWhenOffSpinner.setSelection(this.prefs.getInt("accelWhenOff", 1));
        this.lightWhenOffSpinner.setSelection(this.prefs.getInt("lightWhenOff", 1));
        this.magnetWhenOffSpinner.setSelection(this.prefs.getInt("magnetWhenOff", 2));
        this.pressureWhenOffSpinner.setSelection(this.prefs.getInt("pressureWhenOff", 1));
        this.tempWhenOffSpinner.setSelection(this.prefs.getInt("tempWhenOff", 2));
        this.stepWhenOffSpinner.setSelection(this.prefs.getInt("stepsWhenOff", 2));
        this.humidityWhenOffSpinner.setSelection(this.prefs.getInt("humidityWhenOff", 2));
        // With the feature flag on, the monitor actions block follows its stored box; with it off,
        // the custom task row is hidden instead.
        if (FeatureFlags.isEnabled()) {
            setMonitorNotActionsVisible(isShowNotActions(this));
        } else
            findViewById(R.id.custom_not_task_layout).setVisibility(View.GONE);
    }

    /**
     * Defaults: iterations 1001, focus time 2, widget priority 7 and max tasks 10. The algorithm
     * spinner is set to the position of the stored name in the same array that saveSettings reads.
     */
    public final void loadNumericFields() {
        this.iterationsEdit.setText(Integer.toString(this.prefs.getInt("kit", 1001)));
        this.focusTimeEdit.setText(Integer.toString(this.prefs.getInt("csnipD", 2)));
        this.widgetPrioritySeeker.setProgress(this.prefs.getInt("wtp", 7));
        this.maxTasksSeeker.setProgress(this.prefs.getInt("mqt", 10));
        this.algorithmSpinner.setSelection(ListUtil.indexOf(this.prefs.getString("kcph", "PBEWithMD5And128BitAES-CBC-OpenSSL"), ResourceUtils.getStringArray(getResources(), 87)));
    }

    /**
     * Update check defaults to position 4 and change track to position 0.
     */
    public final void loadUpdateSelections() {
        this.updateCheckSpinner.setSelection(this.prefs.getInt("ups", 4));
        this.changeTrackSpinner.setSelection(this.prefs.getInt("lph", 0));
    }

    /**
     * Null slots are skipped; they belong to boxes that were never bound.
     */
    public final void loadCheckBoxes() {
        for (int k = 0; k < this.checkBoxes.length; k++)
            if (this.checkBoxes[k] != null)
                this.checkBoxes[k].setChecked(this.prefs.getBoolean(checkBoxPrefKeys[k], checkBoxDefaults[k]));
    }

    public final void applyDividerColor() {
        // One color, taken from the current theme, is used for every divider.
        int color = getResources().getColor(ThemeUtils.dividerColorRes(this));
        for (int id : dividerIds) {
            View localView = findViewById(id);
            if (localView != null)
                localView.setBackgroundColor(color);
        }
    }

    /**
     * Each field gets its own watcher instance, and ids not found in the current views are
     * skipped.
     */
    public final void attachTextWatchers() {
        for (int id : this.textWatchIds) {
            EditText localEditText = (EditText) findViewById(id);
            if (localEditText != null)
                localEditText.addTextChangedListener(new TimeFieldWatcher(this));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Works out what was clicked in this order: particular boxes first, then the icon, the
     * calibrate button and the download button, and finally the help buttons by id. Boxes whose
     * change must be reported set a bit in changeFlags; the rest are only read when saving.
     */
    @Override
    public void onClick(View paramView) {
        int id = paramView.getId();
        if (this.checkBoxes[21].equals(paramView)) {
            setMonitorNotActionsVisible(((CheckBox) paramView).isChecked());
        } else if (this.checkBoxes[0].equals(paramView)) {
            changeFlags = 0x4 | changeFlags;
            ConfirmUtils.confirm(this, 1, 525, 1);
        } else if (this.checkBoxes[17].equals(paramView)) {
            // Turning beginner mode on is refused when TaskStore.get holds more than one entry: an
            // info message shows and the box is unchecked again.
            if ((this.checkBoxes[17].isChecked()) && (TaskStore.get(this).size() > 1)) {
                ListUtil.info(this, 789);
                this.checkBoxes[17].setChecked(false);
            } else {
                changeFlags = 0x100 | changeFlags;
                boolean show = !this.checkBoxes[17].isChecked();
                // While beginner mode is on, every conditional row is hidden; clearing the box
                // shows them again.
                for (View row : this.conditionalViews)
                    row.setVisibility(show ? View.VISIBLE : View.GONE);
                // The loop above also shows the custom task row, so it is hidden again when the
                // feature flag is off.
                if (!FeatureFlags.isEnabled())
                    findViewById(R.id.custom_not_task_layout).setVisibility(View.GONE);
            }
        } else if (this.checkBoxes[3].equals(paramView)) {
            changeFlags = 0x4 | changeFlags;
        } else if (this.checkBoxes[2].equals(paramView)) {
            changeFlags = 0x4 | changeFlags;
            ConfirmUtils.confirm(this, 1, 489, 1);
        } else if (this.checkBoxes[4].equals(paramView)) {
            changeFlags = 0x2 | changeFlags;
        } else if (this.checkBoxes[14].equals(paramView)) {
            changeFlags = 0x8 | changeFlags;
        } else if (this.notIcon.equals(paramView)) {
            IconDialog.create(new IconPickerCallback(this)).show(this);
        } else if (this.gestureCalibrateButton.equals(paramView)) {
            // Calibration samples the accelerometer at the fastest rate and pins the screen
            // orientation until onSensorChanged or onPause stops it.
            this.sensorManager = ((SensorManager) Services.getSystemService(this, "sensor", "Settings", "cal"));
            if (this.sensorManager == null) {
                ListUtil.toast(this, 1430);
            } else {
                Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor == null) {
                    // Cleared so that stopSensorListening does not treat calibration as running.
                    this.sensorManager = null;
                    ListUtil.toast(this, 332, new Object[]{ResourceUtils.getString(this, 670)});
                } else if (this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    this.gestureStartTime = System.currentTimeMillis();
                    this.maxAccel = 0.0F;
                    ListUtil.info(this, 78);
                } else {
                    ListUtil.toast(this, 332, new Object[]{ResourceUtils.getString(this, 670)});
                }
            }
            // This bit is set whether or not calibration could start.
            changeFlags = 0x2 | changeFlags;
        } else if (this.checkBoxes[8].equals(paramView)) {
            ConfirmUtils.confirm(this, 907);
        } else if (this.langDownloadButton.equals(paramView)) {
            // The button is hidden while a download runs and shown again when the language has
            // nothing to download.
            this.langDownloadButton.setVisibility(View.GONE);
            int position = this.langSpinner.getSelectedItemPosition();
            String lang = ResourceUtils.getStringArray(getResources(), R.array.languages_short)[position];
            // Any earlier receiver and dialog are released first, so at most one of each exists.
            releaseLangDownload();
            this.langReceiver = new LangReceiver(this);
            registerReceiver(this.langReceiver, TaskerIntent.forAction(ResourceUtils.getString(this, 1959)));
            if (HTMLView.hasLanguage(this, lang)) {
                if (this.downloadDialog == null)
                    this.downloadDialog = HTMLView.createDownloadDialog(this);
            } else {
                this.langDownloadButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other view is looked up among the help buttons. -1 means it is not one of them,
            // and the click is ignored.
            int index = ListUtil.indexOfInt(id, helpButtonIds);
            if (index != -1)
                ServiceUtils.openHelp(this, helpTargetStringIds[index], helpTargetIds[index]);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        // The result stays cancelled until saveSettings succeeds, so leaving the screen in any
        // other way reports no save.
        setResult(RESULT_CANCELED);
        super.onCreate(paramBundle);
        // The help arrays must line up; if they don't, the screen closes at once without building
        // any view.
        if (helpButtonIds.length != helpTargetIds.length) {
            Log.warn("Settings", "bad internal data");
            finish();
        } else {
            this.pager = new ViewPager(this);
            int j = getResources().getDimensionPixelSize(R.dimen.args_edit_padding_left);
            int i = getResources().getDimensionPixelSize(R.dimen.args_edit_padding_right);
            this.pager.setPadding(j, 0, i, 0);
            // With four tabs and a limit of three on each side, every page stays built whichever
            // tab is shown. saveSettings needs this, because it reads fields from all the pages
            // through findViewById.
            this.pager.setOffscreenPageLimit(3);
            this.pager.setId(R.id.root_layout);
            setContentView(this.pager);
            this.tabAdapter = new TabPagerAdapter(this, this, this.pager);
            ActivityHelper.setup(this, false).setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            // A tab number passed in the intent wins; otherwise the tab saved by onPause is
            // reopened.
            int tab = getIntent().getIntExtra("tno", -1);
            if (tab == -1)
                tab = getSharedPreferences(PrefFiles.UI_STATE, Context.MODE_PRIVATE).getInt("slTab", 0);
            ActionBar actionBar = getActionBar();
            for (j = 0; j < tabLayoutIds.length; j++)
                this.tabAdapter.addTab(actionBar.newTab().setText(ResourceUtils.getString(this, tabTitleIds[j])));
            this.tabAdapter.notifyDataSetChanged();
            actionBar.setSelectedNavigationItem(tab);
            setTitle(ResourceUtils.getString(this, 632));
            // Each visit starts with a clear mask, since the field is static.
            changeFlags = 0;
            this.prefs = ListUtil.getPrefs(this);
            // The snapshot is taken before any edit, and it is what menu item 3 restores.
            this.initialPrefs = new Bundle();
            copyPrefsToBundle(this.prefs, this.initialPrefs);
            this.hasLockCode = (this.prefs.getString("lcD", "").length() > 0);
        }
    }

    /**
     * The item ids 0, 1 and 2 added here are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        super.onCreateOptionsMenu(paramMenu);
        ActivityHelper.addMenuItems(this, 3, paramMenu);
        paramMenu.add(0, 2, 0, ResourceUtils.getString(this, 891));
        paramMenu.add(0, 0, 0, ResourceUtils.getString(this, 484));
        paramMenu.add(0, 1, 0, ResourceUtils.getString(this, 1191));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pager = null;
        this.tabAdapter.release();
        this.tabAdapter = null;
        this.initialPrefs = null;
        this.langReceiver = null;
        this.downloadDialog = null;
        this.gestureCalibrateButton = null;
        this.prefs = null;
    }

    /**
     * A spinner change counts only when the new position differs from the index field for that
     * spinner, and only then is a bit set. For the language spinner the download button is
     * refreshed on every selection, whether or not the position changed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int spinnerId = parent.getId();
        if (spinnerId == R.id.custom_pulldown_spinner) {
            if (position != this.customPulldownIndex) {
                changeFlags = 0x2 | changeFlags;
                warnIconTransparent();
            }
        } else if ((spinnerId == R.id.change_track_spinner) && (position != this.changeTrackIndex)) {
            changeFlags = 0x40 | changeFlags;
            // A move to a lower position other than 1 shows one confirmation, and any other change
            // shows another. Example from position 2: choosing 0 gives the first, while choosing 1
            // or 3 gives the second.
            if ((position < this.changeTrackIndex) && (position != 1)) {
                ConfirmUtils.confirm(this, 1, 14, 1);
            } else if (position != this.changeTrackIndex)
                ConfirmUtils.confirm(this, 1, 1351, 1);
        } else if ((spinnerId == R.id.drag_mode_spinner) && (position != this.dragModeIndex)) {
            changeFlags = 512 | changeFlags;
        } else if ((spinnerId == R.id.theme_spinner) && (position != this.themeIndex)) {
            changeFlags = 128 | changeFlags;
            ConfirmUtils.confirm(this, 873);
        } else if (spinnerId == R.id.orientation_spinner) {
            if (position != this.orientationPosition)
                changeFlags = 32 | changeFlags;
        } else if (spinnerId == R.id.lang_spinner) {
            // This compares the spinner's current position, not the position passed to the
            // callback.
            if (this.langSpinner.getSelectedItemPosition() != this.langIndex) {
                changeFlags = 16 | changeFlags;
                if (!LangUtils.hasUserGuide(HTMLView.getIndexName(getResources(), this.langSpinner.getSelectedItemPosition()))) {
                    ListUtil.warn(this, "Warning: no userguide for this language yet");
                } else {
                    ConfirmUtils.confirm(this, 1808);
                }
            }
            updateLangDownloadButton();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves first. When saving fails the key is consumed, so the screen stays open with the
        // error shown.
        return (keyCode == KeyEvent.KEYCODE_BACK) && (!saveSettings()) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items 0 and 1 open help pages, 2 resets, 3 restores the snapshot and leaves, and home
        // saves.
        switch (item.getItemId()) {
            case 0:
                HTMLView.show(this, "gestures.html", -1, ViewMode.Inform);
                break;
            case 1:
                HTMLView.openIndex(this, "index.html");
                break;
            case 2:
                // The reset clears every stored preference, including ones not shown on this
                // screen, then reloads every widget from its default. The defaults reach the store
                // only when a later save writes them back from the widgets.
                this.prefs.edit().clear().commit();
                loadSelections();
                loadTimeFields();
                loadNumericFields();
                loadUpdateSelections();
                loadCheckBoxes();
                // 1023 is ten one-bits, so it sets every flag from 0x1 to 0x200, since any setting
                // may have changed.
                changeFlags = 1023;
                break;
            case 3:
                // The store is cleared and refilled from the snapshot, using the same type tests
                // as copyPrefsToBundle. Keys added during the visit disappear, and any type the
                // snapshot left out stays lost.
                if (this.initialPrefs != null) {
                    Bundle snapshot = this.initialPrefs;
                    SharedPreferences.Editor localEditor = this.prefs.edit();
                    localEditor.clear();
                    for (String key : snapshot.keySet()) {
                        Object value = snapshot.get(key);
                        if ((value instanceof Boolean)) {
                            localEditor.putBoolean(key, ((Boolean) value).booleanValue());
                            continue;
                        }
                        if ((value instanceof Float)) {
                            localEditor.putFloat(key, ((Float) value).floatValue());
                            continue;
                        }
                        if ((value instanceof Integer)) {
                            localEditor.putInt(key, ((Integer) value).intValue());
                            continue;
                        }
                        if ((value instanceof Long)) {
                            localEditor.putLong(key, ((Long) value).longValue());
                            continue;
                        }
                        if ((value instanceof String)) {
                            localEditor.putString(key, (String) value);
                            continue;
                        }
                        Log.warn("Settings", "unhandled type set:string");
                    }
                    localEditor.commit();
                }
                // Finishes without saving, so the result set in onCreate is kept.
                finish();
                break;
            case android.R.id.home:
                // Home saves and closes the same way Back does; if a check fails, the screen stays
                // open.
                saveSettings();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // The selected tab is written to the UI state store so that onCreate can reopen it.
        SharedPreferences.Editor localEditor = getSharedPreferences(PrefFiles.UI_STATE, Context.MODE_PRIVATE).edit();
        localEditor.putInt("slTab", getActionBar().getSelectedNavigationIndex());
        localEditor.commit();
        // Stopping here also gives back the orientation if calibration was left running.
        stopSensorListening();
        releaseLangDownload();
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar shows its value in its label. The final branch catches any other bar, which
        // here means the text size bar; it alone shows 8 more than its position and sets a change
        // bit.
        if (seekBar.equals(this.widgetPrioritySeeker))
            this.widgetPriorityValue.setText(Integer.toString(this.widgetPrioritySeeker.getProgress()));
        else if (seekBar.equals(this.maxTasksSeeker))
            this.maxTasksValue.setText(Integer.toString(this.maxTasksSeeker.getProgress()));
        else if (seekBar.equals(this.autoCollapseSeeker))
            this.autoCollapseValue.setText(Integer.toString(this.autoCollapseSeeker.getProgress()));
        else {
            this.profileTextsizeValue.setText(Integer.toString(8 + this.profileTextsizeSeeker.getProgress()));
            changeFlags = 0x1 | changeFlags;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps the largest absolute reading on any axis, whatever its sign.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (Math.abs(x) > this.maxAccel)
            this.maxAccel = Math.abs(x);
        if (Math.abs(y) > this.maxAccel)
            this.maxAccel = Math.abs(y);
        if (Math.abs(z) > this.maxAccel)
            this.maxAccel = Math.abs(z);
        // calibration ends after four seconds of sampling
        if ((float) (System.currentTimeMillis() - this.gestureStartTime) > 4000.0F) {
            // Sampling stops before the result is used, so no later reading changes it. The radius
            // written is a quarter of the peak; for example a peak of 14.0 gives 3.5, which is
            // also the default radius.
            stopSensorListening();
            if (this.gestureMatchRadiusEdit == null)
                Log.error("Settings", "gestureEnd: no radius edit field");
            else
                this.gestureMatchRadiusEdit.setText(Float.toString(this.maxAccel / 4.0F));
            ListUtil.alert(this, 943);
            if (this.prefs == null)
                Log.error("Settings", "gestureEnd: no settings");
            else
                this.prefs.edit().putFloat("accMax", this.maxAccel).commit();
            changeFlags = 0x2 | changeFlags;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

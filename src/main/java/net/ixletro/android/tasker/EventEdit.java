/*
 * Activity screen for editing one event's settings. The event comes from the launching intent,
 * from saved state after a restart, or from the event picker dialog. setUIFromEvent turns the
 * EventInstance into up to five argument rows, and storeEventFromUI copies the widgets back into
 * it. saveAndExit checks each argument, stores the event and returns its bundle as the result. For
 * code 3000 the screen also records an accelerometer gesture into argument 1, using hardware keys
 * together with the sensor callbacks.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class EventEdit extends HasArgsEdit
	implements SensorEventListener, AdapterView.OnItemSelectedListener
{
	/**
	 * Recorder states: stopped when no listener is registered, waiting for the first usable
	 * reading after registration, and recording once a sample has been taken.
	 */
	private static int
		STATE_WAITING = 0,
		STATE_RECORDING = 2,
		STATE_STOPPED = 3;

	/**
	 * Holds the event being edited. It stays null until an event is chosen, which is why several
	 * methods check it first.
	 */
	EventInstance tEvent;
	private CheckBox abortCheckbox;
	private LinearLayout abortLayout, priorityLayout;
	private Spinner prioritySpinner;

	/**
	 * The three sample lists always grow together, one entry per recorded sample. They are created
	 * when listening starts and are cleared to null when a recording ends.
	 */
	private List sampleX, sampleY, sampleZ;
	private float sensorX, sensorY, sensorZ;
	private int sensorState = STATE_STOPPED;

	/**
	 * With -1 this redraws every row, hides unused rows up to the fifth and rebuilds the options
	 * menu. Any other value redraws only that row, which lets single-row refreshes avoid touching
	 * the rest of the screen.
	 */
	private void setUIFromEvent(int justArgNumber)
	{
		final int code = tEvent.getCode();
		getActionBar().setSubtitle(tEvent.getName());

		int
			priVisibility = View.GONE,
			abortVisibility = View.GONE;

		final boolean beginnerMode = Settings.isBeginnerMode(prefs);

		// Priority and abort stay hidden in beginner mode. Otherwise priority shows for enabled
		// events other than code 448, and abort also needs the event to be configurable.
		if (!beginnerMode)
		{
			if (EventSpecs.isEnabled(code))
			{
				if (code != 448)
				{
					priVisibility = View.VISIBLE;
					prioritySpinner.setSelection(tEvent.getPriority(), true);

					if (EventSpecs.isConfigurable(code))
					{
						abortCheckbox.setChecked(tEvent.isAbort());
						abortVisibility = View.VISIBLE;
					}
				}
			}
		}

		priorityLayout.setVisibility(priVisibility);
		abortLayout.setVisibility(abortVisibility);

		int
			loArg = 0,
			hiArg = tEvent.getArgCount();

		if (justArgNumber != -1)
		{
			loArg = justArgNumber;
			hiArg = justArgNumber + 1;
		}

		for (int i = loArg; i < hiArg; i++)
		{
			int
				labelVisibility = View.GONE,
				argVisibility = View.GONE,
				editVisibility = View.GONE,
				appIconVisibility = View.GONE,
				helpVisibility = View.GONE,
				pickVisibility = View.GONE,
				eventVisibility = View.GONE,
				spinnerVisibility = View.GONE;

			boolean hideArgument = false;

			// A row index past the argument count skips the switch, so such a row keeps every
			// widget GONE.
			if (i < tEvent.getArgCount())
			{
				labelViews[i].setText(tEvent.getArgLabel(getResources(), i));

				switch (tEvent.getArgType(i))
				{
				case 5:
				{
					labelVisibility = View.VISIBLE;
					VarArgument varArg = tEvent.getVarArg(i);
					argVisibility = View.VISIBLE;
					summaryViews[i].setText(tEvent.getVarArg(i).getSummary());

					PluginEvents.setSummaryStyle(summaryViews[i], varArg.getStyle());

					// For plugin events only the first variable argument gets the button that
					// opens the plugin's own editor.
					if (EventSpecs.isPlugin(code))
					{
						if (i == 0)
							eventVisibility = View.VISIBLE;
					}
					break;
				}
				case 2:
				{
					labelVisibility = View.VISIBLE;

					AppArgument app = tEvent.getAppArg(i);
					Drawable appIcon = null;

					if (app.isSet())
					{
						summaryViews[i].setText(app.getLabel());
						appIcon = app.getIcon(getPackageManager());
						argVisibility = View.VISIBLE;
					}

					if (appIcon == null)
						appIconViews[i].setImageResource(ThemeUtils.getAttrResource(this, R.attr.iconContextApp));
					else
						appIconViews[i].setImageDrawable(appIcon);

					appIconVisibility = View.VISIBLE;

					break;
				}
				case 0:
				{
					labelVisibility = View.VISIBLE;

					int resId = EventSpecs.getArgOptionRes(code, i);
					IntegerArgument intArg = tEvent.getIntArg(i);

					// -1 means the spec has no option list, so the value is typed as a number of
					// up to 10 characters. Otherwise it is chosen from a spinner.
					if (resId == -1)
					{
						editViews[i].setLines(1);
						final int maxLen = 10;
						editViews[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});

						if (intArg.isVariable())
						{
							editViews[i].setText(intArg.getVariable());
						}
						else if (intArg.hasValue())
						{
							// For code 8, a stored value of -1 in argument 1 shows as an empty
							// field. storeEventFromUI turns an empty field there back into -1, so
							// the two directions match.
							if (code == 8 && i == 1 && intArg.getValue() == -1)
								editViews[i].setText("");
							else
								editViews[i].setText(intArg.getValueString());
						}
						else
						{
							final int defaultValue = EventSpecs.getArgDefault(code, i);
							// Integer.MIN_VALUE from getArgDefault means there is no default, so
							// the field starts empty.
							if (defaultValue == Integer.MIN_VALUE)
								editViews[i].setText("");
							else
								editViews[i].setText(String.valueOf(defaultValue));
						}

						if (!EventSpecs.isArgRequired(code, i))
							editViews[i].setHint(ResourceUtils.getString(this, 143));

						editViews[i].setInputType(InputType.TYPE_CLASS_NUMBER);
						editVisibility = View.VISIBLE;
					}
					else
					{
						// spinner
						int value = intArg.getValue();
						// A code 3001 event with no stored value starts its spinners for arguments
						// 1 and 2 at position 2.
						if (!intArg.hasValue() && code == 3001)
						{
							if (i == 1)
								value = 2;
							else if (i == 2)
								value = 2;
						}

						setArgSpinner(i, resId, value);
						spinnerVisibility = View.VISIBLE;
					}

					break;
				}
				case 1:
				{
					labelVisibility = View.VISIBLE;

					final String argDataType = EventSpecs.getArgSpec(code, i);
					StringArgument strArg = tEvent.getStringArg(i);

					// "var" and "uvar" arguments take a variable name, so an empty value is seeded
					// with "%" further down.
					final boolean varOK = argDataType.equals("var") || argDataType.equals("uvar");

					int inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

					String argValue = strArg.getValue();
					int lines = 2;
					int classFlags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

					if (argDataType.equals("p"))
						classFlags = InputType.TYPE_CLASS_TEXT;
					else if (argDataType.equals("sms"))
						classFlags = InputType.TYPE_CLASS_TEXT;
					else if (varOK)
						classFlags = InputType.TYPE_CLASS_TEXT;
					else if (argDataType.equals("f") || argDataType.equals("t"))
						classFlags = InputType.TYPE_CLASS_TEXT;

					inputType = inputType | classFlags;

					// The pick button shows for every event except code 3000 and events in
					// category 30.
					if (code != 3000 && EventSpecs.getCategoryFromEventCode(code) != 30)
						pickVisibility = View.VISIBLE;

					// "acc" holds gesture data that only the recorder fills. The field cannot be
					// focused, is seven lines tall, and the sensor-driven rotation is turned off
					// so moving the phone does not rotate the screen.
					if (argDataType.equals("acc"))
					{
						editViews[i].setFocusable(false);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
						editViews[i].setHint(ResourceUtils.getString(this, 1671));
						lines = 7;
					}
					else
					{
						editViews[i].setFocusable(true);

						if (argDataType.equals("p") || argDataType.equals("sms") || argDataType.equals("f"))
							helpVisibility = View.VISIBLE;

						boolean wantOptionalHint = !EventSpecs.isFileArg(code, i);
						editViews[i].setHint(wantOptionalHint ? ResourceUtils.getString(this, 143) : "");

						if (varOK && argValue.length() == 0)
							argValue = "%";
					}

					// lines is always 2 or 7 at this point, so string fields always get the
					// multi-line flag.
					if (lines > 1)
						inputType = inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

					editViews[i].setInputType(inputType);
					super.setArgInputType(i, lines);

					editViews[i].setText(argValue);

					editVisibility = View.VISIBLE;

					break;
				}
				default:
					Log.warn("EventEdit", "setUIFromEvent: bad arg type");
					labelVisibility = View.VISIBLE;
				}
			}

			// Plugin events show only row 0. For code 447, row 2 is hidden when the row 0 spinner
			// is past position 1, and onItemSelected redraws row 2 whenever that spinner changes.
			if (EventSpecs.isPlugin(code) && i != 0)
				hideArgument = true;
			else if (code == 447 && i == 2 && argSpinners[0].getSelectedItemPosition() > 1)
				hideArgument = true;
			int rowVisibility = hideArgument ? View.GONE : View.VISIBLE;

			if (beginnerMode)
				pickVisibility = View.GONE;

			helpButtons[i].setVisibility(helpVisibility);
			labelViews[i].setVisibility(labelVisibility);
			editViews[i].setVisibility(editVisibility);
			pickButtons[i].setVisibility(pickVisibility);
			appLayouts[i].setVisibility(appIconVisibility);
			summaryViews[i].setVisibility(argVisibility);
			argSpinners[i].setVisibility(spinnerVisibility);
			rowViews[i].setVisibility(rowVisibility);
			hiddenViews[i].setVisibility(View.GONE);
			eventButtons[i].setVisibility(eventVisibility);
			refreshArg(i);
		}

		if (justArgNumber == -1)
		{
			for (int i = hiArg; i < 5; i++)
				rowViews[i].setVisibility(View.GONE);
		}

		if (justArgNumber == -1)
			invalidateOptionsMenu();
	}

	// returns false when the activity was finished because the event needs no configuration
	boolean setEventCode(int code)
	{
		boolean keepEditing = true;

		if (code != -1)
		{
			if (tEvent == null)
				tEvent = new EventInstance(code);
			else
				tEvent.setCode(code);

			invalidateOptionsMenu();

			if (tEvent.getArgCount() == 0 && EventSpecs.getArgSpecs(code) == null && !EventSpecs.isEnabled(code))
			{
				keepEditing = false;
				finishWithResult();
			}
			else
			{
				setUIFromEvent(-1);

				// For gesture events, a tip is shown until the "accMax" preference exists.
				if ((code == 3001 || code == 3000) && !prefs.contains("accMax"))
					SystemUtils.showTip(this, 609, 1970);
			}
		}

		return keepEditing;
	}

	/**
	 * Copies the latest sensor reading, kept up to date by onSensorChanged, into the sample lists,
	 * with a short vibration as feedback.
	 */
	private void recordSample()
	{
		DialogUtils.vibrate(this, 50L);

		sampleX.add(sensorX);
		sampleY.add(sensorY);
		sampleZ.add(sensorZ);
	}

	/**
	 * true registers for the default accelerometer at the fastest rate and starts fresh sample
	 * lists in the waiting state. The state changes only if registration succeeds. false moves to
	 * stopped and unregisters. A missing sensor service or accelerometer only shows a toast.
	 */
	private void setSensorListening(boolean onOff)
	{
		SensorManager sm =
			(SensorManager)Services.getSystemService(this, Context.SENSOR_SERVICE, "EventEdit", "sss");
		if (sm == null)
			ListUtil.toast(this, 1430);
		else
		{
			Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (s == null)
				ListUtil.toast(this, 332, new Object[]{ResourceUtils.getString(this, 670)});
			else
			{
				if (onOff)
				{
					if (sm.registerListener(this, s, SensorManager.SENSOR_DELAY_FASTEST))
					{
						sampleX = new ArrayList();
						sampleY = new ArrayList();
						sampleZ = new ArrayList();

						sensorState = STATE_WAITING;
					}
					else
						ListUtil.toast(this, 332, new Object[]{ResourceUtils.getString(this, 670)});
				}
				else
				{
					sensorState = STATE_STOPPED;
					sm.unregisterListener(this);
				}
			}
		}
	}

	void openSettings(int tab, int state)
	{
		Intent i = new Intent(this, Settings.class);

		i.putExtra("tno", tab);
		i.putExtra("flags", state);
		startActivity(i);
	}

	/**
	 * Returns true only when the activity finished with a result. It returns false when a check
	 * failed, when the accessibility confirm dialog was shown instead, or when a
	 * NullPointerException was caught. onKeyDown relies on that value to keep the screen open.
	 */
	private boolean saveAndExit()
	{
		try
		{
			boolean success = true;
			boolean allArgsChecked = true;

			final int code = tEvent.getCode();

			// The labelled break stops at the first failing argument, so only one message is shown
			// per attempt.
			argLoop:
			for (int i = 0; i < tEvent.getArgCount(); i++)
			{
				final String label = ListUtil.text(labelViews[i]) + " ";
				final String valText = ListUtil.text(editViews[i]);

				switch (tEvent.getArgType(i))
				{
				case 0:
					int resId = EventSpecs.getArgOptionRes(code, i);
					if (resId == -1)
					{
						Integer value = 0;
						// An empty optional field keeps value 0 and is range-checked as 0. Text
						// that does not parse gives null, which skips the range check because it
						// is kept as a variable name.
						if (valText.length() == 0)
						{
							if (EventSpecs.isArgRequired(code, i))
							{
								// success takes whatever the toast call returns, not a fixed
								// false.
								success = ListUtil.toast(this, 702, new Object[]{label});
								allArgsChecked = false;
								break argLoop;
							}
						}
						else
							value = ListUtil.toInteger(valText);

						// a non-numeric value is not range checked
						if (value != null)
						{
							// The upper bound comes from getArgMax and the lower from
							// getArgMin, giving a message such as "label ... (0-100)".
							int maxValue = EventSpecs.getArgMax(code, i);
							int minValue = EventSpecs.getArgMin(code, i);
							if (value < minValue || value > maxValue)
							{
								success = ListUtil.alert(this, label + ResourceUtils.getString(this, 1296) + " (" + minValue + "-" + maxValue + ")");
								allArgsChecked = false;
								break argLoop;
							}
						}
					}
					break;
				case 1:
					// String arguments fail when a file argument is empty. For code 3050, argument
					// fields also fail when empty if the first field holds the variable name from
					// getVarName(76).
					if (valText.length() == 0 && (EventSpecs.isFileArg(code, i)
						|| (code == 3050 && ListUtil.text(editViews[0]).equals(TaskerVars.getVarName(76)))))
					{
						ListUtil.toast(this, 1187, new Object[]{label});
						success = false;
						allArgsChecked = false;
						break argLoop;
					}
					if (code == 3000)
					{
						// For code 3000 the gesture text in field 1 must parse. The three lists
						// are throwaway targets, because only the pass or fail result matters
						// here.
						if (!EventSpecs.parseGestureData(ListUtil.text(editViews[1]), new ArrayList(), new ArrayList(), new ArrayList()))
						{
							ListUtil.toast(this, 1898);
							success = false;
							allArgsChecked = false;
							break argLoop;
						}
					}
					if (TaskerVars.hasInvalidVar(valText))
					{
						ListUtil.toast(this, 681, new Object[]{label});
						success = false;
						allArgsChecked = false;
						break argLoop;
					}
					break;
				case 5:
					VarArgument va = tEvent.getVarArg(i);
					if (!va.isValid())
					{
						success = ListUtil.toast(this, 1006);
						allArgsChecked = false;
						break argLoop;
					}
					break;
				default:
					// no-op
				}
			}

			// The variable-name check for codes 3050 and 3060 runs only when every argument
			// passed, so at most one message appears.
			if (allArgsChecked)
			{
				String firstFieldText = ListUtil.text(editViews[0]);
				if (code == 3050 || code == 3060)
				{
					if (TaskerVars.isVarName(firstFieldText))
					{
						if (!TaskerVars.isValidVarName(firstFieldText))
						{
							ListUtil.toast(this, 70);
							success = false;
						}
					}
				}
			}

			if (success)
			{
				storeEventFromUI();

				// An accessibility event whose service is not running is stored but not returned
				// yet. The confirm dialog is shown and the activity stays open.
				if (tEvent != null && EventSpecs.isAccessibilityEvent(tEvent.getCode()) && !MyAccessibilityService.isRunning())
					showConfirmDialog();
				else
				{
					finishWithResult();
					return true;
				}
			}
		}

		catch(NullPointerException e)
		{
			Log.debug("EventEdit", "saveAndExit: npe");
		}

		return false;
	}

	/**
	 * The result is put under the same "scntxt" key that onCreate reads from the launching intent.
	 */
	final void finishWithResult()
	{
		Intent intent = new Intent();
		intent.putExtra("scntxt", tEvent.getBundle(0).toBundle());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Copies the widgets into tEvent. Priority and abort are written even when their rows are
	 * hidden.
	 */
	private void storeEventFromUI()
	{
		tEvent.setPriority(prioritySpinner.getSelectedItemPosition());
		tEvent.setAbort(abortCheckbox.isChecked());

		final int code = tEvent.getCode();

		for (int i = 0; i < tEvent.getArgCount(); i++)
		{
			final String valText = ListUtil.text(editViews[i]);

			switch (tEvent.getArgType(i))
			{
			case 0:
				int value = 0;
				if (EventSpecs.getArgOptionRes(code, i) == -1)
				{
					if (valText.length() == 0)
					{
						// An empty number field writes 0, except code 8 argument 1, which writes
						// -1.
						if (code == 8 && i == 1)
							value = -1;
					}
					else
					{
						Integer valueInt = ListUtil.toInteger(valText);
						// Text that is not a number is stored as a variable. Integer.MAX_VALUE
						// acts only as a marker so that setArgInt below is skipped and the
						// variable is not overwritten.
						if (valueInt == null)
						{
							value = Integer.MAX_VALUE;
							tEvent.getIntArg(i).setVariable(valText);
						}
						else
							value = valueInt;
					}
				}
				else
					value = argSpinners[i].getSelectedItemPosition();
				if (value != Integer.MAX_VALUE)
					tEvent.setArgInt(i, value);
				break;
			case 1:
				tEvent.setArgString(i, valText);
				break;
			case 2:
				// An app argument that was never picked is filled with empty package and class
				// names and "*" as the label.
				if (!tEvent.getAppArg(i).isSet())
					tEvent.setArgApp(i, "", "", "*");
				break;
			// Variable arguments are not read from the widgets. They change only through the
			// plugin result in onActivityResult.
			case 5:
				break;
			default:
				Log.warn("EventEdit", "edit: setEventFromUI: bad arg type");
			}
		}
	}

	private void showConfirmDialog()
	{
		final int
				confirmEventCode = 764,
				ok = R.string.button_label_ok,
				cancel = R.string.button_label_no;

		// Code 2000 gets its own message, and every other event gets the general one.
		final String message = ResourceUtils.getString(this, tEvent.getCode() == 2000 ? 1401 : 451);
		ConfirmDialog.create(this, new AccessibilityConfirmListener(this), confirmEventCode, message, ok, cancel, -1, 0).show(this);
	}

	/**
	 * Opens the event picker, starting at the current event's category or at the category list
	 * when there is no event yet. The form is made invisible while the dialog is up.
	 */
	private void showEditDialog()
	{
		final View content = findViewById(R.id.content_scroller);

		EventSelectDialog d = new EventSelectDialog(this);
		if (tEvent != null)
			d.setEventCode(tEvent.getCode());
		if (tEvent == null)
			d.showCategories(true);
		else
			d.showEvents(false, EventSpecs.getCategoryFromEventCode(tEvent.getCode()));

		d.setOnDismissListener(new EventSelectDismissListener(this, d, content));
		d.setOnCancelListener(new EventSelectCancelListener(this, content));

		content.setVisibility(View.INVISIBLE);
		d.show();
		editDialog = d;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onClick(View v)
	{
		// Each row is compared with each of its button kinds, and the branch that matches decides
		// which picker or editor opens.
		for (int i = 0; i < ROWS; i++)
		{
			if (v == eventButtons[i])
			{
				// Plugin editing always concerns argument 0. Its result comes back with request
				// code 1.
				pendingArgIndex = 0;
				Intent intent = PluginEvents.getEditIntent(this, PluginEventType.Event, tEvent.getVarArg(0), tEvent.getCode(), null);

				if (intent != null)
					startActivityForResult(intent, 1);
			}
			else if (v == helpButtons[i])
			{
				editViews[i].requestFocus();

				String dataType = EventSpecs.getArgSpec(tEvent.getCode(), i);
				// Phone and SMS fields open the contact picker, whose result fills the same field.
				// "acc" shows information only, and "f" opens the file picker.
				if (dataType.equals("p") || dataType.equals("sms"))
				{
					ContactPicker.pick(this, editViews[i], true);
					pendingArgIndex = i;
				}
				else if (dataType.equals("acc"))
				{
					ListUtil.info(this, 1671);
				}
				else if (dataType.equals("f"))
				{
					setArgFromPicker(i, PickerType.File, null);
				}
			}
			else if (v == pickButtons[i])
			{
				editViews[i].requestFocus();
				// The first field of codes 3050 and 3060 uses picker 650, and every other field
				// uses 769.
				if ((tEvent.getCode() == 3050 || tEvent.getCode() == 3060) && i == 0)
					openPicker(650, false, tEvent, null);
				else
					openPicker(769, false, tEvent, null);
			}
			else if (v == appIconViews[i] && tEvent.getArgType(i) == 2)
			{
				pendingArgIndex = i;
				boolean onlySelectable = tEvent.getCode() == 2000;

				// The chosen app comes back with request code 6. Code 2000 limits the list to
				// selectable entries.
				Intent intent = AppSelect.makeIntent(true, false, false, false, onlySelectable, false, null, null);
				startActivityForResult(intent, 6);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.setupActivity(savedInstanceState, R.layout.eventedit);

		setTitle(ResourceUtils.getString(this, 39));

		priorityLayout = (LinearLayout)findViewById(R.id.pri_layout);
		abortLayout = (LinearLayout)findViewById(R.id.abort_layout);

		setHeaderColor(5, darkTheme ? 40527 : 7759);

		for (int i = 0; i < 5; i++)
			eventButtons[i].setOnClickListener(this);

		abortCheckbox = ((CheckBox)findViewById(R.id.abort_checkbox));
		prioritySpinner = ((Spinner)findViewById(R.id.priority_spinner));
		prioritySpinner.setAdapter(ListUtil.arrayAdapter(this, 17));

		DialogUtils.setLabelText(this, R.id.priority_label, 240);
		DialogUtils.setLabelText(this, R.id.abort_label, 27);

		// retrieve previous state after screen rotation etc
		Bundle bundle = null;
		// A fresh start reads the event from the intent, and a restart reads what
		// onSaveInstanceState stored under "tevt". The picker dialog opens only on a fresh start
		// with no event.
		if (savedInstanceState == null)
			bundle = getIntent().getBundleExtra("scntxt");
		else
			bundle = savedInstanceState.getBundle("tevt");

		if (bundle == null)
		{
			if (savedInstanceState == null)
				showEditDialog();
		}
		else
		{
			tEvent = new EventInstance(new BundleSource(bundle));
			setUIFromEvent(-1);
		}

		boolean showGeneralHelp = true;
		// Events in category 999 try their own quick help first. General help is shown only if
		// that one was not shown.
		if (tEvent != null && EventSpecs.getCategoryFromEventCode(tEvent.getCode()) == 999)
			showGeneralHelp = !QuickHelp.show(this, 1, 540, 1);
		if (showGeneralHelp)
			QuickHelp.show(this, 0, 153, 2);

		super.setArgSpinnerListener(this, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuUtils.addItem(this, 8, 169, menu);

		if (tEvent != null)
		{
			if (tEvent.getHelpKey() != null)
				MenuUtils.addHelpItem(this, 7777, menu);

			final int eventCode = tEvent.getCode();
			// Gesture events 3000 and 3001 get the item that opens recorder settings.
			if (eventCode == 3000 || eventCode == 3001)
				MenuUtils.addActionItem(this, 564, menu, 1611, R.attr.iconPrefsAB);
		}

		return super.addMenuItems(menu, 1486, 1433);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		prioritySpinner = null;
		abortCheckbox = null;
		abortLayout = null;
		priorityLayout = null;

		sampleX = sampleY = sampleZ = null;
		tEvent = null;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// Only code 447 depends on its spinner, and the change affects row 2 alone.
		if (tEvent.getCode() == 447)
			setUIFromEvent(2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back saves. When saving does not finish the activity, the key is consumed so the
			// screen stays open with the error or dialog.
			if (!saveAndExit())
				return true;
		}
		else if (tEvent == null)
			Log.warn("EventEdit", "onKeyDown: null tEvent");
		else if (event == null)
			Log.warn("EventEdit", "onKeyDown: null event");
		else if (tEvent.getCode() == 3000 && (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			// For code 3000, a single press takes a sample while recording. A held key, seen on
			// its first repeat, either starts listening or stops and turns the samples into text.
			// The key is always consumed.
			if (event.getRepeatCount() == 0)
			{
				if (sensorState == STATE_RECORDING)
					recordSample();
			}
			else if (event.getRepeatCount() == 1)
			{
				if (sensorState != STATE_STOPPED)
				{
					DialogUtils.vibrate(this, 50L);
					setSensorListening(false);

					// check that the data will fit in a parm
					StringBuilder builder = new StringBuilder(1024);
					// "accMR" sets the smallest change, 3.5 by default, that counts as movement
					// between samples.
					final float movementRange = prefs.getFloat("accMR", 3.5F);
					float lastX = 0, lastY = 0, lastZ = 0;

					int i = 0;
					boolean tooTwitchy = false;

					for (; i < sampleX.size(); i++)
					{
						float thisX = (Float)sampleX.get(i);
						float thisY = (Float)sampleY.get(i);
						float thisZ = (Float)sampleZ.get(i);

						float deltaX = 0, deltaY = 0, deltaZ = 0;
						if (i > 0)
						{
							deltaX = Math.abs(thisX - lastX);
							deltaY = Math.abs(thisY - lastY);
							deltaZ = Math.abs(thisZ - lastZ);
						}

						// If any later sample differs from the one before it by less than the
						// range on all three axes, the recording is rejected. For example, with
						// range 3.5, readings (0,0,9) then (1,1,9) fail.
						if (i != 0 && deltaX < movementRange && deltaY < movementRange && deltaZ < movementRange)
						{
							tooTwitchy = true;
							break;
						}

						lastX = thisX;
						lastY = thisY;
						lastZ = thisZ;

						// Each sample becomes "x, y, z" with two decimals, and samples are joined
						// by ",\n". Text over 1024 characters is refused.
						if (i > 0)
							builder.append(",\n");

						builder.append(DialogUtils.formatFloat(((Float)sampleX.get(i)).floatValue(), 2));
						builder.append(", ");
						builder.append(DialogUtils.formatFloat(((Float)sampleY.get(i)).floatValue(), 2));
						builder.append(", ");
						builder.append(DialogUtils.formatFloat(((Float)sampleZ.get(i)).floatValue(), 2));
					}

					if (tooTwitchy)
						ListUtil.toast(this, 1526);
					else if (builder.length() > 1024)
						ListUtil.toast(this, 770);
					else
					{
						// i now equals the number of samples, and the alert reports that count.
						ListUtil.alert(this, 379, new Object[]{i});

						tEvent.setArgString(1, builder.toString());
						editViews[1].setText(builder.toString());
					}

					sampleX = sampleY = sampleZ = null;

					return true;
				}
				else
				{
					setSensorListening(true);
				}
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;

		switch (item.getItemId())
		{
		case 6:
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		case android.R.id.home:
		{
			saveAndExit();
			break;
		}
		case 8:
			showEditDialog();
			break;
		case 7777:
			HTMLView.show(this, getHelpUrl("eh", tEvent.getHelpKey()), -1, ViewMode.Inform);
			break;
		case 564:
			if (SettingsPrompt.isNeeded(this))
				SettingsPrompt.create(this, new RecordSettingsListener(this)).show(this);
			else
				openSettings(1, 1);
			break;
		default:
			handled = handleHelpItem(item, "help/eh_index.html", "activity_eventedit.html");
		}

		return handled;
	}

	@Override
	protected void onPause()
	{
		// The sensor is stopped when the screen leaves the foreground, so recording does not go on
		// in the background.
		if (sensorState != STATE_STOPPED)
			setSensorListening(false);

		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (tEvent != null)
		{
			// The current field contents are stored first so unsaved edits survive a restart.
			storeEventFromUI();

			outState.putBundle("tevt", tEvent.getBundle(0).toBundle());
		}
	}

	@Override
	public void onSensorChanged(SensorEvent e)
	{
		sensorX = e.values[0];
		sensorY = e.values[1];
		sensorZ = e.values[2];

		if (sensorState == STATE_WAITING)
		{
			// A reading with any axis exactly 0 is ignored while waiting. The first reading with
			// all three axes nonzero is taken as the first sample and starts the recording.
			if (sensorX != 0 && sensorY != 0 && sensorZ != 0)
			{
				ListUtil.alert(this, 1451);
				recordSample();
				sensorState = STATE_RECORDING;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (ContactPicker.isRequestCode(requestCode))
		{
			// Contact results go into the field of the row that opened the picker.
			if (!ContactPicker.handleResult(requestCode, resultCode, intent, getContentResolver(), editViews[pendingArgIndex], 2, false))
				DialogUtils.showWarning(this, 428, new Object[0]);
		}
		else if (requestCode == 1)
		{
			pendingArgIndex = 0;
			if (resultCode == RESULT_OK)
			{
				final Bundle pluginBundle = PluginEvents.getResultBundle(intent);
				if (pluginBundle != null)
				{
					if (PluginEvents.isValidBundle(pluginBundle))
					{
						tEvent.setPluginBundle(0, pluginBundle);
						PluginEvents.refreshArgs(tEvent, tEvent.getCode(), PluginEventType.Event);
						// pendingArgIndex was just set to 0, so rows 0, 2 and 1 are redrawn after
						// the plugin's arguments are refreshed.
						setUIFromEvent(pendingArgIndex);
						setUIFromEvent(2);
						setUIFromEvent(1);
					}
					else
						ListUtil.toast(this, 1547);
				}
			}
			else if (resultCode == RESULT_CANCELED)
				Log.debug("EventEdit", "Cancelled");
			else
				Log.debug("EventEdit", "R: " + resultCode);
		}
		else if (requestCode == REQUEST_FILE)
		{
			if (resultCode == RESULT_OK)
			{
				final String path = intent.getExtras().getString("path");
				setArgFromPath(path, EventSpecs.getArgSpec(tEvent.getCode(), pendingArgIndex));
			}
		}
		else if (requestCode == 6)
		{
			if (resultCode == RESULT_OK)
			{
				final AppSelectResult selection =
					new AppSelectResult(new BundleSource(intent.getBundleExtra("ssc")));
				// An empty selection clears the app argument instead of setting it.
				if (selection.getCount() == 0)
					tEvent.getAppArg(pendingArgIndex).clear();
				else
				{
					tEvent.setArgApp(
						pendingArgIndex,
						selection.getPackageName(),
						selection.getClassName(),
						selection.getLabel());
				}

				setUIFromEvent(pendingArgIndex);

				final int code = tEvent.getCode();
				// For codes 2000 and 461, picking an app prompts to turn on the accessibility
				// service if it is not running.
				if (code == 2000 || code == 461)
				{
					if (!MyAccessibilityService.isRunning())
						showConfirmDialog();
				}
			}
		}
	}
}

/*
 * Checks MacroEdit against a real ExecuteService built fresh for each test, with its binder
 * registered before any editor opens. idleUntil plays the host's part: it hands started-service
 * intents to the service and pumps the main looper until a condition holds. Tasks are written to
 * TaskStore before an editor opens them by tid. Listeners added to the service run on the
 * executor's thread and append to the synchronized reports list. Tests then compare that list with
 * the expected order of action indices, pauses and the end.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MacroEdit started as its callers start it, with the executor bound as the host binds it. */
@RunWith(RobolectricTestRunner.class)
public class MacroEditTest {

	/**
	 * Action codes passed to ActionItem; KILL_APP is the code whose run asks for confirmation
	 * below.
	 */
	private static final int HOME = 25, VIBRATE = 61, LAST_APP = 22, KILL_APP = 18;

	private Application app;
	private ServiceController<ExecuteService> executor;
	private ExecuteService service;
	// what the executor reported: action index and flags, -1 for the end
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void bindExecutor() {
		app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, ExecuteService.class);
		executor = Robolectric.buildService(ExecuteService.class, intent).create();
		service = executor.get();
		// A bindService for this intent now connects to this same service instance.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, ExecuteService.class), service.onBind(intent));
	}

	@After
	public void stopExecutor() {
		// The service is destroyed after each test, so none carries over to the next one.
		executor.destroy();
	}

	/**
	 * The id is taken from the store and set before add. The returned task lets a test open the
	 * editor by its id.
	 */
	private Task storedTask(int... codes) throws Exception {
		Task task = new Task(new BundleSource(new Bundle()));
		task.setName("Morning");
		for (int code : codes)
			task.addAction(new ActionItem(code));
		TaskStore store = TaskStore.get(app);
		task.setId(store.newId());
		store.add(task);
		return task;
	}

	private ActivityController<MacroEdit> open(Bundle extras) {
		ActivityController<MacroEdit> controller = Robolectric.buildActivity(MacroEdit.class, new Intent(app, MacroEdit.class).putExtras(extras)).setup();
		// The editor binds through callbacks on the main looper, so it is idled until
		// isServiceReady reports the connection.
		idleUntil(() -> controller.get().isServiceReady());
		return controller;
	}

	private Bundle byId(int id) {
		Bundle extras = new Bundle();
		extras.putInt("tid", id);
		return extras;
	}

	/**
	 * Loops: idle, deliver the queued starts, check the condition, sleep 5 ms. It fails with
	 * "timed out" once five seconds pass without success; the condition is always checked before
	 * the deadline test.
	 */
	private void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// the host's part: a start reaches the running executor
			for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; )
				service.onStartCommand(start, 0, 1);
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private void settle(MacroEdit edit) {
		// The end report arrives on the executor thread before the editor's UI catches up. So this
		// also waits for the task to be released and the run button to be enabled again.
		idleUntil(() -> reports.contains("end") && !edit.hasTask() && edit.runButton.isEnabled());
	}

	private void record() {
		service.addListener((execution, taskId, action, code, flags) -> {
			// For example, action 1 with flags 0x30 records "1 paused", action 1 with 0x10 records
			// "1", and any flags without 0x10 record "end".
			reports.add(((flags & 0x10) == 0) ? "end" : action + (((flags & 0x20) != 0) ? " paused" : ""));
		});
	}

	private String rows(MacroEdit edit) {
		LinearLayout list = (LinearLayout) edit.findViewById(R.id.action_list);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			text.append(((TextView) list.getChildAt(i)).getText()).append('\n');
		return text.toString();
	}

	/**
	 * Rows are children of action_list in display order, so row 1 is the row numbered "2.".
	 */
	private void tap(MacroEdit edit, int row) {
		((LinearLayout) edit.findViewById(R.id.action_list)).getChildAt(row).performClick();
	}

	/**
	 * Waits until step can be pressed and presses it. It then waits until a task is attached and
	 * no longer starting, step is enabled again, and a row shows the marker text, for example "▷
	 * 2.".
	 */
	private void step(MacroEdit edit, String marked) {
		idleUntil(() -> edit.stepButton.isEnabled());
		edit.stepButton.performClick();
		idleUntil(() -> edit.hasTask() && !MacroEdit.isTaskStarting(edit) && edit.stepButton.isEnabled() && rows(edit).contains(marked));
	}

	private String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void newTaskByNameWithActionSavesAndReturnsItsId() {
		Bundle extras = new Bundle();
		extras.putInt("amt", 0);
		extras.putString("name", "Evening");
		extras.putInt("actioncode", VIBRATE);
		MacroEdit edit = open(extras).get();
		assertEquals("Evening", ((TextView) edit.findViewById(R.id.task_name)).getText().toString());
		// A row's text is its 1-based number, a dot and the action's display name.
		assertEquals("1. " + ActionSpecs.getActionDisplayName(VIBRATE) + "\n", rows(edit));

		// Pressing home saves the task, finishes, and returns its id under taskidr with RESULT_OK.
		shadowOf(edit).clickMenuItem(android.R.id.home);
		assertTrue(edit.isFinishing());
		int id = shadowOf(edit).getResultIntent().getIntExtra("taskidr", -1);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Task saved = TaskStore.get(app).getTask(id);
		assertEquals("Evening", saved.getName());
		assertEquals(VIBRATE, saved.getActionItem(0).getCode());
	}

	@Test
	public void taskWithoutActionsStaysOpenWithDialog666() {
		Bundle extras = new Bundle();
		extras.putInt("amt", 0);
		extras.putString("name", "Empty");
		MacroEdit edit = open(extras).get();
		edit.runButton.performClick();
		// The refusal is a bracketed alert message, and the executor holds no execution
		// afterwards.
		assertEquals("[666]", latestMessage());
		assertTrue(service.getExecutionIds(0).isEmpty());
		edit.onBackPressed();
		assertFalse(edit.isFinishing());
	}

	@Test
	public void pressesAreIgnoredWithoutTheExecutor() throws Exception {
		// Binding is made to fail, so the editor is built directly: open would wait for
		// isServiceReady forever.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, ExecuteService.class));
		MacroEdit edit = Robolectric.buildActivity(MacroEdit.class, new Intent(app, MacroEdit.class).putExtras(byId(storedTask(HOME).getId()))).setup().get();
		edit.runButton.performClick();
		edit.stepButton.performClick();
		assertFalse(edit.hasTask());
	}

	@Test
	public void storedTaskGainsActionByCodeAndSurvivesRecreation() throws Exception {
		Task task = storedTask(HOME, LAST_APP);
		Bundle extras = byId(task.getId());
		extras.putInt("actioncode", VIBRATE);
		ActivityController<MacroEdit> controller = open(extras);
		// Adding an action by code counts as a change. The recreated editor keeps the added action
		// as its third item, and back saves it.
		assertTrue(controller.get().editView.hasChanges());

		MacroEdit edit = controller.recreate().get();
		assertEquals(3, edit.editView.getActionCount());
		assertEquals(VIBRATE, edit.editView.getTask().getActionItem(2).getCode());
		edit.onBackPressed();
		assertEquals(task.getId(), shadowOf(edit).getResultIntent().getIntExtra("taskidr", -1));
		assertEquals(3, TaskStore.get(app).getTask(task.getId()).getActionCount());
	}

	@Test
	public void runRunsAllActionsInOrderThenFreesTheEditor() throws Exception {
		MacroEdit edit = open(byId(storedTask(HOME, VIBRATE, LAST_APP).getId())).get();
		record();
		edit.runButton.performClick();
		settle(edit);
		// A plain run reports each action once, in order, with no pauses, and then the end.
		assertEquals("[0, 1, 2, end]", reports.toString());
		assertFalse(rows(edit).contains("\u25B6"));
	}

	@Test
	public void stepRunsOnlySelectedActionsMarkedAtTheirEditedPositions() throws Exception {
		MacroEdit edit = open(byId(storedTask(HOME, VIBRATE, LAST_APP, HOME).getId())).get();
		// Rows 1 and 3 are selected and shown as "2." and "4.". Each step reports a pause before a
		// selected action, then the action itself. Reported indices count only selected actions (0
		// and 1), while the markers follow the edited positions.
		tap(edit, 1);
		tap(edit, 3);
		record();
		step(edit, "\u25B7 2.");
		step(edit, "\u25B7 4.");
		edit.stepButton.performClick();
		settle(edit);
		assertEquals("[0 paused, 0, 1 paused, 1, end]", reports.toString());
		assertFalse(edit.editView.hasSelection());
	}

	@Test
	public void runPressedAgainStopsTheExecution() throws Exception {
		MacroEdit edit = open(byId(storedTask(HOME, VIBRATE).getId())).get();
		record();
		// After one step the run is paused before action 0. Pressing run then stops it, so only
		// that pause and the end are reported.
		step(edit, "\u25B7 1.");
		edit.runButton.performClick();
		settle(edit);
		assertEquals("[0 paused, end]", reports.toString());
		assertFalse(rows(edit).contains("\u25B6") || rows(edit).contains("\u25B7"));
	}

	@Test
	public void stepSwitchesARunningExecutionToStepped() throws Exception {
		MacroEdit edit = open(byId(storedTask(HOME, VIBRATE, LAST_APP).getId())).get();
		CountDownLatch running = new CountDownLatch(1), release = new CountDownLatch(1);
		edit.runButton.performClick();
		// Added after the click. It blocks the executor thread inside the first running report of
		// action 0 until released, so the step press lands mid-run.
		service.addListener((execution, taskId, action, code, flags) -> {
			if (action == 0 && (flags & 0x20) == 0) {
				running.countDown();
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		// Both conditions hold once action 0 is reported running and its row shows ▶.
		idleUntil(() -> running.getCount() == 0 && rows(edit).contains("\u25B6 1."));
		edit.stepButton.performClick();
		release.countDown();
		idleUntil(() -> rows(edit).contains("\u25B7 2."));
		// Once switched to stepping, the run stops before action 1 (row "▷ 2."), and the task's
		// flags are expected to read 0x70.
		assertEquals(0x70, service.getTaskFlags(edit.taskId));
	}

	@Test
	public void reopenedEditorAttachesToTheRunningExecution() throws Exception {
		Task task = storedTask(HOME, VIBRATE, LAST_APP);
		ActivityController<MacroEdit> first = open(byId(task.getId()));
		step(first.get(), "\u25B7 1.");
		step(first.get(), "\u25B7 2.");
		// Tearing down the first editor leaves the execution alive: exactly one id is still listed
		// for 0x10.
		first.pause().stop().destroy();
		assertEquals(1, service.getExecutionIds(0x10).size());

		MacroEdit edit = open(byId(task.getId())).get();
		// 300 ms of looper time lets delayed attach work in the new editor run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(edit.hasTask());
		// A completed action's row ends with "(Done)".
		assertEquals("1. " + ActionSpecs.getActionDisplayName(HOME) + " (Done)", rows(edit).split("\n")[0]);
		assertTrue(rows(edit).contains("\u25B7 2."));
		step(edit, "\u25B7 3.");
		edit.stepButton.performClick();
		// The third step runs the last action and ends the run, leaving every row marked done.
		idleUntil(() -> !edit.hasTask() && edit.runButton.isEnabled());
		for (String row : rows(edit).split("\n"))
			assertTrue(row, row.endsWith("(Done)"));
	}

	@Test
	public void longPressRunsAtThePickedPriority() throws Exception {
		MacroEdit edit = open(byId(storedTask(HOME).getId())).get();
		record();
		// The long click opens a ValuePickerDialog. Confirming value 3 stores priority 3 on the
		// task and runs it once.
		assertTrue(edit.runButton.performLongClick());
		ValuePickerDialog dialog = (ValuePickerDialog) ShadowDialog.getLatestDialog();
		dialog.picker.setValue(3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(edit);
		assertEquals(3, edit.editView.getTask().getPriority());
		assertEquals("[0, end]", reports.toString());
	}

	@Test
	public void executorRunsTheHigherPriorityFirst() throws Exception {
		Task low = storedTask(HOME, HOME), high = storedTask(VIBRATE);
		// The two tasks differ by the value set here, and the order assertion expects the task
		// given 8 to run first.
		low.setStartAction(2);
		high.setStartAction(8);
		List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		service.addListener((execution, taskId, action, code, flags) -> order.add(taskId));
		ExecuteService.startExecution(app, low, 9, -1, -1, -1, null, null, "test", null);
		ExecuteService.startExecution(app, high, 9, -1, -1, -1, null, null, "test", null);
		// Both starts are delivered while holding the service's monitor, so service code that
		// synchronizes on it waits until both executions are queued.
		synchronized (service) {
			for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; )
				service.onStartCommand(start, 0, 1);
		}
		idleUntil(() -> order.size() == 5);
		// Five reports in total: high has one action plus its end (2), and low has two actions
		// plus its end (3).
		assertEquals(Arrays.asList(high.getId(), high.getId(), low.getId(), low.getId(), low.getId()), order);
	}

	@Test
	public void actionNeedingConfirmationAsksBeforeItRuns() throws Exception {
		MacroEdit edit = open(byId(storedTask(HOME, KILL_APP).getId())).get();
		record();
		edit.runButton.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation is shown before anything starts. After it is accepted, a second press
		// of run executes both actions.
		assertEquals("[1714]", latestMessage());
		assertTrue(service.getExecutionIds(0).isEmpty());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		edit.runButton.performClick();
		settle(edit);
		assertEquals("[0, 1, end]", reports.toString());
	}

	@Test
	public void leavingWhileAChangedTaskRunsCancelsItWithDialog534() throws Exception {
		ActivityController<MacroEdit> controller = open(byId(storedTask(HOME, VIBRATE).getId()));
		record();
		step(controller.get(), "\u25B7 1.");
		// Adding an action while paused makes the task differ from what is running. Destroying the
		// editor then cancels the run, shows the "[534]" message, and leaves only the pause and
		// the end in reports.
		controller.get().editView.showAction(LAST_APP);
		controller.pause().stop().destroy();
		idleUntil(() -> reports.contains("end"));
		assertEquals("[534]", latestMessage());
		assertEquals("[0 paused, end]", reports.toString());
	}
}

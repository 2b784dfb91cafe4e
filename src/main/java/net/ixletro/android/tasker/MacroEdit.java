/*
 * An activity that edits a task's list of actions in a MacroEditView and runs or steps it on a
 * bound ExecuteService. The run and step buttons go through onClick and checkActionsAllowed to
 * serviceAction. That either starts an execution in startTask, possibly on a reduced copy holding
 * only the selected actions, or controls the execution identified by taskId. taskId, actionIndexes
 * and executionListener are shared state that resetTask clears together, and mapAction translates
 * action indexes of a reduced copy back to the edited task. onCreate binds the service, builds the
 * view and loads a task from intent extras or saved state; onDestroy cancels, unbinds and
 * releases.
 */
package net.ixletro.android.tasker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.List;

/**
 * Handles clicks on its own run and step buttons, since onCreate registers it as their click
 * listener.
 */
public class MacroEdit extends MyActivity
implements View.OnClickListener
{
    /**
     * Left toolbar image that starts or stops a run; looked up in onCreate and set to null in
     * onDestroy.
     */
    ImageView runButton;
    ImageView stepButton;
    MacroEditView editView;

    private ServiceBinder serviceBinder = null; // execution
    /**
     * Listener registered with the service while an execution is followed; removeExecutionListener
     * sets it back to null.
     */
    private ExecutionListener executionListener = null;
    /**
     * Execution being followed: null for none, -1 after startTask until an execution is acquired,
     * otherwise an ID taken from the service's execution list.
     */
    Integer taskId = null;
    /**
     * Set only when a selection was run as a reduced copy; mapAction reads entry i as the
     * edited-task index of running action i.
     */
    List actionIndexes = null;

    /**
     * The list argument is ignored, and the result is always null.
     */
    static List clearActionIndexes(MacroEdit edit, List list)
    {
        edit.actionIndexes = null;
        return null;
    }

    /**
     * what 0 steps and what 1 runs; other values do nothing. arg is used only as the start action
     * when a new execution has to be started.
     */
    private void serviceAction(int what, int arg)
    {
        Log.debug("MacroEdit", "do service action " + what + " / " + arg);
        if(what == 0) // step
        {
            // Both button states are passed as false and applied on the current thread, before the
            // service is touched.
            updateButtons(false, false, false);
            if(Settings.isHapticEnabled(this))
                stepButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

            // With an execution already followed, stepping advances it; otherwise a new stepped
            // execution starts at arg.
            if(hasTask())
            {
                ExecuteService service = getService();

                Log.debug("MacroEdit", "do step: task ID: " + taskId);
                // 0x40: task is already being stepped
                if((service.getTaskFlags(taskId) & 0x40) > 0)
                    service.stepTask(taskId, false);
                else
                {
                    // An execution that is not yet stepped is switched into step mode and resumed,
                    // instead of being stepped directly.
                    Log.debug("MacroEdit", "not stepping, switch to stepped");
                    service.setStepped(taskId, true);
                    service.resumeExecution();
                }
            }
            else
                startTask(true, arg);
        }
        else if(what == 1) // run
            runAction(arg);
    }

    /**
     * The Boolean states are objects, so callers may pass null. With postToUiThread the
     * UiUpdateRunnable is queued through runOnUiThread; otherwise it runs on the caller's thread.
     */
    private void updateButtons(Boolean runState, Boolean stepState, boolean postToUiThread)
    {
        Runnable updateButtons = new UiUpdateRunnable(this, runState, stepState);
        if(postToUiThread)
            runOnUiThread(updateButtons);
        else
            updateButtons.run();
    }

    /**
     * Always posted, so it can be called from any thread.
     */
    private void showMessage(String message)
    {
        runOnUiThread(new MessageRunnable(this, message));
    }

    static void showPriorityDialog(MacroEdit edit, int action)
    {
        ValuePickerDialog dialog = new ValuePickerDialog(edit);
        // The picked value is handed to PriorityPickListener together with the action.
        dialog.setup(R.string.ppselect_text_priority, 10, 0, 10, new PriorityPickListener(edit, action, dialog)).show();
    }

    static void doServiceAction(MacroEdit edit, int what, int arg)
    {
        edit.serviceAction(what, arg);
    }

    /**
     * isUiThread and message are ignored; the update is always posted to the UI thread.
     */
    static void updateButtonsOnUiThread(MacroEdit edit, Boolean runState, Boolean stepState, boolean isUiThread, String message)
    {
        edit.updateButtons(runState, stepState, true);
    }

    static void relayMessage(MacroEdit edit, String message)
    {
        edit.showMessage(message);
    }

    /**
     * With enable false, long clicks are turned off but the listeners already set stay attached;
     * null buttons are skipped in both branches.
     */
    static void setLongClickHandlers(MacroEdit edit, boolean enable)
    {
        if(enable)
        {
            if(edit.runButton != null)
                edit.runButton.setOnLongClickListener(new RunLongClickListener(edit));
            if(edit.stepButton != null)
                edit.stepButton.setOnLongClickListener(new StepLongClickListener(edit));
        }
        else
        {
            if(edit.runButton != null)
                edit.runButton.setLongClickable(false);
            if(edit.stepButton != null)
                edit.stepButton.setLongClickable(false);
        }
    }

    /**
     * isStepped only chooses the priority, 25 for stepped runs and 9 for plain runs.
     */
    private void startTask(boolean isStepped, int start)
    {
        // with a selection, run only the selected actions in a copy of the task

        Task task = editView.getTask();
        task.clearSelection();

        if(editView.hasSelection())
        {
            List selectedIndexes = editView.getSelectedIndexes();
            // A selection that covers every action runs the task itself. For example, with 5
            // actions and 3 selected, the copy keeps 3 and actionIndexes holds those 3 indexes.
            if(!ListUtil.isNullOrEmpty(selectedIndexes) && (selectedIndexes.size() < task.getActionCount()))
            {
                actionIndexes = selectedIndexes;
                task = task.copy();

                // Removing from the end keeps the lower indexes valid. With actions 0..4 and
                // selection {1,3}, it removes 4, 2 and 0, so the old 1 and 3 become 0 and 1.
                for(int i = task.getActionCount() - 1; i >=0; i--)
                    if(!selectedIndexes.contains(i))
                        task.removeAction(i);
            }
            editView.clearSelection();
        }

        // Set after any copy is made, so start counts positions in the reduced task.
        task.setStartAction(start);

        int priority = 25;
        if(!isStepped) priority = 9;

        // getService requires a successful bind, so this and the next call depend on it. The
        // listener is added before startExecution is called.
        addExecutionListener();
        ExecuteService.startExecution(this, task, priority, -1, -1, -1, null, null, "ui", null);
        // isTaskStarting reports this -1 state until acquireExistingTask stores the real execution
        // ID.
        taskId = -1;
    }

    /**
     * Returns true only for a non-empty task whose actions need no confirmation, or when
     * ConfirmUtils.confirm returns false for one that does. A null or empty task shows dialog 666
     * and returns false.
     */
    final boolean checkActionsAllowed()
    {
        boolean result = false;

        Task task = editView.getTask();
        if(task != null && task.getActionCount() > 0)
        {
            List actions = task.getActions();
            boolean flagged = false;
            Iterator iter = actions.iterator();
            // The loop stops at the first action for which TaskerVars.needsConfirmation returns true.
            while(!flagged && iter.hasNext())
                flagged = TaskerVars.needsConfirmation((ActionItem)iter.next(), true);
            boolean ok = !flagged;

            if(flagged)
                ok = !ConfirmUtils.confirm(this, 1, 1714, 1);

            if(ok)
                result = true;
        }
        else
            ListUtil.showDialog(this, 666, new Object[0]);

        return result;
    }

    /**
     * Returns true only when the save succeeds and the task has actions, and then the activity
     * finishes. A saved but empty task shows dialog 666 and stays open.
     */
    private boolean saveAndExit(boolean checkAllowed)
    {
        boolean exiting = true;
        if(editView.save(false))
        {
            if(editView.getActionCount() > 0)
            {
                // finishWithTaskId returns the saved task's ID as "taskidr".
                finishWithTaskId();
            }
            else
            {
                ListUtil.showDialog(this, 666, new Object[0]);
                exiting = false;
            }
        }
        else
            exiting = false;
        Log.debug("MacroEdit", "doSaveAndExit done: " + exiting);
        return exiting;
    }

    // maps an action index of the running (possibly reduced) task to the edited task
    static int mapAction(MacroEdit edit, int index, int code)
    {
        // Without a reduced copy the index passes through unchanged. An index equal to the list
        // size maps to -1 silently, and larger ones map to -1 with a message unless code is 40 or
        // 38. With actionIndexes [1,3]: 0 gives 1, 1 gives 3, 2 gives -1, and 5 gives -1 plus a
        // message.
        if(!ListUtil.isNullOrEmpty(edit.actionIndexes))
        {
            if(index == edit.actionIndexes.size())
                index = -1;
            else if(index >= edit.actionIndexes.size())
            {
                if(code != 40 && code != 38)
                    edit.showMessage("mapAction: bad index " + index + ", max " + edit.actionIndexes.size());
                index = -1;
            }
            else
                index = (Integer)edit.actionIndexes.get(index);
        }
        return index;
    }

    final void finishWithTaskId()
    {
        int taskId = editView.getTaskId();

        Intent intent = new Intent();
        intent.putExtra("taskidr", taskId);
        // Replaces the RESULT_CANCELED result that onCreate sets.
        setResultWithIntent(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Run acts as a toggle: with an execution followed it stops it, otherwise it starts an
     * unstepped run at action.
     */
    private void runAction(int action)
    {
        if(hasTask())
            resetTask(); // stop running task
        else
            startTask(false, action);
    }

    static void updateViewOnUiThread(MacroEdit edit, boolean fromUiThread)
    {
        // fromUiThread is ignored; the refresh is always posted.
        edit.updateView(true);
    }

    private void updateView(boolean postToUiThread)
    {
        Runnable updateView = new ViewRefreshRunnable(this);
        if(postToUiThread)
            runOnUiThread(updateView);
        else
            updateView.run();
    }

    static boolean isBit4Set(MacroEdit edit, int flags)
    {
        // Tests mask 0x10, bit 4 counting from zero.
        return (flags & 0x10) > 0;
    }

    /**
     * Attaches to the first execution listed under 16 whose task ID matches the edited task. It
     * records that execution's ID, marks its action, copies the action states, unlocks the view,
     * refreshes it and adds a listener. Without a ready service it only logs.
     */
    static void acquireExistingTask(MacroEdit edit)
    {
        if(!edit.isServiceReady())
            Log.debug("MacroEdit", "acquireExistingTask: no service");
        else
        {
            ExecuteService service = edit.getService();
            List ids = service.getExecutionIds(16);
            int editTaskId = edit.editView.getTaskId();

            if(!ListUtil.isNullOrEmpty(ids))
            {
                Iterator iter = ids.iterator();
                while(iter.hasNext())
                {
                    int id = (Integer)iter.next();
                    if(service.getTaskIdForExecution(id) != editTaskId)
                        continue;

                    int action = service.getCurrentAction(id);
                    edit.taskId = id;
                    // Flag 0x20 decides whether the action reported by the service is shown as the
                    // next action or the current one.
                    if((service.getTaskFlags(id) & 0x20) > 0)
                        edit.editView.setNextAction(action);
                    else
                        edit.editView.setCurrentAction(action);

                    ActionState[] states = service.getActionStates(id, action);
                    if(states != null)
                    {
                        Task task = edit.editView.getTask();
                        // States are applied by position from 0, so state i goes to action i of
                        // the edited task.
                        for(int i = 0; i < states.length; i++)
                            task.setActionState(i, states[i]);
                    }

                    edit.editView.setLocked(false);
                    // Run on the current thread, not posted.
                    edit.updateView(false);
                    edit.addExecutionListener();
                    break;
                }
            }
        }
    }

    private boolean isBound()
    {
        return (serviceBinder != null);
    }

    /**
     * Needs both a binder object, which exists only if bind succeeded in onCreate, and a live
     * connection.
     */
    final boolean isServiceReady()
    {
        return isBound() && serviceBinder.isBound();
    }

    /**
     * Converts the execution ID to the service's task index before cancelling; does nothing
     * without a ready service.
     */
    private void cancelTask()
    {
        if(isServiceReady())
        {
        	ExecuteService service = getService();
            service.setTaskCancelled(service.getTaskIndex(taskId), false);
        }
    }

    /**
     * Execution state is cleared only while an execution is followed. The current and next markers
     * and the task selection are cleared in every case.
     */
    final void resetTask()
    {
        if(hasTask())
        {
            removeExecutionListener();

            cancelTask();

            taskId = null;
            actionIndexes = null;
            editView.setLocked(false);

            updateView(false);
            updateButtons(true, true, false);
        }
        editView.setCurrentAction(-1);
        editView.setNextAction(-1);
        editView.getTask().clearSelection();
    }

    /**
     * Precondition: serviceBinder is non-null, meaning the bind in onCreate succeeded.
     */
    final ExecuteService getService()
    {
        return (ExecuteService)serviceBinder.getService();
    }

    final void removeExecutionListener()
    {
        // The listener is removed only while the service is connected; otherwise the field keeps
        // its value.
        if(isBound() && isServiceReady())
        {
            if(executionListener != null)
            {
                Log.debug("MacroEdit", "remove exe listener");
                getService().removeListener(executionListener);
                executionListener = null;
            }
        }
    }

    // task ID is -1 until the started task has been acquired
    static boolean isTaskStarting(MacroEdit edit)
    {
        // taskId is unboxed only after hasTask has confirmed it is non-null.
        return edit.hasTask() && edit.taskId.intValue() == -1;
    }

    final boolean hasTask()
    {
        return (taskId != null);
    }

    final void addExecutionListener()
    {
        ExecuteService service = getService();
        executionListener = new ExecutionListenerImpl(this);
        service.addListener(executionListener);
    }

    public final boolean isCurrentTask(int taskId)
    {
        // The comparison unboxes this.taskId, so the null check must come first.
        return (this.taskId != null && this.taskId == taskId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to the view; requestCode is not checked here.
        editView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Back saves before leaving. If the save fails or the task is empty, the activity stays
        // open.
        saveAndExit(false);
    }

    @Override
    public void onClick(View v)
    {
        // Presses are ignored while editView is busy, the executor is not connected or the pressed
        // button is disabled. Both buttons pass 10 as the action argument.
        if(!editView.busy && isServiceReady())
        {
            if (stepButton.equals(v) && stepButton.isEnabled())
            {
                if(checkActionsAllowed())
                    serviceAction(0, 10);
            }
            else if (runButton.equals(v) && runButton.isEnabled())
            {
                if(checkActionsAllowed())
                    serviceAction(1, 10);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        // bind to the execution service
        if(!isBound())
        {
            ServiceConnectionListener listener = new ServiceConnectionListener(this);
            serviceBinder = new ServiceBinder(this, listener);
            // On failure serviceBinder stays null and isServiceReady is false, so onClick ignores
            // both buttons.
            if(!serviceBinder.bind(ExecuteService.class, 33))
            {
                Log.error("MacroEdit", "failed to bind to " + serviceBinder.toString());
                serviceBinder = null;
            }
        }

        // Stays RESULT_CANCELED unless finishWithTaskId replaces it.
        setResultWithIntent(Activity.RESULT_CANCELED, null);


        editView = new MacroEditView(this);
        editView.setId(R.id.root_layout);
        setContentView(editView);

        runButton = (ImageView)findViewById(R.id.image_left_one);
        runButton.setOnClickListener(this);
        runButton.setVisibility(View.VISIBLE);
        ListUtil.setTooltip(this, runButton, 1966, true);

        stepButton = (ImageView)findViewById(R.id.image_left_two);
        stepButton.setOnClickListener(this);
        stepButton.setVisibility(View.VISIBLE);
        stepButton.setImageResource(ThemeUtils.getAttrResource(this, R.attr.iconAVNext));

        updateView(false);

        ActivityHelper.applyWindowFlags(this, true);

        // read action

        Bundle extras = getIntent().getExtras();

        // -1 means no stored task. A saved "sti" value overrides it below.
        int taskId = extras.getInt("tid", -1);
        // No default is given, so a missing key yields 0, which is not -1 and so sets flag 2.
        int mtype = extras.getInt("amt");

        boolean stopSelected = extras.getBoolean("son");

        Task restoreTask = null;
        Bundle restoreBundle = null;

        if(savedInstance != null)
        {
            if(savedInstance.containsKey("amac"))
            {
                restoreBundle = savedInstance.getBundle("amac");

                if(restoreBundle == null)
                    Log.error("MacroEdit", "restore bundle null");
                else
                    restoreTask = new Task(new BundleSource(restoreBundle));
            }

            if(savedInstance.containsKey("sti"))
                taskId = savedInstance.getInt("sti");
        }

        Log.debug("MacroEdit", "start task ID: " + taskId + " stop selected: " + stopSelected + " mtype: " + mtype);
        Log.debug("MacroEdit", "have restore: " + (restoreTask != null));

        ActionBar ab = getActionBar();
        ab.setTitle(ResourceUtils.getString(this, 1661));

        ActivityCallback callback = new ActivityCallback(this);

        // View flags are 2 when amt is not -1 and 1 when son is set, with 4 and 8 always added.
        // For example, amt 0 and son false give 14.
        int flags = 0;
        flags |= (mtype != -1 ? 2 : 0);
        flags |= stopSelected ? 1 : 0;

        flags |= 4 | 8;

        editView.init(this, callback, -1, flags);

        boolean haveName = extras.containsKey("name");
        String name = extras.getString("name");

        // Loads on first creation, or on re-creation when a saved task or a task ID exists.
        if(savedInstance == null || restoreBundle != null || taskId != -1)
        {
           // No task, no restored copy and amt -1 shows only the name. No task with a name extra
           // creates a new named task. Otherwise the restored or stored task is set, and a message
           // follows 300 ms later.
           if(taskId == -1 && restoreTask == null && mtype == -1)
               editView.showName(name);
           else if(taskId == -1 && restoreTask == null && haveName)
               editView.setNameAndNew(name);
           else
           {
               editView.setTask(restoreTask, taskId);
               new DelayedHandler(this).sendEmptyMessageDelayed(0, 300);
           }
        }

        if(extras != null && extras.containsKey("actioncode"))
        {
            int actionCode = extras.getInt("actioncode");
            // Removed from the intent so this action is shown only once for it.
            getIntent().removeExtra("actioncode");
            editView.showAction(actionCode);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(hasTask())
        {
            // The followed execution is cancelled only when it differs from the edit, through
            // unsaved changes or a reduced copy; dialog 534 is then shown.
            if(editView.hasChanges() || !ListUtil.isNullOrEmpty(actionIndexes))
            {
                cancelTask();
                ListUtil.showConfirmDialog(this, 534, new Object[0]);
            }
        }

        removeExecutionListener();

        if(isBound())
        {
            Log.debug("MacroEdit", "unbind exe service");
            serviceBinder.unbind();
            serviceBinder = null;
        }

        if(editView != null)
        {
            editView.release();
            editView = null;
        }
        runButton = null;
        stepButton = null;

        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The view gets each item first. Only unhandled Menu.FIRST, which finishes without saving,
        // and home, which saves, reach the switch, and true is returned either way.
        if(!editView.handleMenuItem(item, "activity_taskedit.html"))
        {
            switch (item.getItemId())
            {
                case Menu.FIRST:// Back
                    finish();
                    break;

                case android.R.id.home:
                    saveAndExit(false);
                    break;
            }
        }

        return true;
    }

    @Override
    protected void onPause()
    {
        Log.debug("MacroEdit", "onpause");
        super.onPause();
        editView.pause();
        Log.debug("MacroEdit", "onpause done");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // The menu is rebuilt from scratch on every prepare.
        menu.clear();
        ActivityHelper.addMenuItems(this, 1, menu);
        editView.prepareMenu(menu);

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // A null task is stored as a null bundle, so onCreate finds the key, logs an error and
        // restores nothing.
        if(editView.getTask() == null)
        {
            Log.debug("MacroEdit", "store null");
            outState.putBundle("amac", null);
        }
        else
        {
            Log.debug("MacroEdit", "store non-null");
            // Saved under "amac" as the task's bundle. onCreate rebuilds the Task from it.
            outState.putBundle("amac", editView.getTask().getBundle(0).toBundle());
        }
    }

}

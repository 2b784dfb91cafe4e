/*
 * Runs queued tasks in a service on a single worker thread. onStartCommand turns each start intent
 * into an Execution and wakes the worker. run then repeatedly picks the best runnable Execution
 * with next, and either advances it by one action, pauses it or ends it, then reports to listeners
 * outside the lock. Every field shared with the worker is read and written under the service's
 * monitor, and wait and notifyAll on that monitor carry each change between the caller-facing
 * methods and the worker.
 */
package net.ixletro.android.tasker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The executor. It runs the actions of each started task in order on its own thread, one
 * execution per start, the highest priority first between two actions. Each execution has an
 * id, a current action, each action's ActionState and flags: 0x10 while it runs, 0x40 when it is
 * stepped (a run started at the step priority begins so), 0x20 when a stepped execution waits
 * before its current action for stepTask.
 * What an action does on the device is not part of this program: running an action records its
 * state and goes on. Listeners hear each action and the end.
 */
public class ExecuteService extends Service implements Runnable {

	static final int FLAG_RUNNING = 0x10;
	static final int FLAG_PAUSED = 0x20;
	static final int FLAG_STEPPED = 0x40;
	// the priority the editor's step button starts a run at: such a run begins stepped
	static final int STEP_PRIORITY = 25;

	private static final String TAG = "ExecuteService";

	private static Object buffer;

	// waiting and running executions, in the order they were started
	private final List<Execution> executions = new ArrayList<Execution>();
	private final List<ExecutionListener> listeners = new ArrayList<ExecutionListener>();
	private int nextId = 1;
	private Thread worker = null;
	// the execution that ended last: its states still answer
	private Execution ended = null;

	/**
	 * One run of a task: its id, its own copy of the task, its start priority and the progress of
	 * each action. step is a one-shot permit to run a single action while stepped; cancelled makes
	 * the worker end the run at its next turn.
	 */
	private static final class Execution {
		final int id;
		final Task task;
		final int priority;
		final ActionState[] states;
		int flags = FLAG_RUNNING;
		int current = 0;
		boolean step = false;
		boolean cancelled = false;

		Execution(int id, Task task, int priority) {
			this.id = id;
			this.task = task;
			this.priority = priority;
			// A run started at the step priority begins stepped, so the worker pauses before its
			// first action.
			if (priority == STEP_PRIORITY)
				flags |= FLAG_STEPPED;
			states = new ActionState[task.getActionCount()];
			for (int i = 0; i < states.length; i++)
				states[i] = ActionState.Waiting;
		}

		boolean isWaiting() {
			// next skips only a run that is stepped and paused and holds no step permit and no
			// cancel; a cancel makes the run selectable again so the worker can end it.
			return (flags & FLAG_STEPPED) != 0 && (flags & FLAG_PAUSED) != 0 && !step && !cancelled;
		}
	}

	/**
	 * Asks the executor to run a copy of the task from its first action: the start intent carries
	 * the task, and the executor queues it when the start reaches it. The three ints name a calling
	 * execution, profile and event (-1: none) and the three objects carry a caller's variables,
	 * scene and result receiver: the editor's runs have none of them.
	 */
	static void startExecution(Context context, Task task, int priority, int parentId, int profileId, int eventCode,
			Object variables, Object scene, String caller, Object resultReceiver) {
		Log.debug(TAG, caller + ": start task " + task.getId() + " at priority " + priority);
		// Only the task's Bundle and the priority travel. onStartCommand rebuilds a Task from the
		// Bundle, so the execution never shares the caller's object.
		context.startService(new Intent(context, ExecuteService.class)
				.putExtra("task", task.getBundle(0).toBundle()).putExtra("priority", priority));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (this) {
			worker = new Thread(this, TAG);
			worker.start();
		}
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or one without a task adds nothing; START_NOT_STICKY keeps the system from
		// recreating the service with a null intent after it is killed.
		Bundle task = (intent == null) ? null : intent.getBundleExtra("task");
		if (task != null) {
			// Ids start at 1 and increase with each start, so no id is reused while the service
			// lives.
			executions.add(new Execution(nextId++, new Task(new BundleSource(task)), intent.getIntExtra("priority", 0)));
			notifyAll();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		synchronized (this) {
			// Clearing worker makes run return at its next turn, and notifyAll wakes it if it is
			// waiting; waiters in setTaskCancelled also leave because worker is null.
			worker = null;
			executions.clear();
			listeners.clear();
			notifyAll();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder.LocalBinder(this);
	}

	// the executor's thread: one action (or stop, or end) of the first runnable execution per turn
	@Override
	public void run() {
		// Each turn ends, pauses or starts one action of one execution under the lock, then
		// reports without holding the lock. The action is marked Done only after report returns,
		// so listeners see each action before it counts as finished.
		while (true) {
			Execution execution;
			int action, code, flags;
			boolean running = false;
			synchronized (this) {
				// onDestroy clears worker, so a thread that is no longer the worker leaves here.
				if (worker != Thread.currentThread())
					return;
				execution = next();
				if (execution == null) {
					waitForChange();
					continue;
				}
				action = execution.current;
				code = (action < execution.states.length) ? execution.task.getActionItem(action).getCode() : -1;
				// A cancelled run marks every action not yet run as Cancelled: with 3 actions and
				// current 1, actions 1 and 2 become Cancelled. A run past its end marks none,
				// since the loop starts at the length. Either way it leaves the queue and stays
				// readable as ended.
				if (execution.cancelled || action >= execution.states.length) {
					for (int i = action; i < execution.states.length; i++)
						execution.states[i] = ActionState.Cancelled;
					execution.flags &= ~(FLAG_RUNNING | FLAG_PAUSED);
					executions.remove(execution);
					ended = execution;
					notifyAll();
				}
				else if ((execution.flags & FLAG_STEPPED) != 0 && !execution.step)
					execution.flags |= FLAG_PAUSED;
				else {
					// The step permit is used up here, so a stepped run pauses again before its
					// next action.
					execution.flags &= ~FLAG_PAUSED;
					execution.step = false;
					execution.states[action] = ActionState.Running;
					running = true;
				}
				flags = execution.flags;
			}
			report(execution, action, code, flags);
			if (running) {
				synchronized (this) {
					execution.states[action] = ActionState.Done;
					execution.current++;
				}
			}
		}
	}

	// the runnable execution of the highest priority, then of the highest task priority, then the first started
	private Execution next() {
		// Only a strictly higher value replaces best, and the list is in start order, so a tie on
		// both priorities keeps the earlier start.
		Execution best = null;
		for (Execution execution : executions) {
			if (execution.isWaiting())
				continue;
			if (best == null || execution.priority > best.priority
					|| (execution.priority == best.priority && execution.task.getPriority() > best.task.getPriority()))
				best = execution;
		}
		return best;
	}

	private void waitForChange() {
		try {
			wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void report(Execution execution, int action, int code, int flags) {
		List<ExecutionListener> current;
		synchronized (this) {
			// Listeners are copied under the lock and called outside it, so a listener may call
			// the service, or add and remove listeners, without a deadlock or a concurrent
			// modification.
			current = new ArrayList<ExecutionListener>(listeners);
		}
		for (ExecutionListener listener : current)
			listener.executionChanged(execution.id, execution.task.getId(), action, code, flags);
	}

	private Execution find(int executionId) {
		for (Execution execution : executions)
			if (execution.id == executionId)
				return execution;
		return null;
	}

	/** Ids of the executions whose flags hold all the given ones, in the order they started. */
	List getExecutionIds(int flags) {
		// A run matches when it has every requested bit: flags 0x50 (running and stepped) match a
		// query of 0x10 but not one of 0x30, and a query of 0 matches every run.
		List<Integer> ids = new ArrayList<Integer>();
		synchronized (this) {
			for (Execution execution : executions)
				if ((execution.flags & flags) == flags)
					ids.add(execution.id);
		}
		return ids;
	}

	int getTaskIdForExecution(int executionId) {
		synchronized (this) {
			Execution execution = find(executionId);
			return (execution == null) ? -1 : execution.task.getId();
		}
	}

	int getCurrentAction(int executionId) {
		synchronized (this) {
			Execution execution = find(executionId);
			return (execution == null) ? -1 : execution.current;
		}
	}

	int getTaskFlags(int executionId) {
		synchronized (this) {
			Execution execution = find(executionId);
			return (execution == null) ? 0 : execution.flags;
		}
	}

	/** The states of the execution's actions up to the given one (the last ended one's too), null when there is no such execution. */
	ActionState[] getActionStates(int executionId, int action) {
		synchronized (this) {
			// The last ended execution is checked first, so a listener told of the end can still
			// read its final states.
			Execution execution = (ended != null && ended.id == executionId) ? ended : find(executionId);
			if (execution == null)
				return null;
			// Copies at most action+1 states, limited to the array's length: action 5 of a
			// 3-action task gives 3 states, and action -1 gives an empty array.
			ActionState[] states = new ActionState[Math.max(0, Math.min(action + 1, execution.states.length))];
			System.arraycopy(execution.states, 0, states, 0, states.length);
			return states;
		}
	}

	/** The position of the execution in the executor's queue, -1 when it has ended. */
	int getTaskIndex(int executionId) {
		synchronized (this) {
			// find returns null for an ended id, and since the list never holds null, indexOf then
			// gives -1.
			return executions.indexOf(find(executionId));
		}
	}

	/** Stops the execution at the given position before its next action; with wait, returns when it has ended. */
	void setTaskCancelled(int index, boolean wait) {
		synchronized (this) {
			if (index < 0 || index >= executions.size())
				return;
			Execution execution = executions.get(index);
			execution.cancelled = true;
			notifyAll();
			// wait releases the monitor so the worker can end the run; a null worker after
			// onDestroy ends the wait.
			while (wait && worker != null && executions.contains(execution))
				waitForChange();
		}
	}

	void setStepped(int executionId, boolean stepped) {
		synchronized (this) {
			Execution execution = find(executionId);
			if (execution == null)
				return;
			if (stepped)
				execution.flags |= FLAG_STEPPED;
			else
				execution.flags &= ~FLAG_STEPPED;
		}
	}

	/** Lets a stepped execution run its next action; with all, it leaves stepping and runs to its end. */
	void stepTask(int executionId, boolean all) {
		synchronized (this) {
			Execution execution = find(executionId);
			if (execution == null)
				return;
			if (all)
				execution.flags &= ~FLAG_STEPPED;
			// The permit makes isWaiting false and notifyAll wakes the worker for one action; with
			// all, the run also stops being stepped and so runs on.
			execution.step = true;
			notifyAll();
		}
	}

	/** Wakes the executor to go on with what changed. */
	void resumeExecution() {
		synchronized (this) {
			notifyAll();
		}
	}

	void addListener(ExecutionListener listener) {
		synchronized (this) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	void removeListener(ExecutionListener listener) {
		synchronized (this) {
			listeners.remove(listener);
		}
	}

	/** The image buffer that the executions share, null when none is held; with release the executor lets go of it. */
	static synchronized Object getBuffer(boolean release) {
		Object result = buffer;
		if (release) buffer = null;
		return result;
	}

	/** The action's text argument at index, its variables replaced. */
	static String getArgString(Context context, int index, ActionItem action, Bundle scene) {
		return TaskerVars.replaceVariables(context, action.getStringArg(index).getValue(), scene);
	}
}

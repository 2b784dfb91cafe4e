/*
 * The executor's callback: it receives the execution id, the task id, the action index and code,
 * and the execution's flags at that turn.
 */
package net.ixletro.android.tasker;

/**
 * Hears the executor: called on the executor's thread before each action runs, when a stepped
 * execution stops before an action (flag 0x20), and at the end of an execution (flag 0x10 clear).
 */
interface ExecutionListener {

	void executionChanged(int executionId, int taskId, int action, int code, int flags);
}

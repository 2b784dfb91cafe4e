/*
 * Lifecycle values for each action of a running task.
 */
package net.ixletro.android.tasker;

/** Where an action of a running task stands: the executor records one for each action. */
enum ActionState {
	Waiting, Running, Done, Cancelled
}

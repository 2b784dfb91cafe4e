/*
 * Names the sort orders getTasks accepts; Alpha is the only one.
 */
package net.ixletro.android.tasker;

/** Orders of TaskStore.getTasks: Alpha is by name, ignoring case. */
enum TaskSortOrder {
	Alpha
}

/*
 * A single-value enum: Inform is the only mode HTMLView can be given.
 */
package net.ixletro.android.tasker;

/** How HTMLView shows a page: Inform, a page to read. */
enum ViewMode {
	Inform
}

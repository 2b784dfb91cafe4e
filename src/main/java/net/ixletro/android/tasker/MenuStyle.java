/*
 * Declares Standard before IconGrid, so their ordinals are 0 and 1.
 */
package net.ixletro.android.tasker;

/** A menu scene's style: a list of rows, or a grid of icons. */
enum MenuStyle {
	Standard, IconGrid
}

/*
 * Declares File as the only value, so its ordinal is 0.
 */
package net.ixletro.android.tasker;

/** The app's own pickers that an editor starts for an argument. */
enum PickerType {
	File
}

/*
 * Holds a single position, Left, which places a button's text to the left of its image.
 */
package net.ixletro.android.tasker;

/** Where a button shows its text beside its image. */
enum TextPosition {
	Left
}

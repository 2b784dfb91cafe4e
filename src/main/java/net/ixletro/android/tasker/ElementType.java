/*
 * Lists the scene element kinds; each constant's position must match its entry in the type names
 * array.
 */
package net.ixletro.android.tasker;

/** The kinds of scene element, in the order of the type names array. */
enum ElementType {
	BUTTON, TEXT, TEXTEDIT, WEB, MENU
}

/*
 * Has only Bottom, so every added item is appended.
 */
package net.ixletro.android.tasker;

/** Where AnchoredMenu puts an added item: Bottom appends it. */
enum ItemGravity {
	Bottom
}

/*
 * Declares Land before Port, so Land's ordinal 0 indexes SceneElement's per-orientation arrays
 * first.
 */
package net.ixletro.android.tasker;

/** The two screen orientations a scene keeps a geometry for. */
enum Orientation {
	Land, Port
}

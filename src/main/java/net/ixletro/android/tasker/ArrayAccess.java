/*
 * Mutable holder for the type, value and position that an index walk finds.
 */
package net.ixletro.android.tasker;

/** Where an index spec such as "[1][2]" leads in an array: see JavaReflection.analyseArray. */
final class ArrayAccess {
	Class type;
	Object value;
	/** the innermost array indexed, which holds value at index */
	Object container;
	int index;
}

/*
 * Tells the analysis which readings of an expression to try.
 */
package net.ixletro.android.tasker;

/** What JavaReflection.analyse may read an expression as: an object, a class, or either. */
enum AnalysisTarget {
	Obj, Cls, Both
}

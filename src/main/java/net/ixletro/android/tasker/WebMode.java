/*
 * Holds one mode, Direct, for a web element that loads its own text as the page.
 */
package net.ixletro.android.tasker;

/** How a web element reads its text: Direct shows the text itself as the page. */
enum WebMode {
	Direct
}

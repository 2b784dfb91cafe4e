/*
 * Holds one text argument value, which starts as the empty string.
 */
package net.ixletro.android.tasker;

/** A text argument, empty until set. */
final class StringArgument {

	private String value = "";

	String getValue() {
		return value;
	}

	void setValue(String value) {
		this.value = value;
	}
}

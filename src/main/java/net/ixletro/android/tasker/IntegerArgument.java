/*
 * Holds either a number or a variable name, never both. Each setter clears the other field, so
 * hasValue and isVariable are never both true.
 */
package net.ixletro.android.tasker;

/** A number argument: a value, or the name of a variable that holds it, or neither yet. */
final class IntegerArgument {

	private Integer value;
	private String variable;

	/** 0 while there is no value. */
	int getValue() {
		// Unboxing is guarded, so an unset or variable argument reads as 0, and as "0" from
		// getValueString.
		return value == null ? 0 : value;
	}

	String getValueString() {
		return String.valueOf(getValue());
	}

	boolean hasValue() {
		return value != null;
	}

	void setValue(int value) {
		this.value = value;
		variable = null;
	}

	boolean isVariable() {
		return variable != null;
	}

	String getVariable() {
		return variable;
	}

	void setVariable(String name) {
		variable = name;
		value = null;
	}
}

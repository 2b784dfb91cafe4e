/*
 * A text-entry scene element that keeps its input type and a selection range. selectAll measures
 * the text present when it is called, so a later text change does not move the selection.
 */
package net.ixletro.android.tasker;

/** A scene element where the user types a text of the given input type. */
class TextEditElement extends SceneElement {

	private TextEntryType inputType;
	/**
	 * Offsets into the element's text. Both stay 0 until selectAll runs.
	 */
	private int selectionStart;
	private int selectionEnd;

	TextEditElement(String name, int x, int y, int width, int height) {
		super(ElementType.TEXTEDIT, name, x, y, width, height);
	}

	TextEntryType getInputType() {
		return inputType;
	}

	void setInputType(TextEntryType inputType) {
		this.inputType = inputType;
	}

	void selectAll() {
		selectionStart = 0;
		// A null text gives the empty selection 0..0, and text "abc" gives 0..3.
		selectionEnd = getText() == null ? 0 : getText().length();
	}

	int getSelectionStart() {
		return selectionStart;
	}

	int getSelectionEnd() {
		return selectionEnd;
	}
}

/*
 * Adds three state images and a text layout to a scene element; setImage takes a bit mask of
 * states, getImage a plain index.
 */
package net.ixletro.android.tasker;

/**
 * A scene button with a text and an image for each of its three states (bit 1 normal, 2 pressed,
 * 4 focused).
 */
class ButtonElement extends SceneElement {

	private final Icon[] images = new Icon[3];
	private boolean textShown = true;
	private TextPosition textPosition;

	ButtonElement(String name, int x, int y, int width, int height) {
		super(ElementType.BUTTON, name, x, y, width, height);
	}

	/** Sets the image of each state whose bit is set in states. */
	void setImage(int states, Icon image) {
		// Bit i selects images[i]: states 3 sets normal and pressed, and 7 sets all three.
		for (int i = 0; i < images.length; i++)
			if ((states & (1 << i)) != 0)
				images[i] = image;
	}

	Icon getImage(int state) {
		// state is an index from 0 to 2, not a bit: pressed is 1.
		return images[state];
	}

	void hideText() {
		textShown = false;
	}

	boolean isTextShown() {
		return textShown;
	}

	TextPosition getTextPosition() {
		return textPosition;
	}

	void setTextPosition(TextPosition textPosition) {
		this.textPosition = textPosition;
	}
}

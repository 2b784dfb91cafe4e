/*
 * A plain scene element of type TEXT. getPositionNames gives the labels from the
 * text_position_names string array.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** A scene element that shows a text. */
class TextElement extends SceneElement {

	TextElement(String name, int x, int y, int width, int height) {
		super(ElementType.TEXT, name, x, y, width, height);
	}

	static String[] getPositionNames(Resources res) {
		return res.getStringArray(R.array.text_position_names);
	}
}

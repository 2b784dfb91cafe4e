/*
 * Keeps one element's x and width shared by both orientations, and its y and height for each
 * orientation. getRect turns these into a Rect for one orientation, which Scene and MenuElement
 * use to build layouts.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;
import android.graphics.Rect;

/**
 * One element of a scene, found by its name: its type, text, visibility, and its geometry in
 * pixels. The horizontal geometry is shared by both orientations, the vertical one is kept for
 * each Orientation.
 */
class SceneElement {

	private final ElementType type;
	private final String name;
	/**
	 * Keeps the height given to the constructor; setHeight changes only the per-orientation
	 * values.
	 */
	private final int defaultHeight;
	/**
	 * Indexed by Orientation ordinal. The constructor gives every orientation the same starting y
	 * and height.
	 */
	private final int[] y = new int[Orientation.values().length];
	private final int[] height = new int[Orientation.values().length];
	private int x;
	private int width;
	private String text;
	private boolean active = true;
	private boolean visible = true;

	SceneElement(ElementType type, String name, int x, int y, int width, int height) {
		this.type = type;
		this.name = name;
		this.x = x;
		this.width = width;
		this.defaultHeight = height;
		for (Orientation o : Orientation.values()) {
			this.y[o.ordinal()] = y;
			this.height[o.ordinal()] = height;
		}
	}

	static int getTypeNamesArrayId() {
		// Returns the array's resource id, not its strings.
		return R.array.element_type_names;
	}

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.element_test_names);
	}

	ElementType getType() {
		return type;
	}

	String getName() {
		return name;
	}

	String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
	}

	boolean isActive() {
		return active;
	}

	boolean isVisible() {
		return visible;
	}

	void setVisible(boolean visible) {
		this.visible = visible;
	}

	int getDefaultHeight() {
		return defaultHeight;
	}

	int getX() {
		return x;
	}

	void setX(int x) {
		this.x = x;
	}

	int getWidth() {
		return width;
	}

	void setWidth(int width) {
		this.width = width;
	}

	int getRight() {
		// An exclusive edge, as in Rect. Example: x 10 and width 40 give 50.
		return x + width;
	}

	int getY(Orientation o) {
		return y[o.ordinal()];
	}

	void setY(Orientation o, int y) {
		this.y[o.ordinal()] = y;
	}

	int getHeight(Orientation o) {
		return height[o.ordinal()];
	}

	void setHeight(Orientation o, int height) {
		this.height[o.ordinal()] = height;
	}

	int getBottom(Orientation o) {
		return getY(o) + getHeight(o);
	}

	Rect getRect(Orientation o) {
		// A new Rect on each call, so MenuElement.placeItems can offset it without moving the
		// element. Example: x 10, width 40, y 20, height 30 give (10, 20, 50, 50).
		return new Rect(x, getY(o), getRight(), getBottom(o));
	}
}

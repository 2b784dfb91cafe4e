/*
 * Lays out a menu's items by repeating the item layout's rectangles in a grid. Scene.updateLayout
 * passes its map of placed rectangles, and placeItems adds one entry for each visible element of
 * each item, filling each row left to right.
 */
package net.ixletro.android.tasker;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A scene element that shows a list of items (their labels), each laid out as a copy of the
 * item layout, in rows of the given number of columns. Item hints number the items from 1,
 * either in each item's Index element alone or in all of its elements.
 */
class MenuElement extends SceneElement {

	private final Scene itemLayout;
	private final int columns;
	private List items = new ArrayList();
	private final List hints = new ArrayList();
	private boolean indexHints;

	MenuElement(String name, int x, int y, int width, int height, Scene itemLayout, int columns) {
		super(ElementType.MENU, name, x, y, width, height);
		this.itemLayout = itemLayout;
		// Clamped to at least 1, so the division and the remainder in placeItems never see zero.
		this.columns = Math.max(1, columns);
	}

	Scene getItemLayout() {
		return itemLayout;
	}

	List getItems() {
		return items;
	}

	void setItems(List items) {
		this.items = items;
	}

	List getHints() {
		return hints;
	}

	boolean hasIndexHints() {
		return indexHints;
	}

	void showHints(int count, boolean onIndex) {
		// Replaces any earlier hints; a count of 0 or less leaves the list empty.
		hints.clear();
		for (int i = 1; i <= count; i++)
			hints.add(String.valueOf(i));
		indexHints = onIndex;
	}

	/** Places each visible element of each item's copy of the item layout, as "menu/item/element". */
	void placeItems(Orientation o, Map placed) {
		// Every row is as tall as the lowest bottom edge of any item-layout element, hidden ones
		// included.
		int rowHeight = 0;
		for (SceneElement e : itemLayout.getElements())
			rowHeight = Math.max(rowHeight, e.getBottom(o));
		int cellWidth = getWidth() / columns;
		for (int i = 0; i < items.size(); i++) {
			// Example: with 3 columns, a width of 300 and rows 50 high, item 4 gets left = x + 100
			// and top = y + 50.
			int left = getX() + (i % columns) * cellWidth;
			int top = getY(o) + (i / columns) * rowHeight;
			for (SceneElement e : itemLayout.getElements()) {
				if (e.isVisible()) {
					Rect r = e.getRect(o);
					r.offset(left, top);
					placed.put(getName() + "/" + i + "/" + e.getName(), r);
				}
			}
		}
	}
}

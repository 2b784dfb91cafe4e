/*
 * Keeps elements in insertion order and rebuilds one orientation's layout on each updateLayout
 * call. getLayout returns null for an orientation never built. A change to an element shows in the
 * layout only after updateLayout runs again for that orientation.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;
import android.os.Bundle;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A scene as plain data: its elements by name, a hint, the local variables it gives the tasks it
 * runs, and for each Orientation the layout that updateLayout last built, the place of each
 * visible element (and of each menu item's elements) by name. Nothing here draws it.
 */
class Scene {

	private final String name;
	private final int width;
	/**
	 * Insertion order is the order in which updateLayout places elements. Adding an element under
	 * a name already present replaces the old one but keeps its position.
	 */
	private final Map<String, SceneElement> elements = new LinkedHashMap<>();
	private final Map<Orientation, Map> layouts = new EnumMap<>(Orientation.class);
	private final Bundle localVariables = new Bundle();
	private String hint;

	Scene(String name, int width) {
		this.name = name;
		this.width = width;
	}

	static String[] getShowModeNames(Resources res) {
		return res.getStringArray(R.array.scene_show_mode_names);
	}

	static String[] getEffectNames(Resources res) {
		return res.getStringArray(R.array.scene_effect_names);
	}

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.scene_test_names);
	}

	String getName() {
		return name;
	}

	int getWidth() {
		return width;
	}

	void addElement(SceneElement element) {
		elements.put(element.getName(), element);
	}

	SceneElement getElement(String name) {
		return elements.get(name);
	}

	boolean hasElement(String name) {
		return elements.containsKey(name);
	}

	Collection<SceneElement> getElements() {
		return elements.values();
	}

	void setElementText(String name, String text) {
		// The name must exist: otherwise getElement returns null and the setText call fails.
		getElement(name).setText(text);
	}

	String getHint() {
		return hint;
	}

	void setHint(String hint) {
		this.hint = hint;
	}

	Bundle getLocalVariables() {
		return localVariables;
	}

	void setLocalVariable(String name, String value) {
		// Writes into the one Bundle that getLocalVariables also returns, so holders of that
		// Bundle see the value.
		localVariables.putString(name, value);
	}

	Map getLayout(Orientation o) {
		return layouts.get(o);
	}

	void updateLayout(Orientation o) {
		Map placed = new LinkedHashMap();
		for (SceneElement e : elements.values()) {
			if (e.isVisible()) {
				placed.put(e.getName(), e.getRect(o));
				// A menu's own rectangle goes in first, then its items' under "menu/item/element"
				// keys. A hidden menu places no items, because this check sits inside the
				// visibility test.
				if (e instanceof MenuElement)
					((MenuElement) e).placeItems(o, placed);
			}
		}
		// Replaces only this orientation's map; the other orientation's map is left as it was.
		layouts.put(o, placed);
	}
}

/*
 * A name-to-object map. All three accessors synchronize on the store, so threads see each other's
 * puts.
 */
package net.ixletro.android.tasker;

import java.util.HashMap;
import java.util.Map;

/** Java objects that JavaReflection stores and reads back by name. */
final class VariableStore {

	private final Map<String, Object> objects = new HashMap<String, Object>();

	synchronized boolean contains(String name) {
		return objects.containsKey(name);
	}

	synchronized Object get(String name) {
		// Returns null both for an absent name and for a name stored with null. contains tells the
		// two apart.
		return objects.get(name);
	}

	synchronized void put(String name, Object value) {
		objects.put(name, value);
	}
}

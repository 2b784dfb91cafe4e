/*
 * Resolves a canonical class name by peeling off array brackets recursively and matching primitive
 * names. Otherwise it asks the class loader, turning dots into '$' from the right until a class
 * loads.
 */
package net.ixletro.android.tasker;

import java.lang.reflect.Array;

/** Finds a class by its canonical name: primitives, arrays ("int[]") and nested classes included. */
final class ClassLookup {

	private static final Class[] primitives = {
		boolean.class, byte.class, char.class, short.class, int.class, long.class,
		float.class, double.class, void.class
	};

	/** Null when no class has the name. */
	static Class lookup(String name) {
		if (name == null) return null;
		if (name.endsWith("[]")) {
			Class component = lookup(name.substring(0, name.length() - 2));
			// The zero-length array only serves to get the array class; "int[][]" recurses twice,
			// down to int.
			return component == null ? null : Array.newInstance(component, 0).getClass();
		}
		for (Class primitive : primitives)
			if (primitive.getName().equals(name)) return primitive;
		// a nested class's binary name has '$' where the canonical name has its last dots
		String binaryName = name;
		while (true) {
			try {
				// Loading without initializing runs no static code.
				return Class.forName(binaryName, false, ClassLookup.class.getClassLoader());
			}
			catch (ClassNotFoundException e) {
				int dot = binaryName.lastIndexOf('.');
				if (dot == -1) return null;
				// Example: "java.util.Map.Entry" fails, then "java.util.Map$Entry" loads.
				binaryName = binaryName.substring(0, dot) + '$' + binaryName.substring(dot + 1);
			}
		}
	}
}

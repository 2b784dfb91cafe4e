/*
 * Plain holder filled by the reflection analysis. memberClass turns its class name and array
 * brackets into a Class, and toString prints it for logging.
 */
package net.ixletro.android.tasker;

/** What JavaReflection.analyse finds for an expression: a class name and, where it can, a value. */
final class AnalysisResult {
	/** the class name as written, without type arguments */
	String name;
	/** canonical name; null when nothing matched */
	String className;
	String typeArgs;
	/** empty brackets after a class name, one pair per array dimension */
	String arrayIndex;
	Object value;
	boolean isClass;
	boolean isLiteral;
	boolean isCast;

	boolean isIndexed() {
		return arrayIndex != null;
	}

	/** The class whose members are listed, with the array dimensions of arrayIndex; null when it does not resolve. */
	Class memberClass(String label) {
		// A null className also yields null from lookup, so an expression that matched nothing
		// ends in the warning too.
		Class result = ClassLookup.lookup(className);
		if (result != null && isIndexed())
			result = JavaReflection.toArrayClass(result, arrayIndex);
		if (result == null)
			Log.warn("JU", label + ": no class for " + className);
		return result;
	}

	@Override
	public String toString() {
		// For example, a cast to a two-dimensional String array prints "cast java.lang.String[][]
		// value null".
		return (isCast ? "cast " : "") + (isClass ? "class " : isLiteral ? "literal " : "")
				+ className + (typeArgs == null ? "" : "<" + typeArgs + ">")
				+ (arrayIndex == null ? "" : arrayIndex) + " value " + value;
	}
}

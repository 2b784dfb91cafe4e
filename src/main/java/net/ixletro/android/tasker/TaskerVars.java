/*
 * Reads and writes the app's variables and expands them in text. Every lookup goes through
 * storeFor, which picks the static globals Bundle for a name with an upper-case letter and the
 * caller's scene Bundle otherwise. A local name with no scene reads as unset and is not written.
 * Array variables are plain entries with the index appended to the name, so listVars, setValue,
 * setVarList and clearVar work by building or matching such names. getVarValue and the writers are
 * synchronized on the class, which guards the shared globals Bundle.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's variables. A name starts with '%'. One with an upper-case letter is global and lives
 * in the one store this class keeps for the whole app; an all lower-case one is local to the
 * running task and lives in the scene Bundle that the caller passes. An array %name is held as
 * %name1, %name2, ...
 */
final class TaskerVars {

	private static final String TAG = "TV";

	/**
	 * The one store of global variables for the life of the process; nothing here saves it.
	 */
	private static final Bundle globals = new Bundle();

	/**
	 * A '%', a letter, then letters, digits or underscores; the match is greedy, so in "%Name1x"
	 * it takes the whole "%Name1x".
	 */
	private static final Pattern VAR_NAME = Pattern.compile("%[A-Za-z]\\w*");

	static boolean isVarName(String name) {
		return name != null && name.matches("%[A-Za-z]\\w*");
	}

	/** A name a profile can watch: a global one that a text may refer to. */
	static boolean isValidVarName(String name) {
		// A name passes only if it is well formed, has at least two characters after '%' and holds
		// an upper-case letter: "%Ab" passes, while "%A" and "%ab" do not.
		return isVarName(name) && !hasInvalidVar(name) && !hasScope(name);
	}

	/** Whether text refers to a variable by a name of less than two characters after '%'. */
	static boolean hasInvalidVar(String text) {
		Matcher reference = VAR_NAME.matcher(text);
		while (reference.find())
			if (reference.group().length() < 3)
				return true;
		return false;
	}

	/**
	 * The name of the app's built-in variable n. The names are among the app's hidden texts, so
	 * this one shows the number, as a global variable's name.
	 */
	static String getVarName(int n) {
		return "%BUILTIN" + n;
	}

	/** The names of the global variables that are set, sorted. */
	static synchronized String[] getGlobalNames() {
		// Copied into an array and sorted, so callers get a snapshot in string order.
		String[] names = globals.keySet().toArray(new String[0]);
		Arrays.sort(names);
		return names;
	}

	/** True for a local name, one with no upper-case letter; Java object names follow the same rule. */
	static boolean hasScope(String name) {
		// Digits and underscores have no case, so "%x_1" is local and "%X_1" is global.
		return name.equals(name.toLowerCase());
	}

	private static Bundle storeFor(String name, Bundle scene) {
		return hasScope(name) ? scene : globals;
	}

	/** The store to write name in; null, and logged under label, for a local without a scene. */
	private static Bundle writableStoreFor(String name, Bundle scene, String label) {
		Bundle store = storeFor(name, scene);
		if (store == null) Log.warn(TAG, label + ": no scene for local variable " + name);
		return store;
	}

	static synchronized String getVarValue(Context context, String name, Bundle scene) {
		Bundle store = storeFor(name, scene);
		// Returns null both for an unset variable and for a local name with no scene.
		return store == null ? null : store.getString(name);
	}

	static boolean isVarSet(Context context, String name, Bundle scene) {
		return getVarValue(context, name, scene) != null;
	}

	/** The values of %name1, %name2, ... up to the first that is unset. */
	static synchronized List<String> listVars(Context context, String name, Bundle scene) {
		List<String> values = new ArrayList<String>();
		String value;
		// Indexes start at 1 and reading stops at the first gap: with %a1, %a2 and %a4 set, only
		// two values come back.
		while ((value = getVarValue(context, name + (values.size() + 1), scene)) != null)
			values.add(value);
		return values;
	}

	/** A variable name stands for its value; other text comes back as it is, and so does an unset name unless emptyIfUnset. */
	static String resolveVarName(Context context, String text, boolean emptyIfUnset, Bundle scene) {
		// Only text that is a whole variable name is looked up; "x %A" comes back unchanged.
		if (!isVarName(text)) return text;
		String value = getVarValue(context, text, scene);
		// With %A unset, the result is "%A", or "" when emptyIfUnset is true.
		return value != null ? value : emptyIfUnset ? "" : text;
	}

	/** The text with each variable that is set replaced by its value; unset names stay as they are. */
	static String replaceVariables(Context context, String text, Bundle scene) {
		Matcher m = VAR_NAME.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = getVarValue(context, m.group(), scene);
			// quoteReplacement keeps '$' and '\' in a value from being read as group references;
			// an unset name is put back as it was found.
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		return m.appendTail(sb).toString();
	}

	/** The variable that text names, trimmed; null for other text, and with mustBeSet for an unset one. */
	static String getVarString(Context context, String text, Bundle scene, boolean mustBeSet, String label) {
		String name = text == null ? null : text.trim();
		// && binds tighter than ||, so a well-formed name is rejected only when mustBeSet is true
		// and the variable is unset.
		if (!isVarName(name) || mustBeSet && !isVarSet(context, name, scene)) {
			Log.debug(TAG, label + ": no variable in " + text);
			return null;
		}
		return name;
	}

	/** A variable whose value is itself a variable name stands for that variable. */
	static String resolveVarValue(Context context, String name, Bundle scene, String label) {
		String value = getVarValue(context, name, scene);
		// Follows one step only: if %A holds "%B" and %B holds "%C", the result is "%B". A null
		// value is not a name, so an unset variable comes back as itself.
		if (!isVarName(value)) return name;
		Log.debug(TAG, label + ": " + name + " refers to " + value);
		return value;
	}

	/** Without replace, a variable that is set keeps its value. */
	static synchronized void setVar(Context context, String name, String value, boolean replace, Bundle scene, String label) {
		Bundle store = writableStoreFor(name, scene, label);
		// Without replace, an existing entry keeps its value, even one that is null.
		if (store != null && (replace || !store.containsKey(name)))
			store.putString(name, value);
	}

	/** Stores each element of an array as %name1, %name2, ...; null elements stay unset. */
	static synchronized void setValue(String name, Object array, Bundle scene) {
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			// Array.get works on any array type and boxes primitives, and String.valueOf gives the
			// stored text, so an int 5 is stored as "5".
			Object element = Array.get(array, i);
			// A null element leaves a gap, and listVars stops at that index.
			if (element != null)
				setVar(null, name + (i + 1), String.valueOf(element), true, scene, "setValue");
		}
	}

	/** Stores the values' texts as %name1, %name2, ...; null values stay unset. */
	static synchronized void setVarList(String label, String name, ArrayList<?> values, Bundle scene) {
		for (int i = 0; i < values.size(); i++)
			if (values.get(i) != null)
				setVar(null, name + (i + 1), String.valueOf(values.get(i)), true, scene, label);
	}

	/** Deletes the variable and its array elements. */
	static synchronized void clearVar(Context context, String name, Bundle scene) {
		Bundle store = storeFor(name, scene);
		if (store == null) return;
		// Matches the name alone or followed by digits only: clearing "%a" removes %a, %a1 and
		// %a12 but not %ab.
		Pattern own = Pattern.compile(Pattern.quote(name) + "\\d*");
		// Iterates over a copy of the keys, so removing entries does not disturb the loop.
		for (String key : new ArrayList<String>(store.keySet()))
			if (own.matcher(key).matches()) store.remove(key);
	}

	/**
	 * Deletes the variable; withArray takes its elements too. A name outside the scope that
	 * globalOnly or localOnly asks for stays.
	 */
	static synchronized void deleteVar(Context context, String name, boolean withArray, boolean globalOnly, boolean localOnly, Bundle scene) {
		boolean local = hasScope(name);
		// A local name under globalOnly, or a global one under localOnly, is left as it is.
		if (globalOnly && local || localOnly && !local) return;
		Bundle store = storeFor(name, scene);
		// clearVar looks up the store again itself and returns early when there is none.
		if (withArray) clearVar(context, name, scene);
		else if (store != null) store.remove(name);
	}

	/** With confirm, whether the action is one the user confirms before it runs: one not enabled by default. */
	static boolean needsConfirmation(ActionItem action, boolean confirm) {
		// Without confirm nothing needs confirmation; with it, only actions whose code ActionSpecs
		// does not enable by default need it.
		return confirm && !ActionSpecs.isDefaultEnabled(action.getCode());
	}
}

/*
 * Checks how JavaReflection parses and evaluates short Java-like expressions: literals, class
 * names given by shortcut, arrays and type arguments, casts, fields, indices and variables. It
 * also covers member listing, storing results into variables, objects and arrays, and the helpers
 * for signatures, doc links and saved maps. Tests share one Application, plus a VariableStore and
 * a Bundle of local variables that are new for each test instance. Shortcuts are set up before
 * each test, because the tests write short names such as Intent and ArrayList. Object names that
 * contain an upper-case letter are looked up in and stored to the static defaultStore rather than
 * the local store.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JavaReflectionTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final VariableStore store = new VariableStore();
	private final Bundle scene = new Bundle();

	@Before
	public void shortcuts() {
		// The tests rely on short names such as Intent, String and ArrayList resolving to full
		// class names once this returns true.
		assertTrue(JavaReflection.initShortcuts(app));
	}

	/**
	 * Always passes null for declared fields and "test" as the last argument; when expected is
	 * given, it steers how bare text is read, as the literals test shows.
	 */
	private AnalysisResult analyse(String body, AnalysisTarget target, Class expected) {
		return JavaReflection.analyse(app, body, target, store, scene, expected, null, "test");
	}

	/**
	 * Uses the body as the failure message, so a failing case names its input.
	 */
	private void assertLiteral(String body, String className, Object value) {
		AnalysisResult r = analyse(body, AnalysisTarget.Obj, null);
		assertEquals(body, className, r.className);
		assertEquals(body, value, r.value);
		assertTrue(body, r.isLiteral);
	}

	@Test
	public void literals() {
		// Integer literals follow Java suffixes, except that an integer past int's range becomes
		// long without an L, as in 5000000000. A plain decimal such as 2.5 becomes a float, not a
		// double as in Java.
		assertLiteral("5", "int", 5);
		assertLiteral("5L", "long", 5L);
		assertLiteral("5000000000", "long", 5000000000L);
		assertLiteral("2.5", "float", 2.5f);
		assertLiteral("1.5F", "float", 1.5f);
		assertLiteral("1.5D", "double", 1.5d);
		assertLiteral("true", "boolean", true);
		// Character and String literals report boxed class names, while numbers and booleans
		// report primitive names.
		assertLiteral("'c'", "java.lang.Character", 'c');
		assertLiteral("\"quoted\"", "java.lang.String", "quoted");
		// a bare character only when one is expected, and any text when a String is
		assertEquals('x', analyse("x", AnalysisTarget.Obj, Character.class).value);
		assertEquals("some text", analyse("some text", AnalysisTarget.Obj, String.class).value);
	}

	@Test
	public void classesByShortcutArrayTemplateAndCast() {
		// Class names resolve under both the Cls and Both targets.
		AnalysisResult r = analyse("Intent", AnalysisTarget.Cls, null);
		assertEquals("android.content.Intent", r.className);
		assertTrue(r.isClass);
		assertEquals("java.lang.String", analyse("String", AnalysisTarget.Both, null).className);

		// Array brackets are kept apart in arrayIndex and type arguments in typeArgs; name keeps
		// the short form as written.
		r = analyse("String[]", AnalysisTarget.Cls, null);
		assertEquals("java.lang.String", r.className);
		assertEquals("[]", r.arrayIndex);

		r = analyse("ArrayList<Integer>", AnalysisTarget.Cls, null);
		assertEquals("java.util.ArrayList", r.className);
		assertEquals("ArrayList", r.name);
		assertEquals("java.lang.Integer", r.typeArgs);

		// The cast keeps the stored value and reports the cast class. x is found in the local
		// store because its name is all lower case.
		store.put("x", 7);
		r = analyse("(Integer) x", AnalysisTarget.Obj, null);
		assertEquals("java.lang.Integer", r.className);
		assertEquals(7, r.value);
		assertTrue(r.isCast);
		// a cast that names no class gives an empty result
		assertNull(analyse("(Nope) x", AnalysisTarget.Obj, null).className);
	}

	@Test
	public void objectsContextFieldsIndicesAndNothing() {
		AnalysisResult r = analyse("CONTEXT", AnalysisTarget.Obj, null);
		// className is the canonical name of the context's runtime class.
		assertSame(app.getApplicationContext(), r.value);
		assertEquals(app.getApplicationContext().getClass().getCanonicalName(), r.className);

		store.put("pt", new Point(3, 4));
		r = analyse("pt.y", AnalysisTarget.Obj, null);
		assertEquals("int", r.className);
		assertEquals(4, r.value);
		// An unknown field gives an empty result with a null className, not an exception.
		assertNull(analyse("pt.z", AnalysisTarget.Obj, null).className);

		store.put("arr", new String[][]{{"a"}, {"b", "c"}});
		// Indices apply left to right: arr[1] is {"b", "c"} and [0] of that is "b". Then .length
		// reads the array's length, 2.
		r = analyse("arr[1][0]", AnalysisTarget.Both, null);
		assertEquals("java.lang.String", r.className);
		assertEquals("b", r.value);
		r = analyse("arr[1].length", AnalysisTarget.Obj, null);
		assertEquals("int", r.className);
		assertEquals(2, r.value);
		// past the end: the type is known, the value is not
		r = analyse("arr[5]", AnalysisTarget.Obj, null);
		// The type is derived by dropping one dimension from String[][], giving String[], even
		// though index 5 is past the outer length of 2.
		assertEquals("java.lang.String[]", r.className);
		assertNull(r.value);

		// a name with an upper-case letter is found in the default store, not the given one
		JavaReflection.defaultStore.put("sharedObj", "shared");
		assertEquals("shared", analyse("sharedObj", AnalysisTarget.Obj, null).value);
		store.put("otherObj", "here");
		// otherObj contains an upper-case O, so it is looked up in the default store and missed,
		// even though the local store holds it.
		assertNull(analyse("otherObj", AnalysisTarget.Obj, null).className);

		// a declared field has a type and no value
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("declared", "Intent");
		// Declared fields map a name to a class spec; the name then analyses to that class with no
		// value.
		r = JavaReflection.analyse(app, "declared", AnalysisTarget.Obj, store, scene, null, fields, "test");
		assertEquals("android.content.Intent", r.className);
		assertNull(r.value);

		// A null literal, "nothing", an unset variable and a null body all give null class and
		// value.
		for (String body : new String[]{"null", "nothing", "%unset", null}) {
			r = analyse(body, AnalysisTarget.Both, null);
			assertNull(body, r.className);
			assertNull(body, r.value);
		}
	}

	@Test
	public void variablesAsArraysCollectionsAndUri() {
		// %list1 and %list2 are local, kept in scene. With int[] expected, %list is read as an
		// array of its numbered elements, each parsed, giving {1, 22}; with ArrayList expected,
		// the elements stay Strings.
		TaskerVars.setVar(app, "%list1", "1", true, scene, "test");
		TaskerVars.setVar(app, "%list2", "22", true, scene, "test");
		AnalysisResult r = analyse("%list", AnalysisTarget.Obj, int[].class);
		assertEquals("int[]", r.className);
		assertArrayEquals(new int[]{1, 22}, (int[]) r.value);
		r = analyse("%list", AnalysisTarget.Obj, ArrayList.class);
		assertEquals(Arrays.asList("1", "22"), r.value);
		// a variable with no elements is a list of its one value
		TaskerVars.setVar(app, "%one", "x", true, scene, "test");
		assertArrayEquals(new String[]{"x"}, (String[]) analyse("%one", AnalysisTarget.Obj, String[].class).value);

		// %Link is set with a null scene. With Uri expected, its text is parsed into a Uri.
		TaskerVars.setVar(app, "%Link", "http://example.org/a", true, null, "test");
		r = analyse("%Link", AnalysisTarget.Obj, Uri.class);
		assertEquals(Uri.parse("http://example.org/a"), r.value);
		assertEquals("android.net.Uri", r.className);

		// a variable holding a class name is analysed as that class
		TaskerVars.setVar(app, "%cls", "Intent", true, scene, "test");
		assertEquals("android.content.Intent", analyse("%cls", AnalysisTarget.Cls, null).className);
	}

	@Test
	public void signatures() {
		// The return type is the text inside the braces, expanded to a full name when the flag is
		// true. Empty braces mean java.lang.Void, and a missing brace or no braces at all gives
		// null.
		assertEquals("int", JavaReflection.parseReturnType("{int} foo(String)", false));
		assertEquals("java.lang.String", JavaReflection.parseReturnType(" {String} ()", true));
		assertEquals("java.lang.Void", JavaReflection.parseReturnType("{} ()", true));
		assertNull(JavaReflection.parseReturnType("{int foo()", false));
		assertNull(JavaReflection.parseReturnType("int foo()", false));

		// Arguments are split on commas and trimmed. A spec without parentheses, as "{int}", gives
		// an empty array, but an unclosed or reversed pair gives null.
		assertArrayEquals(new String[]{"java.lang.String", "int"}, JavaReflection.parseSignatureArgs("{} (String, int)", true));
		assertArrayEquals(new String[]{"String"}, JavaReflection.parseSignatureArgs("( String )", false));
		assertEquals(0, JavaReflection.parseSignatureArgs("{int}", false).length);
		assertEquals(0, JavaReflection.parseSignatureArgs("()", false).length);
		assertNull(JavaReflection.parseSignatureArgs("(String", false));
		assertNull(JavaReflection.parseSignatureArgs(") (", false));

		// The name before the braces may contain spaces and is trimmed. A spec is valid only with
		// both a braced return type and a closed argument list.
		assertArrayEquals(new String[]{"foo", "{int} (String)"}, JavaReflection.splitMemberSpec("foo {int} (String)"));
		assertArrayEquals(new String[]{"a b", "{} ()"}, JavaReflection.splitMemberSpec("a b\t{} ()"));
		assertNull(JavaReflection.splitMemberSpec(" foo "));
		assertTrue(JavaReflection.isValidSpec("foo {int} (String)"));
		assertFalse(JavaReflection.isValidSpec("foo (String)"));
		assertFalse(JavaReflection.isValidSpec("foo {int} (String"));
		assertFalse(JavaReflection.isValidSpec("foo"));

		List<Class> params = Arrays.<Class>asList(int.class, Intent.class, String[][].class);
		// Types are written in short form with array brackets kept, and a type argument goes in
		// angle brackets. void gives empty braces, and a null return type leaves the braces out.
		assertEquals("{String} (int, Intent, String[][])", JavaReflection.buildSignature(String.class, params, null));
		assertEquals("{ArrayList<Integer>} ()", JavaReflection.buildSignature(ArrayList.class, new ArrayList<Class>(), "Integer"));
		assertEquals("{} ()", JavaReflection.buildSignature(void.class, new ArrayList<Class>(), null));
		assertEquals("(int)", JavaReflection.buildSignature(null, Arrays.<Class>asList(int.class), null));
		// A name with no known short form is returned whole.
		assertEquals("com.example.Unknown", JavaReflection.shortenClassName("com.example.Unknown"));
	}

	@Test
	public void classesFromSpecs() {
		// Type arguments are checked too: ArrayList<Integer> gives ArrayList, but
		// ArrayList<Intent> gives null.
		assertEquals(String[].class, JavaReflection.classFromSpec("String[]"));
		assertEquals(int.class, JavaReflection.classFromSpec("int"));
		assertEquals(ArrayList.class, JavaReflection.classFromSpec("ArrayList<Integer>"));
		assertNull(JavaReflection.classFromSpec("ArrayList<Intent>"));
		assertNull(JavaReflection.classFromSpec("Nope"));

		// Any unknown class or an unclosed list makes the whole result null.
		assertArrayEquals(new Class[]{int.class, Intent.class, long[].class}, JavaReflection.parseParamClasses("{} (int, Intent, long[])"));
		assertEquals(0, JavaReflection.parseParamClasses("()").length);
		assertNull(JavaReflection.parseParamClasses("(int, Nope)"));
		assertNull(JavaReflection.parseParamClasses("(int"));
	}

	/**
	 * Refilled by collect; the four lists are index-aligned, so entry i of each describes one
	 * member.
	 */
	private List<String> names;
	private List<Class> types;
	private List<List<Class>> params;
	private List<Integer> flags;

	private void collect(AnalysisResult alr) {
		names = new ArrayList<String>();
		types = new ArrayList<Class>();
		params = new ArrayList<List<Class>>();
		flags = new ArrayList<Integer>();
		JavaReflection.collectMembers(alr, names, types, params, flags);
	}

	@Test
	public void membersOfClassesAndObjects() {
		// For a class, the list includes the class name and static methods such as parseInt, but
		// not instance methods or assign.
		collect(analyse("Integer", AnalysisTarget.Cls, null));
		assertTrue(names.contains("java.lang.Integer"));
		int i = names.indexOf("parseInt");
		assertEquals(int.class, types.get(i));
		assertTrue(Modifier.isStatic(flags.get(i)));
		assertFalse(names.contains("intValue"));
		assertFalse(names.contains("assign"));

		// An array class offers only "new", taking one int.
		collect(analyse("String[]", AnalysisTarget.Cls, null));
		assertEquals(Arrays.asList("new"), names);
		assertEquals(String[].class, types.get(0));
		assertEquals(Arrays.<Class>asList(int.class), params.get(0));

		// For an object, assign comes first with the object's class, followed by instance methods;
		// static methods and the class name are left out.
		store.put("s", "text");
		collect(analyse("s", AnalysisTarget.Obj, null));
		assertEquals("assign", names.get(0));
		assertEquals(String.class, types.get(0));
		i = names.indexOf("charAt");
		assertEquals(char.class, types.get(i));
		assertEquals(Arrays.<Class>asList(int.class), params.get(i));
		assertFalse(names.contains("valueOf"));
		assertFalse(names.contains("java.lang.String"));

		// A null result lists only assign. An empty result is treated as Object, so assign has
		// type Object and Object's methods follow.
		collect(null);
		assertEquals(Arrays.asList("assign"), names);
		collect(new AnalysisResult());
		assertEquals("assign", names.get(0));
		assertEquals(Object.class, types.get(0));
		assertTrue(names.contains("hashCode"));

		List<String> fieldNames = new ArrayList<String>();
		List<Class> fieldTypes = new ArrayList<Class>();
		// Fields are listed as follows: static ones such as MAX_VALUE for a class, instance fields
		// for an object, and only length for an array.
		JavaReflection.collectFields(analyse("Integer", AnalysisTarget.Cls, null), fieldNames, fieldTypes);
		assertEquals(int.class, fieldTypes.get(fieldNames.indexOf("MAX_VALUE")));
		store.put("pt", new Point());
		store.put("nums", new int[3]);
		fieldNames.clear();
		JavaReflection.collectFields(analyse("pt", AnalysisTarget.Obj, null), fieldNames, fieldTypes);
		assertTrue(fieldNames.containsAll(Arrays.asList("x", "y")));
		assertFalse(fieldNames.contains("length"));
		fieldNames.clear();
		JavaReflection.collectFields(analyse("nums", AnalysisTarget.Obj, null), fieldNames, fieldTypes);
		assertEquals(Arrays.asList("length"), fieldNames);
	}

	/**
	 * Always stores through the local store and scene used by analyse.
	 */
	private boolean store(String name, Class returnClass, Object result) {
		return JavaReflection.storeJavaObject(app, name, returnClass, result, store, scene);
	}

	@Test
	public void storingInVariables() {
		// %Glob is readable with no scene, while %loc lands in the scene Bundle. A Class result is
		// stored as its name.
		assertTrue(store("%Glob", String.class, "g"));
		assertEquals("g", TaskerVars.getVarValue(app, "%Glob", null));
		assertTrue(store("%loc", Class.class, Intent.class));
		assertEquals("android.content.Intent", scene.getString("%loc"));

		// Arrays and lists become numbered variables, and a later store replaces every old
		// element: after {4, 5} then ["z"], only "z" remains. Integer elements become their text.
		assertTrue(store("%arr", int[].class, new int[]{4, 5}));
		assertEquals(Arrays.asList("4", "5"), TaskerVars.listVars(app, "%arr", scene));
		assertTrue(store("%arr", ArrayList.class, new ArrayList<String>(Arrays.asList("z"))));
		assertEquals(Arrays.asList("z"), TaskerVars.listVars(app, "%arr", scene));
		assertTrue(store("%ints", ArrayList.class, new ArrayList<Integer>(Arrays.asList(4, 9))));
		assertEquals(Arrays.asList("4", "9"), TaskerVars.listVars(app, "%ints", scene));

		// Storing null unsets the variable.
		assertTrue(store("%loc", String.class, null));
		assertFalse(TaskerVars.isVarSet(app, "%loc", scene));
		// a void result stores nothing
		assertTrue(store("%loc", Void.class, "v"));
		assertFalse(TaskerVars.isVarSet(app, "%loc", scene));
	}

	@Test
	public void storingInObjectsAndArrays() {
		// The leading cast is stripped and the value is stored even though "o" is not an Intent.
		assertTrue(store("(Intent) obj", Intent.class, "o"));
		assertEquals("o", store.get("obj"));
		// globalObj goes to defaultStore even with a null value, and the local store stays
		// untouched.
		assertTrue(store("globalObj", String.class, null));
		assertTrue(JavaReflection.defaultStore.contains("globalObj"));
		assertFalse(store.contains("globalObj"));

		String[][] grid = {{"a", "b"}, {"c", "d"}};
		store.put("grid", grid);
		// The write goes into the existing array in place.
		assertTrue(store("grid[1][0]", String.class, "x"));
		assertEquals("x", grid[1][0]);
		// a result that is not a String goes into a String array as its text
		assertTrue(store("grid[0][1]", String.class, 42));
		assertEquals("42", grid[0][1]);
		assertTrue(store("grid[0][0]", Integer.class, 42));
		assertEquals("42", grid[0][0]);
		store.put("nums", new int[2]);
		// Refused stores return false: a String into an int[], an index past the end, indexing a
		// non-array or an unknown name, a name starting with a capital, and a name with '-'.
		assertFalse(store("nums[0]", String.class, "x"));
		assertFalse(store("grid[9]", String.class, "x"));

		store.put("s", "text");
		assertFalse(store("s[0]", String.class, "x"));
		assertFalse(store("missing[0]", String.class, "x"));
		assertFalse(store("Bad", String.class, "x"));
		assertFalse(store("bad-name", String.class, "x"));
	}

	@Test
	public void objectsAsStrings() {
		store.put("arr", new int[]{1, 2});
		store.put("list", new ArrayList<String>(Arrays.asList("a", null)));
		// Arrays and lists are joined with commas, with null shown as "null". A literal gives its
		// value, an unknown name comes back as typed, and other objects use toString.
		assertEquals("1,2", JavaReflection.objectSpecToString("arr", store, null));
		assertEquals("a,null", JavaReflection.objectSpecToString("list", store, null));
		assertEquals("5", JavaReflection.objectSpecToString("5", store, null));
		assertEquals("unknown", JavaReflection.objectSpecToString("unknown", store, null));
		store.put("pt", new Point(1, 2));
		assertEquals(new Point(1, 2).toString(), JavaReflection.objectSpecToString("pt", store, null));

		assertArrayEquals(new String[]{"x", null}, JavaReflection.objectToStrings(new Object[]{"x", null}));
		// Only arrays are converted; a plain object gives null.
		assertNull(JavaReflection.objectToStrings("x"));
	}

	@Test
	public void docUrlsIndicesMapsAndParens() {
		String base = "http://developer.android.com/reference/";
		// The class page path is the package with dots as slashes plus .html. A member with a
		// signature adds an anchor with full argument names, a member without one links only the
		// class page, and a null class gives the base alone.
		assertEquals(base + "android/content/Intent.html", JavaReflection.getDocUrlForClass("android.content.Intent"));
		assertEquals(base, JavaReflection.getDocUrl(null, "x"));
		assertEquals(base + "android/content/Intent.html#putExtra(java.lang.String, int)",
				JavaReflection.getDocUrl("android.content.Intent", "putExtra {Intent} (String, int)"));
		assertEquals(base + "java/lang/String.html", JavaReflection.getDocUrl("java.lang.String", "length"));

		// Indices are trimmed and split into bracket groups, with an unclosed group kept as is.
		// Each empty pair adds one array dimension, while an indexed pair adds none.
		assertArrayEquals(new String[]{"[1]", "[]"}, JavaReflection.splitIndices(" [1][] "));
		assertArrayEquals(new String[]{"[1"}, JavaReflection.splitIndices("[1"));
		assertEquals(0, JavaReflection.splitIndices("x").length);
		assertTrue(JavaReflection.allEmptyBrackets(new String[0]));
		assertFalse(JavaReflection.allEmptyBrackets(new String[]{"[]", "[1]"}));
		assertEquals(String[][].class, JavaReflection.toArrayClass(String.class, "[][]"));
		assertEquals(String.class, JavaReflection.toArrayClass(String.class, "[1]"));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("a", "int");
		map.put("b", null);
		map.put("c", "java.lang.Void");
		// Entries are saved as key, newline, value and read back with keys trimmed. null and
		// java.lang.Void values both come back as "?".
		HashMap<String, String> back = JavaReflection.stringsToMap(JavaReflection.mapToStrings(map));
		assertEquals("int", back.get("a"));
		assertEquals("?", back.get("b"));
		assertEquals("?", back.get("c"));
		assertEquals("y", JavaReflection.stringsToMap(new String[]{" k \ny", "k\ny"}).get("k"));
		assertNull(JavaReflection.stringsToMap(null));

		// The text inside the leading parentheses and the trimmed rest are returned separately.
		// With no parentheses, or unclosed ones, the first part is empty and everything goes to
		// the second.
		assertArrayEquals(new String[]{"a", "b"}, JavaReflection.parseParenSpec("(a) b"));
		assertArrayEquals(new String[]{"", "b"}, JavaReflection.parseParenSpec(" b "));
		assertArrayEquals(new String[]{"", "(a b"}, JavaReflection.parseParenSpec("(a b"));
		assertArrayEquals(new String[]{"a", ""}, JavaReflection.parseParenSpec("(a)"));

		assertArrayEquals(new String[]{"[1289]"}, JavaReflection.getResourceStrings(app.getResources()));
	}
}

/*
 * Turns short text expressions and member signatures into reflection data for a Tasker plugin:
 * class names, literals, stored objects, public-field paths and array elements. analyse is the
 * central step. It strips a leading cast, tries a Tasker variable, then a class lookup, then a
 * literal, then walks a dotted path from a VariableStore, a special name or a declared field spec,
 * and returns an AnalysisResult. A shared map from short to full class names is filled once by
 * initShortcuts from an asset list and backs resolveShortcut and shortenClassName; until it is
 * filled, resolveShortcut returns null. Template collections, guarded by a lock, map generic type
 * arguments to collection classes. storeJavaObject writes results back, either as Tasker variables
 * for names starting with '%' or into a VariableStore, including single array elements.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JavaReflection
		{
		/**
		 * Single-character strings used when matching and building index and signature text.
		 */
		private static final String openBrace = String.valueOf('{');
		private static final String closeBrace = String.valueOf('}');
		private static final String openBracket = String.valueOf('[');
		private static final String closeBracket = String.valueOf(']');
		private static final String openParen = String.valueOf('(');
		private static final String closeParen = String.valueOf(')');
		/**
		 * A signature with no return type and no parameters; splitMemberSpec substitutes it for a
		 * missing signature, and parseReturnType reads its empty braces as void.
		 */
		private static final String emptyBracesSig = 
			openBrace + closeBrace + " ()";

		//// store for objects whose names have no scope
		public static VariableStore defaultStore = new VariableStore();

		//// get string array from string resources
		private static final int[] stringIds =
			new int[]{1289};
		public static String[] getResourceStrings(Resources res)
		{
			return ResourceUtils.getStrings(res, stringIds);
		}

		//// template classes
		private static final Object lock = new Object();

		// two arrays, same order
		private static Collection[] templateCollections = null;
		/**
		 * Element classes for the template collections; index i here pairs with index i of
		 * templateCollections, which is how classForCollection and classToTemplate translate
		 * between the two.
		 */
		private static Class[] templateClasses =
			new Class[]{
				String.class, View.class, Bundle.class,
				Integer.class, Long.class, Double.class, Float.class
		};

		/**
		 * Builds the seven template collections when none exist yet or after takeCollection
		 * dropped them; callers must hold lock, since this reads and writes the shared array.
		 */
		private static void initTemplates()
			{
			if (templateCollections == null)
				{
				templateCollections =
					new Collection[]
					{
						new ArrayList <String> (),
						new ArrayList <View> (),
						new ArrayList <Bundle> (),
						new ArrayList <Integer> (),
						new ArrayList <Long> (),
						new ArrayList <Double> (),
						new ArrayList <Float> ()
					};
					}
			}
			/**
			 * Hands the caller the template instance whose runtime class equals myclass, so the
			 * caller owns that collection outright; returns null when no class matches.
			 */
			private static Object takeCollection(Class myclass)
			{
			Object result = null;

			synchronized (lock)
				{
				initTemplates();

				for (Collection entry : templateCollections)
					{
					if (entry.getClass() == myclass)
						{
						// drop the templates so the next call builds fresh collections
						result = entry;
						templateCollections = null;
						break;
						}
					}
				}

			return result;
			}

		/**
		 * Maps a collection class back to the element class at the same index, taking the first
		 * match or null; fillFromVar, objectToStrings and storeJavaObject treat a non-null result
		 * as meaning the value is a list.
		 */
		private static Class classForCollection(Class myclass)
			{
			Class result = null;
			synchronized (lock)
			{
			initTemplates();
			for (int i = 0; i < templateCollections.length; i++)
				{
				if (templateCollections[i].getClass() == myclass)
					{
					result = templateClasses[i];
					break;
					}
				}
			}
			return result;
			}

		/**
		 * Finds the collection class for a type argument given as a canonical name, e.g.
		 * "java.lang.String" matches index 0; baseClass is only logged, and a null or unknown name
		 * gives null.
		 */
		public static Class classToTemplate(Class baseClass, String templateClassName)
			{
			Class result = null;
			synchronized (lock)
			{
			initTemplates();
			if (templateClassName != null)
				{
				Log.debug("JU", "classToTemplate: base: " + baseClass + " templateClass: " + templateClassName);
				for (int i = 0; i < templateCollections.length; i++)
					{
					if (templateClassName.equals(templateClasses[i].getCanonicalName()))
						{
						result = templateCollections[i].getClass();
						break;
						}
					}
				}
			}
			return result;
			}

		// "[1][]" -> "[1]", "[]"; an unclosed bracket returns the whole trimmed string
		public static String[] splitIndices(String s)
			{
			String[] result = null;
			List <String> indices = null;
			s = s.trim();
			int index = 0;
			while (true)
			{
				// find [: may not be any
				int openIndex = s.indexOf('[', index);
				if (openIndex == -1) break;

				// find ], can't not be one
				int closeIndex = s.indexOf(']', openIndex);
				// An unclosed bracket abandons every pair found so far and returns the whole
				// trimmed string as the only element.
				if (closeIndex == -1)
				{
					result = new String[]{s};
					break;
				}

				if (indices == null)
					indices = new LinkedList <String> ();
				indices.add(s.substring(openIndex, closeIndex + 1));

				index = closeIndex + 1;
			}
			// indices is still null here when the string held no '[' at all.
			if (result == null) result = ListUtil.toStringArray(indices);
			return result;
			}

		/**
		 * True only when every element is exactly "[]"; an empty array also gives true.
		 */
		public static boolean allEmptyBrackets(String[] indices)
			{
			for (String s : indices)
			{
				if (!s.equals(openBracket + closeBracket)) return false;
			}
			return true;
			}


		// one array dimension per empty bracket pair
		public static Class toArrayClass(Class baseClass, String indexSpec)
		{
				// For "[][]", splitIndices gives two "[]" entries, so String becomes String[][]
				// after two passes; "[3]" only logs a warning and the base class comes back
				// unchanged.
				String[] indices = splitIndices(indexSpec);
				if (allEmptyBrackets(indices))
				{
					for (int i = 0; i < indices.length; i++)
						baseClass = Array.newInstance(baseClass, 0).getClass();
				}
				else
				{
					Log.warn("JU", "classToArrayClass: non-empty array indices");
				}

			return baseClass;
		}

		/**
		 * Resolves a type spec such as "int[]" or "ArrayList<String>": the array suffix is split
		 * off first, then type arguments from the remaining body, then the name goes through the
		 * shortcut map and ClassLookup.
		 */
		public static Class classFromSpec(String className)
		{
			String[] arraySplit = splitArrayIndex(className);
			String body = arraySplit[0];

			String[] typeArgSplit = splitTypeArgs(body);
			String baseClassName = typeArgSplit[0];
			String typeArgName = typeArgSplit[1];

			Class result = null;

			// resolveShortcut keeps unknown names as they are, but returns null while the shortcut
			// map is still empty.
			baseClassName = resolveShortcut(baseClassName);
			result = ClassLookup.lookup(baseClassName);

			if (result == null)
			{
				Log.warn("JU", "initClassWrapper: failed for " + baseClassName);
			}
			else
			{
				if (arraySplit[1] != null)
				{
					result = toArrayClass(result, arraySplit[1]);
				}

				// A type argument replaces the result with the matching template collection class,
				// whatever the base class was, and the result is null when no template matches.
				if (typeArgSplit[1] != null)
				{
					typeArgName = resolveShortcut(typeArgName);
					result = classToTemplate(result, typeArgName); // may be null
				}
			}

			return result;
		}

		/**
		 * Converts each parameter spec of a signature into a Class; a single unresolvable name
		 * makes the whole result null, and a signature without '(' gives an empty array.
		 */
		public static Class[] parseParamClasses(String signature)
		{
			String[] paramNames = parseSignatureArgs(signature, true);
			if (paramNames != null)
			{
				Class[] result = new Class[paramNames.length];
				for (int i = 0; i < paramNames.length; i++)
				{
					result[i] = classFromSpec(paramNames[i]);
					if (result[i] == null)
					{
						Log.warn("JU", "failed to init param class " + paramNames[i]);
						return null;
					}
				}
				return result;
			}
			return null;
		}

		/**
		 * Marks the result as a String literal holding body; used for quoted literals and as the
		 * fallback when a String is expected and nothing else matched.
		 */
		private static void setStringResult(AnalysisResult result, String body)
		{
			result.className = String.class.getCanonicalName();
			result.value = new String(body);
			result.isLiteral = true;

			return;
		}

		// letters and underscores only, first char not uppercase
		private static boolean isObjectName(String name)
			{
				char c;
				int lettersSeen = 0;
				boolean result = true;

				// Trace: "myVar" passes, "MyVar" fails on its first letter, "my1" fails on the
				// digit, and an empty name passes because the loop never runs.
				for (int checkIndex = 0; checkIndex < name.length(); checkIndex++)
				{
					c = name.charAt(checkIndex);

					boolean uc = Character.isUpperCase(c);
					boolean lc = Character.isLowerCase(c);
					boolean us = c == '_';

					if (!uc && !lc && !us)
					{
						result = false;
					}
					else if (lettersSeen == 0)
					{
						if (uc) result = false;
						lettersSeen = 1;
					}

					if (!result) break;
				}

				return result;
			}

		/**
		 * Finds the first run of text enclosed by left and right that contains no right character,
		 * optionally anchored to the start or end with surrounding whitespace; include returns the
		 * matched text, otherwise the inner text trimmed.
		 */
		private static String extractBetween(String str, String left, String right, boolean anchorStart, boolean anchorEnd, boolean include)
			{
				String result = null;

				left = Pattern.quote(left);
				right = Pattern.quote(right);

				Pattern pat =
					Pattern.compile((anchorStart ? "^\\s*" : "") +
						left + "[" + "^" + right + "]+" + right +
						(anchorEnd ? "\\s*$" : ""));

				Matcher mat = pat.matcher(str);

				if (mat.find())
				{
					String found = mat.group();
					// The inner form drops the first and last character of the match, which fits
					// the single-character delimiters used by the callers.
					result = (include ? mat.group() : found.substring(1, mat.group().length() - 1).trim());
				}

				return result;
			}

		/**
		 * The angle brackets must close the string, with only trailing whitespace allowed, so
		 * "List<String>" yields "String" while "List<String>[]" yields null.
		 */
		private static String extractAngle(String s, boolean include)
			{
				return extractBetween(s, String.valueOf('<'), String.valueOf('>'), false, true, include);
			}

		/**
		 * Appends one member to each list that is non-null, keeping the lists index-aligned;
		 * ptypes must be non-null whenever params is given.
		 */
		private static void addMember(List<String> names,
									  List<Class> types,
									  List<List<Class>> params,
									  List<Integer> flags,
									  String name,
									  Class type,
									  Class[] ptypes,
									  int flag)
			{
			if (names != null) names.add(name);
			if (types != null) types.add(type);
			if (params != null)
			{
					List <Class> ps = new ArrayList <Class> ();
					for (Class p : ptypes) ps.add(p);
					params.add(ps);
				}
			if (flags != null) flags.add(flag);
		}

	// list assignment, constructors and methods of the analysed class:
	// static members for a class, instance members for an object
		public static void collectMembers(AnalysisResult alr,
										  List<String> names,
										  List<Class> types,
										  List<List<Class>> params,
										  List<Integer> flags)
		{
				Class baseClass = null;
				if (alr != null)
					{
						baseClass = alr.memberClass("list");
					}

				// Empty brackets such as "[]" on the analysed name mean an array type rather than
				// an element access.
				boolean emptyBrackets = (alr != null) && alr.isIndexed() ? allEmptyBrackets(splitIndices(alr.arrayIndex)) : false;

				// Anything that is not a known class gets an "assign" entry typed as the member
				// class, or as Object when none is known; these adds are unconditional, so every
				// list must be non-null here.
				if (alr == null || alr.className == null || !alr.isClass)
				{
					names.add("assign");
					if (baseClass == null) baseClass = Object.class;
					types.add(baseClass);
					params.add(new ArrayList <Class> ());
					flags.add(Modifier.PUBLIC);
				}

				if (alr != null && baseClass != null)
				{
						if (emptyBrackets && alr.isClass)
						{
							// array class: only 'new' with a size
							addMember(names, types, params, flags,
											"new", baseClass, new Class[]{int.class}, Modifier.PUBLIC);
						}
						else
						{
						if (baseClass != null)
						{
							////  add constructor
							if (alr.isClass)
							{
								// Constructors are listed only for classes, under
								// Constructor.getName, which is the declaring class's binary name.
								Constructor[] constructors = baseClass.getConstructors();
								for (Constructor constructor : constructors)
								{
									addMember(names, types, params, flags,
											constructor.getName(), baseClass, constructor.getParameterTypes(), constructor.getModifiers());
								}
							}

							////  add methods
							Method[] ml = baseClass.getMethods();
							for (Method m : ml)
							{
								int mod = m.getModifiers();
								// Static methods are listed for classes and instance methods for
								// objects; getMethods covers public methods only, inherited ones
								// included.
								if (Modifier.isStatic(mod) == alr.isClass)
								{
									addMember(names, types, params, flags,
											m.getName(), m.getReturnType(), m.getParameterTypes(), mod);
								}
							}
						}
						}
				}

			return;
		}

		//// get and set field values
		public static void collectFields(AnalysisResult alr,
										 List<String> names,
										 List<Class> types)
		{
			// alr must be non-null here, since it is dereferenced unconditionally.
			Class baseClass = alr.memberClass("listFields");

			if (baseClass != null)
			{
				Field[] fl = baseClass.getFields();

				// static: instance of class
				for (Field f : fl)
				{
					int mod = f.getModifiers();

					// Uses the same static-for-class, instance-for-object rule as collectMembers.
					if (Modifier.isStatic(mod) == alr.isClass)
					{
						names.add(f.getName());
						types.add(f.getType());
					}
				}
				// Arrays have no Field for length, so it is added by hand for array instances.
				if (baseClass.isArray() && !alr.isClass)
				{
					names.add("length");
					types.add(int.class);
				}
			}
		}

		/**
		 * Walks an index string such as "[1][0]" down an array value and its class together, one
		 * dimension per pair. container and index end up as the last array indexed and the
		 * position within it, which storeJavaObject uses to set an element.
		 */
		private static ArrayAccess analyseArray(Object value, Class type, String arrayIndex)
			{
				ArrayAccess result = new ArrayAccess();

				Object container = null;
				int i = -1;

				// Trace for an int[][] value with "[1][0]": the first pass sets value to row 1,
				// container to the outer array, i to 1 and type to int[]; the second sets value to
				// the element, container to row 1, i to 0 and type to int.
				for (String index : splitIndices(arrayIndex))
				{
					container = null;

					// With no value only the type is followed, so a declared array type can still
					// be resolved.
					if (value != null)
						{
							try
							{
								// A non-numeric or out-of-range index such as "[]" or "[x]" drops
								// the value, but the type still descends.
								String numberStr = index.substring(1, index.length() - 1);
								int parsedIndex = Integer.parseInt(numberStr);

								Object rvalue = Array.get(value, parsedIndex);
								container = value;
								value = rvalue;
								i = parsedIndex;
							}
							catch (Exception e)
							{
								value = null;
							}
						}

					try
					{
						// On a non-array getComponentType gives null, so the next pair throws on
						// the null type and the catch clears type, value and container.
						type = type.getComponentType();
					}
					catch (Exception e)
					{
						Log.debug("JU", "analyseArray: " + index + ": ", e);

						type = null;
						value = null;
						container = null;
					}
				}

				result.type = type;
				result.value = value;
				result.container = container;
				result.index = i;

				return result;
			}

		/**
		 * Always returns an AnalysisResult describing body; any exception is logged and replaced
		 * by an empty result instead of propagating.
		 */
		public static AnalysisResult analyse(Context context,
											 String body,
											 AnalysisTarget target,
											 VariableStore store,
											 Bundle scene,
											 Class expectedReturnClass,
											 HashMap fieldSigList,
											 String debugLabel)
			{
				AnalysisResult result = null;
				// Variables are consulted only when a context is given; objectSpecToString passes
				// null and so skips them.
				boolean tryVariable = context != null;
				boolean doObj = target == AnalysisTarget.Obj || target == AnalysisTarget.Both;
				boolean doCls = target == AnalysisTarget.Cls || target == AnalysisTarget.Both;

				try
				{
					Log.debug("JU", "analyse: " + debugLabel + ": " + body +
									" expected: " + expectedReturnClass);

					result = new AnalysisResult();

					if (body != null)
					{
					String origBody = new String(body);

					// The text "null" leaves the result empty.
					if (!body.equals("null"))
					{
					////// separate the cast
					String[] split = splitLeadingCast(body);
					String castClassName = split[1];

					AnalysisResult castResult = null;
					if (castClassName != null)
					{
						// The cast is analysed recursively as a class only; an unknown cast class
						// returns the still-empty result at once.
						castResult =
							analyse(context, castClassName,
									AnalysisTarget.Cls, store, scene, null, fieldSigList,
									debugLabel + "/cast");
						if (castResult == null || castResult.className == null)
						{
							Log.warn("JU", debugLabel + ": failed to analyse cast class " + castClassName + " in " + body);
							return result;
						}
						body = split[0];
					}

					if (tryVariable)
					{
						// Filling from a variable needs an expected type, which selects array,
						// collection or Uri handling.
						if (expectedReturnClass != null && TaskerVars.isVarName(body))
							fillFromVar(context, result, body, expectedReturnClass, scene, debugLabel);

						// Only when the variable step produced nothing is body rewritten through
						// resolveVarName for the later steps.
						if (result.className == null) body =
								TaskerVars.resolveVarName(context, body, false, scene);
					}

					if (doCls)
					{
						// For classes a trailing "[]" or "[][]" moves into arrayIndex, e.g.
						// "String[]" gives name "String" and arrayIndex "[]"; numeric indices stay
						// in body.
						String[] arraySplit = splitArrayIndex(body);
						if (arraySplit[1] != null && allEmptyBrackets(splitIndices(arraySplit[1])))
						{
							body = arraySplit[0];
							result.arrayIndex = arraySplit[1];
						}

						String name = body;
						// Type arguments are kept in typeArgs and cut from the name, so
						// "ArrayList<String>" looks up "ArrayList".
						String typeArgs = extractAngle(name, false);
						if (typeArgs != null)
						{
							result.typeArgs = typeArgs;
							name = name.replaceAll(Pattern.quote(wrapInAngles(typeArgs)), "");
						}

						result.name = name;

						// resolveShortcut returns null while the shortcut map is empty, so the raw
						// name is used in that case.
						body = resolveShortcut(name);
						if (body == null) body = name;

						if (result.className == null)
						{
							Class baseClass = ClassLookup.lookup(body);
							if (baseClass != null)
							{
								result.className = baseClass.getCanonicalName();
								result.isClass = true;
							}
						}
					}

					// Literals are tried only when neither a variable nor a class matched.
					if (doObj && result.className == null) parseLiteral(body, expectedReturnClass, result);

					// Object paths must contain no whitespace; "obj.field[1].length" splits on
					// dots into the root "obj" and the parts after it.
					if (doObj && result.className == null && body.matches("^\\S+$"))
					{
						String[] pathParts = body.split("\\.");
						String rootSpec = !ListUtil.isEmpty(pathParts) ? pathParts[0].trim() : body;

						String[] rootSplit = splitArrayIndex(rootSpec);
						String rootName = rootSplit[0];
						String arrayIndex = rootSplit[1];

						Object value = null;

						// Unscoped names use defaultStore, while scoped ones use the caller's
						// store.
						VariableStore vStore = selectStore(rootName, store);

						Class type = null;

						if (rootName.equals(SpecialNameContext))
						{
							value = context.getApplicationContext();
						}
						else if (rootName.equals(SpecialNameBuffer))
						{
							value = ExecuteService.getBuffer(false);
						}
						else if (vStore != null && vStore.contains(rootName))
						{
							value = vStore.get(rootName);
						}
						else if (fieldSigList != null && fieldSigList.containsKey(rootName))
						{
							String spec = (String) fieldSigList.get(rootName);
							type = classFromSpec(spec);
						}

						// a value decides the type
						if (value != null) type = value.getClass();

						// index into array
						if (type != null && arrayIndex != null)
						{
							ArrayAccess aa = analyseArray(value, type, arrayIndex);
							value = aa.value;
							type = aa.type;
						}

						// Each part after the root names a public field, optionally indexed; the
						// walk stops as soon as type becomes null.
						for (int pi = 1; pi < pathParts.length && type != null; pi++)
						{
							String part = pathParts[pi];

							// element lookup
							if (type.isArray() && part.equals("length"))
							{
								type = int.class;
								if (value != null) value = Array.getLength(value);
								continue;
							}

							String[] partSplit = splitArrayIndex(part);
							String fieldName = partSplit[0];
							String partIndex = partSplit[1];

							Field field;
							try
							{
								// getField sees only public fields, inherited ones included.
								field = type.getField(fieldName);
								field.setAccessible(true);
							}
							catch (NoSuchFieldException e)
							{
								Log.debug("JU", "analyse class: object class " + type +
												": no field '" + fieldName + "'");

								type = null;
								value = null;
								break;
							}
							if (field != null)
							{
								if (value != null)
								{
									try
									{
										value = field.get(value);
									}
									catch (IllegalAccessException e)
									{
										Log.debug("JU", "analyse class: field " + fieldName + ": illegal" +
														" access exception");
										value = null;
										break;
									}
								}

								type = field.getType();

								// indexing normal field
								if (partIndex != null)
								{
									ArrayAccess aa = analyseArray(value, type, partIndex);
									type = aa.type;
									value = aa.value;
								}
							}
						}

						// When the walk fails, type is null and className stays unset, leaving the
						// String fallback below free to apply.
						result.value = value;

						if (type != null) result.className = type.getCanonicalName();
					}

					// A cast overrides the analysed class but keeps whatever value was found from
					// the body.
					if (castResult != null)
					{
						result.className = castResult.className;
						result.typeArgs = castResult.typeArgs;
						result.arrayIndex = castResult.arrayIndex;
						result.isCast = true;
					}

					// Running resolveShortcut over the whole type-argument string expands a single
					// short name such as "String".
					if (result.typeArgs != null) result.typeArgs = resolveShortcut(result.typeArgs);

					// When a String is expected and nothing matched, the original text, cast
					// included, becomes a String literal.
					if (String.class == expectedReturnClass)
					{
						if (result.className == null && result.value == null)
							setStringResult(result, origBody);
					}

					Log.debug("JU", debugLabel + ": analyse done: " + origBody + ": " + result.toString());
					}
					}
				}
				catch (Exception e)
				{
					Log.error("JU", "analyse", e);
					result = new AnalysisResult();
				}

				return result;
			}

		/**
		 * Reserved root names: the first yields the application context and the second the
		 * ExecuteService buffer.
		 */
		private static final String SpecialNameContext = "CONTEXT";
		private static final String SpecialNameBuffer = "IBUFFER";

		public static String[] specialNames()
			{
			return new String[]{SpecialNameContext, SpecialNameBuffer};
			}

		public static boolean isSpecialName(String name)
			{
			return ListUtil.contains(name, specialNames());
			}

		/**
		 * Names without a Tasker scope always use the shared defaultStore, so the store argument
		 * only matters for scoped names.
		 */
		private static VariableStore selectStore(String name, VariableStore store)
			{
				VariableStore result = store;
				if (!TaskerVars.hasScope(name)) result = defaultStore;
				return result;
			}

		/**
		 * Collects the elements of a Tasker array variable; when there are none, a set plain
		 * variable counts as a one-element list, and an unset one gives an empty list.
		 */
		private static List getVarList(Context context, String name, Bundle scene)
			{
				List <String> result = TaskerVars.listVars(context, name, scene);
				if (result.size() == 0)
				{
					if (TaskerVars.isVarSet(context, name, scene))
						result.add(TaskerVars.getVarValue(context, name, scene));
				}
				return result;
			}

		/**
		 * Fills alr from a Tasker variable according to expectedReturnClass: arrays get each
		 * element converted to the component type, template collections get the raw strings, and
		 * Uri gets a parsed value; any other class leaves alr unchanged.
		 */
		private static void fillFromVar(Context context, AnalysisResult alr, String body, Class expectedReturnClass, Bundle scene, String debugLabel)
			{
				Object listObject = null;

				if (expectedReturnClass.isArray())
				{
					Class compClass = expectedReturnClass.getComponentType();
					List <String> vals = getVarList(context, body, scene);
					listObject = Array.newInstance(compClass, vals.size());
					int i = 0;
					for (String val : vals)
					{
						// parseLiteral runs with the component class as the expected type, e.g.
						// "5" becomes an Integer for an Integer[] target.
						Object obj = parseLiteral(val, compClass, null);
						Array.set(listObject, i++, obj);
					}
				}
				else if (classForCollection(expectedReturnClass) != null)
				{
					List <String> vals = getVarList(context, body, scene);
					// takeCollection drops the templates, so no later call hands out this same
					// collection.
					listObject = takeCollection(expectedReturnClass);
					Collection <String> col = (Collection <String>) listObject;
					col.addAll(vals);
				}

				if (listObject != null)
				{
					alr.value = listObject;
					alr.className = listObject.getClass().getCanonicalName();
				}
				else
				{
					// Only Uri is handled on this path: the variable name is resolved through
					// TaskerVars and its value is parsed with Uri.parse.
					String vName = TaskerVars.getVarString
							(context, body, scene, false, debugLabel);
					if (vName != null) vName =
							TaskerVars.resolveVarValue(context, vName, scene, debugLabel);
					if (vName != null && TaskerVars.isVarSet(context, vName, scene))
					{
						String uriStr = TaskerVars.getVarValue(context, vName, scene);
						if (uriStr != null && expectedReturnClass == Uri.class)
						{
							alr.value = Uri.parse(uriStr);
							alr.className = Uri.class.getCanonicalName();
							alr.isLiteral = true;
						}
					}
				}
			}

		// empty input gives null
		private static Object parseLiteral(String body, Class expectedReturnClass, AnalysisResult alr)
			{
				Object literalResult = null;
				int prefixLength = 0;

				if (TextUtils.isEmpty(body)) return null;

				// Without a caller result a scratch one is used, so fillFromVar can rely on the
				// return value alone.
				if (alr == null) alr = new AnalysisResult();

				// The words true and false are booleans whatever type is expected; when Boolean is
				// expected, any other text parses to false.
				boolean isBoolean = Boolean.class == expectedReturnClass || body.equals(String.valueOf(false)) || body.equals(String.valueOf(true));

				if (isBoolean)
				{
					alr.className = boolean.class.getCanonicalName();
					literalResult = Boolean.valueOf(Boolean.parseBoolean(body));
					alr.value = literalResult;
					alr.isLiteral = true;
				}
				else if (Long.class == expectedReturnClass || body.endsWith("L"))
				{
					literalResult = ListUtil.toLong(body); // may be null
					alr.className = long.class.getCanonicalName();
					alr.value = literalResult;
					alr.isLiteral = true;
				}
				else if (Float.class == expectedReturnClass || body.endsWith("F"))
				{
					literalResult = ListUtil.toFloat(body); // may be null
					alr.className = float.class.getCanonicalName();
					alr.value = literalResult;
					alr.isLiteral = true;
				}
				else if (Double.class == expectedReturnClass || body.endsWith("D"))
				{
					literalResult = ListUtil.toDouble(body); // may be null
					alr.className = double.class.getCanonicalName();
					alr.value = literalResult;
					alr.isLiteral = true;
				}

				// With no class chosen yet, int is tried first, then long, float and double, each
				// only if the previous conversion returned null.
				if (alr.className == null)
				{
					Integer val = null;
					literalResult = null;
					if ((val = ListUtil.toInteger(body)) != null) literalResult = val;
					if (literalResult != null)
					{
						alr.className = int.class.getCanonicalName();
						alr.value = literalResult;
						alr.isLiteral = true;
					}
					else
					{
						Long lVal = null;
						if ((lVal = ListUtil.toLong(body)) != null) literalResult = lVal;
						if (literalResult != null)
						{
							alr.className = long.class.getCanonicalName();
							alr.value = literalResult;
							alr.isLiteral = true;
						}
						else
						{
							Float f = ListUtil.toFloat(body);
							if (f != null)
							{
								alr.className = float.class.getCanonicalName();
								alr.value = f;
								alr.isLiteral = true;
							}
							else
							{
								Double d = ListUtil.toDouble(body);
								if (d != null)
								{
									alr.className = double.class.getCanonicalName();
									alr.value = d;
									alr.isLiteral = true;
								}
							}
						}
					}
				}

				boolean quotedString = false;
				boolean quotedCharacter = false;
				{
					// Quoting is checked after the numeric steps, so a quoted string replaces any
					// class chosen earlier.
					if (body.startsWith("\"") && body.endsWith("\"")) quotedString = true;
					// A character literal is exactly three characters, such as 'a'.
					if (body.length() == 3 && body.charAt(0) == '\'' && body.charAt(body.length() - 1) == '\'')
						quotedCharacter = true;
				}

				// When String is expected the whole text is taken, with the quotes removed only if
				// it was quoted.
				if (String.class == expectedReturnClass || quotedString)
				{
					if (quotedString)
						setStringResult(alr, body.substring(1, body.length() - 1));
					else
						setStringResult(alr, body);
				}
				else if (Character.class == expectedReturnClass && body.length() == 1 ||
					quotedCharacter)
				{
					// prefixLength skips the opening quote, so 'x' yields x, while an unquoted
					// one-character body is read from index zero.
					if (quotedCharacter) prefixLength = 1;
					alr.className = Character.class.getCanonicalName();
					alr.value = Character.valueOf(body.charAt(prefixLength));
					alr.isLiteral = true;
				}

				// Returns whatever value the branches left, which can be null even when className
				// was set.
				literalResult = alr.value;

				return literalResult;
			}

		/**
		 * Inverse of ordinal(); an index outside the enum's range throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static ValueKind enumFromOrdinal(int i)
			{
				return ValueKind.values()[i];
			}

		//// utility
		public static String[] mapToStrings(HashMap <String, String> fields)
			{
				// map of type spec to string
				String[] result = new String[fields.size()];

				Iterator it = fields.entrySet().iterator();
				int i = 0;
				while (it.hasNext())
				{
					Map.Entry pairs = (Map.Entry) it.next();

					String tstr = (String) pairs.getValue();
					if (tstr == null ||
									tstr.equals(Void.class.getCanonicalName()))
						tstr = "?";

					result[i++] = (String) pairs.getKey() + "\n" + tstr;
				}

				return result;
			}

		/**
		 * Splits each entry at newlines into a trimmed key and a value; an entry without a newline
		 * throws ArrayIndexOutOfBoundsException, and a null array gives null.
		 */
		public static HashMap <String, String> stringsToMap(String el[])
			{
				HashMap <String, String> result = null;
				if (el != null)
				{
					result = new HashMap <String, String> ();
					for (String s : el)
					{
						String[] ls = s.split("\n");
						result.put(ls[0].trim(), ls[1]);
					}
				}
				return result;
			}

		/**
		 * Replaces an expression naming a stored object with its text: arrays and template
		 * collections join their elements with commas, other objects use toString, and literals,
		 * classes and unresolved text come back unchanged.
		 */
		public static String objectSpecToString(String expression,
		VariableStore store, Bundle scene)
			{
				AnalysisResult alr = analyse(null, expression, AnalysisTarget.Obj,
				store, scene, null, null, "objectSpecToString");

				if (alr != null && alr.value != null && alr.isLiteral == false && !alr.isClass)
				{
					Object obj = alr.value;
					if (obj == null) expression = "null";
					else
					{
						String[] elementStrings = objectToStrings(obj);
						if (elementStrings == null) expression = obj.toString();
						else expression = ListUtil.join(elementStrings, ",");
					}
				}

				return expression;
			}

		/**
		 * Null elements stay null in the output; an object that is neither an array nor a template
		 * collection gives null, which objectSpecToString takes as the cue to use toString.
		 */
		public static String[] objectToStrings(Object obj)
			{
				String[] result = null;

				Class cl = obj.getClass();
				if (cl.isArray())
				{
					int len = Array.getLength(obj);
					result = new String[len];
					for (int i = 0; i < len; i++)
					{
						Object elem = Array.get(obj, i);
						result[i] = elem == null ? null : elem.toString();
					}
				}
				else if (classForCollection(cl) != null)
				{
					Collection col = (Collection) obj;
					result = new String[col.size()];
					int i = 0;
					for (Object elem : col)
						result[i++] = elem == null ? null : elem.toString();
				}

				return result;
			}

		/**
		 * Reads the return type from "{Type} (...)": "{int} (String)" gives "int", empty braces
		 * give void's canonical name, and a missing '{' or '}' gives null.
		 */
		public static String parseReturnType(String signature, boolean abbrevNamesOkay)
		{
		String result = null;
		signature = signature.trim();
		if (signature.startsWith(openBrace))
		{
			int endIndex = signature.indexOf('}');
			if (endIndex == -1)
			{
				Log.warn("JU", "bad sig in " + signature);
			}
			else
			{
		result = signature.substring(1, endIndex).trim();
		if (result.length() > 0)
				{
				// With abbreviations allowed the short name is expanded, which gives null while
				// the shortcuts are not initialised.
				if (abbrevNamesOkay) result = resolveShortcut(result);
				}
				else
				{
				// allow empty braces to mean void
				result = Void.class.getCanonicalName();
				}
				}
				}

		return result;
		}

		// NB result param list is trimmed
		public static String[] parseSignatureArgs(String signature, boolean abbrevNamesOkay)
		{
		String result[] = null;
		signature = signature.trim();

		int openParenIndex = signature.indexOf('(');
		// No parenthesis means no parameters rather than an error.
		if (openParenIndex == -1)
	{
	result = new String[]{};
	}
	else
		{
		if (openParenIndex == signature.length())
		{
			Log.warn("JU", "fspc: opening bracket at end");
			}
			else
			{
		int closeParenIndex = signature.indexOf(')');
		// A missing ')' or one before '(' yields null, which isValidSpec treats as invalid.
		if (closeParenIndex == -1 || closeParenIndex < openParenIndex)
			{
			Log.warn("JU", "bad sig endIndex in " + signature);
			}
		else
		{
			String paramsStr = signature.substring(openParenIndex + 1, closeParenIndex).trim();
			if (paramsStr.length() == 0)
			{
				result = new String[]{};
			}
			else
				{
				// Spaces and commas both separate, so "(int, String)" gives "int" and "String".
				result = paramsStr.split("[\\s,]+");
				if (result == null) result = new String[]{paramsStr};

			if (abbrevNamesOkay)
				for (int i = 0; i < result.length; i++) result[i] = resolveShortcut(result[i]);
				}
			}
		}
		}

		return result;
		}

		private static String wrapInAngles(String name)
		{
			return String.valueOf('<') + name + ">";
		}

		/**
		 * Maps a canonical name to a reference page path by turning dots into slashes, e.g.
		 * android.view.View becomes android/view/View.html; null gives the reference root.
		 */
		public static String getDocUrlForClass(String className)
			{
				return className == null ?
					"http://developer.android.com/reference/" :
					"http://developer.android.com/reference/" + className.replace('.', '/') + ".html";
			}

		/**
		 * Appends an anchor made of the member name and its parameter types; capitalised parameter
		 * names are expanded by resolveShortcut, while lowercase ones such as int stay as written.
		 */
		public static String getDocUrl(String baseName, String memberSig)
			{
				String result = null;

				if (baseName == null) return getDocUrlForClass(baseName);
				else result = getDocUrlForClass(baseName);

				String[] sigSplit = splitMemberSpec(memberSig);
				if (sigSplit != null)
				{
					String[] params = parseSignatureArgs(sigSplit[1], false);

					for (int i = 0; i < params.length; i++)
					{
						if (Character.isUpperCase(params[i].charAt(0)))
							params[i] = resolveShortcut(params[i]);
					}

					result += "#" + sigSplit[0] + "(" + ListUtil.join(params, ", ") + ")";

				}

				return result;
			}

		/**
		 * Splits "name signature" at the first newline, else the first tab, else the first space,
		 * e.g. "get (int)" into "get" and "(int)"; with no separator the result is null, and an
		 * empty signature becomes emptyBracesSig.
		 */
		public static String[] splitMemberSpec(String member)
			{
				String basename = null, sig = null;
				member = member.trim();
				int separatorIndex = member.indexOf('\n');
				if (separatorIndex == -1) separatorIndex = member.indexOf('\t');
				if (separatorIndex == -1) separatorIndex = member.indexOf(' ');

				if (separatorIndex != -1)
				{
					basename = member.substring(0, separatorIndex).trim();
					if (separatorIndex <= member.length())
						sig = member.substring(separatorIndex + 1, member.length()).trim();
				}

				if (basename == null) return null;

				if (TextUtils.isEmpty(sig)) sig = emptyBracesSig;

				return new String[]{basename, sig};
			}

		/**
		 * False for null, empty or java.lang.Void names.
		 */
		public static boolean isNonVoid(String className)
			{
				return !TextUtils.isEmpty(className) && !className.equals(Void.class.getCanonicalName());
			}

		/**
		 * A spec is valid only if it has a name part, its signature starts with a braced return
		 * type, and any parentheses in it are well formed.
		 */
		public static boolean isValidSpec(String member)
			{
				boolean result = false;
				String[] splits = splitMemberSpec(member);
				if (splits != null)
				{
					String sig = splits[1];
					String[] args = parseSignatureArgs(sig, false);
					String rt = parseReturnType(sig, false);

					result = (args != null && rt != null);
				}

				return result;
			}

		//// sig builder
		public static String buildSignature(Class baseClass, List<Class> params, String typeArgs)
		{
		StringBuilder sigb = new StringBuilder();

		if (baseClass != null)
		{
		String canonicalName = baseClass.getCanonicalName();
		String cn = shortenClassName(canonicalName);
		sigb.append('{');
		if (!cn.equals("void"))
			{
		sigb.append(cn);
		if (typeArgs != null) sigb.append(wrapInAngles(typeArgs));
			}
			sigb.append('}').append(' ');
			}

		sigb.append('(');
		if (params.size() > 0)
			{
		for (int i = 0; i < params.size(); i++)
		{
			Class param = params.get(i);
			if (i > 0) sigb.append(", ");
					sigb.append(shortenClassName(param.getCanonicalName()));
					}
					}
					sigb.append(')');

		return sigb.toString();
		}

	/**
	 * Reverse lookup in the shortcut map, scanning its entries for the canonical name without its
	 * array suffix; array dimensions are re-added, and unknown names or an empty map return the
	 * name unchanged.
	 */
	public static String shortenClassName(String name)
		{
			String shortName = null;

			if (name != null) synchronized (classShortcuts) {
				if (classShortcuts.size() == 0)
				{
					Log.warn("JU", "getShortcut: class shortcuts not initialized");
				}
				else
				{
					String[] split = splitArrayIndex(name);
					String body = split[0];
					Iterator it = classShortcuts.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry pairs = (Map.Entry) it.next();
						String mapClassName = (String) pairs.getValue();
						if (mapClassName.equals(body))
						{
							shortName = (String) pairs.getKey();

							if (split[1] != null)
							{
								StringBuilder sb = new StringBuilder();
								sb.append(shortName);
								// Each index pair becomes "[]", so numeric indices are not kept in
								// the short name.
								for (String s : splitIndices(split[1]))
								{
									sb.append(openBracket).append(closeBracket);
								}
								shortName = sb.toString();
							}

							break;
						}
					}
				}
			}

			return shortName != null ? shortName : name;
		}

		/**
		 * Expands a short class name through the map; unknown names pass through, but an empty map
		 * returns null, which callers such as analyse handle.
		 */
		private static synchronized String resolveShortcut(String className)
			{
				String result = className;

				synchronized (classShortcuts)
				{
					if (classShortcuts.size() == 0)
					{
						Log.warn("JU", "getAbsClass: class shortcuts not initialized");
						result = null;
					}
					else
					{
						if (classShortcuts.containsKey(className))
							result = classShortcuts.get(className);
					}
				}

				return result;
			}

		/**
		 * Fills the map once from the asset class list; later calls find it non-empty and do
		 * nothing, and the result is always true.
		 */
		public static boolean initShortcuts(Context context)
			{
				boolean result = true;

				synchronized (classShortcuts)
				{
					if (classShortcuts.size() == 0)
					{
						for (String className : readClassList(context))
						{
							// short name after the last '$' or else the last '.'
							int separatorIndex = className.lastIndexOf('$');
							if (separatorIndex == -1) separatorIndex = className.lastIndexOf('.');
							// Short names that collide overwrite each other, so the last class
							// listed wins.
							classShortcuts.put(className.substring(separatorIndex + 1, className.length()), className);
						}
						// Adds java.lang.reflect.Array under its simple name.
						classShortcuts.put(Array.class.getSimpleName(), Array.class.getCanonicalName());
					}
				}

				return result;
			}

		/**
		 * Maps each short class name to its full name; every access locks on the map itself.
		 */
		private static HashMap <String, String> classShortcuts = new HashMap <String, String> ();

		public static Class[] getContextBitmapClasses()
			{
				return new Class[]{Context.class, Bitmap.class};
			}
		public static Intent viewIntent(String uriString)
			{
				return new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
			}

		/**
		 * The asset begins with a count line followed by that many class names; an IOException is
		 * logged and the result is null.
		 */
		public static String[] readClassList(Context context) {
			BufferedReader reader = null;
				String[] result = null;
			try
			{
				AssetManager am = context.getResources().getAssets();
				reader = new BufferedReader(new InputStreamReader(am.open("classes.txt")), 8192);
				// A non-numeric first line throws NumberFormatException, which is not caught here.
				int n = Integer.parseInt(reader.readLine());
				result = new String[n];
				for (int i = 0; i < n; i++)
					result[i] = reader.readLine();
			}
			catch (IOException e)
			{
				Log.error("JU", "getClassList", e);
			}
			finally
			{
				ListUtil.closeQuietly(reader);
		}

			return result;
			}

		public static String wrapInParens(String s)
			{
				return String.valueOf('(') + s + ')';
			}

		public static String parenthesize(String s)
			{
				return "(" + s + ")";
			}

		public static String wrapInBraces(String s)
			{
				return "{" + s + "}";
			}

		/**
		 * Splits "(inner) rest" into inner and rest, e.g. "(int) 5" into "int" and "5"; without a
		 * leading '(' or without a ')', everything goes to the second part, and missing parts
		 * become empty strings.
		 */
		public static String[] parseParenSpec(String splittableSpec)
			{
				String[] result = new String[2];

				if (splittableSpec.startsWith(openParen))
				{
					int rpi = splittableSpec.indexOf(')');
					if (rpi == -1)
						result[1] = splittableSpec.trim();
					else
					{
						result[0] = splittableSpec.substring(1, rpi).trim();
						if (splittableSpec.length() > rpi)
							result[1] = splittableSpec.substring(rpi + 1, splittableSpec.length()).trim();
					}
				}
				else
					result[1] = splittableSpec.trim();

				if (result[0] == null) result[0] = "";
				if (result[1] == null) result[1] = "";

				return result;
			}

		/**
		 * Names starting with '%' are Tasker variables. A null result deletes the variable, and
		 * arrays and ArrayLists clear it before being stored as lists. A Class stores its
		 * canonical name, a Bundle stores nothing, and other objects store their toString. Other
		 * names must pass isObjectName and any leading cast is dropped. "obj" stores the result
		 * itself, null included, while "obj[i]" or "obj[i][j]" sets an element of an existing
		 * array. Void results and empty names store nothing and return true.
		 */
		public static boolean storeJavaObject(Context context,
											  String resultName,
											  Class returnClass,
											  Object result,
											  VariableStore store,
											  Bundle scene)
			{
			String resultValue = null;
			boolean goodState = true;
			if (returnClass != Void.class && !TextUtils.isEmpty(resultName))
				{
			Log.debug("JU", "storeJavaObject: in: " + resultName);

			// %-names are Tasker variables, other names are Java objects
			if (resultName.startsWith("%"))
			{
			if (result == null)
					{
				Log.debug("JU", "storeJavaObject: " + resultName + ": object is null, delete key");
				TaskerVars.deleteVar(context, resultName, false, false, false, scene);
				}
				else
				{
				Class c = result.getClass();
				if (c.isArray())
				{
					TaskerVars.clearVar(context, resultName, scene);
					// Clearing first stops elements of an older, longer list from surviving beside
					// the new one.
					TaskerVars.setValue(resultName, result, scene);
					}
					else if (classForCollection(c) != null)
				{
					TaskerVars.clearVar(context, resultName, scene);
					@SuppressWarnings("unchecked")
					ArrayList <String> stringVals = (ArrayList <String> ) result;
					TaskerVars.setVarList("JU/getReturnedVars: ", resultName, stringVals, scene);
				}
				else if (c == Bundle.class)
				{
					((Bundle) result).size();
				}
				else if (c == Class.class)
				{
					resultValue = ((Class)result).getCanonicalName();
				}
				else
				{
					resultValue = result.toString();
				}
			}
			// Only the Class and plain-object branches set resultValue; arrays and collections
			// were stored above, and a Bundle stores nothing.
			if (resultValue != null)
				TaskerVars.setVar(context, resultName, resultValue,
													true, scene, "storeJavaObject");
				}
			else
				{
		// A cast on the target name is dropped; only the base name and its index matter.
		String[] split = splitLeadingCast(resultName);

			split = splitArrayIndex(split[0]);
			String varNameBase = split[0];
				String arrayIndex = split[1];

			if (isObjectName(varNameBase))
				{
			VariableStore vstore = selectStore(varNameBase, store);
			if (TextUtils.isEmpty(arrayIndex))
				{
				vstore.put(varNameBase, result);
			}
			else
			{
				Object obj = null;

				if (vstore.get(varNameBase) != null)
				{
					obj = vstore.get(varNameBase);
					Class c = obj.getClass();
					if (!c.isArray())
					{
						Log.warn("JU", "storeJavaObject: " + varNameBase + "[" + arrayIndex + "]" +
								", existing object isn't array, it's a " + obj.getClass().getCanonicalName());
						return false;
							}

					// analyseArray reports the innermost array as container, so "arr[1][2]" sets
					// element 2 of arr[1].
					ArrayAccess aa = analyseArray(obj, obj.getClass(), arrayIndex);
					obj = aa.container;

					try
							{
						Array.set(obj, aa.index, result);
						return true;
					}
					catch (IllegalArgumentException e)
					{
						// element type mismatch: store the string form instead
						         Log.debug("JU", "illegal argument, try storing as string, return class: " + returnClass);
						         // The fallback applies only to String arrays and stores
						         // String.valueOf(result), which turns null into "null".
						         if (obj.getClass().getComponentType() == String.class)
						         {
									 Array.set(obj, aa.index, String.valueOf(result));
							 		 return true;
								 }
						         return false;
					}
					catch (Exception e)
					{
						// Other failures, such as a bad index that left a null container, fall
						// through and return false.
						Log.debug("JU", "storeJavaObject: " + varNameBase + " index " + aa.index, e);
														}
													}
												else
												{
													Log.warn("JU", "storeJavaObject: " + varNameBase + "[" + arrayIndex + "]" +
														", object doesn't exist");
												}
													goodState = false;
										}
									}
							else
									{
									Log.warn("JU", "storeJavaObject: bad object name: " + varNameBase);
										goodState = false;
								}
				}
			}

		return goodState;
			}

		// "name[0][1]" -> "name", "[0][1]"; a '[' at the end is dropped
		private static String[] splitArrayIndex(String s)
		{
		String[] result = new String[2];

		int nbi = s.indexOf('[');
		if (nbi == -1)
			{
			result[0] = s;
			}
		else
		{
		result[0] = s.substring(0, nbi);
			if (nbi < s.length() - 1)
			{
				result[1] = s.substring(nbi, s.length());
			}
		}

		return result;
		}

		/**
		 * Separates trailing type arguments: "ArrayList<String>" gives "ArrayList" and "String";
		 * without them the second part is null.
		 */
		public static String[] splitTypeArgs(String s)
			{
				String[] result = null;
				String angled = extractAngle(s, true);
				if (angled == null) result = new String[]{s, null};
				else
				{
					result = new String[]{s.replaceAll(Pattern.quote(angled), ""),
						angled.substring(1, angled.length() - 1)};
				}
				return result;
			}

		// "(Cast) body" -> "body", "Cast"
		private static String[] splitLeadingCast(String s)
			{
			String[] result = null;

			// The cast must open the string, after optional spaces, and contain no ')': "(int)x"
			// gives "x" and "int", while "x (int)" has no cast.
			String cast = extractBetween(s, "(", ")", true, false, true);
			if (cast == null) result = new String[]{s, null};
			else
			{
							result =
								new String[]{s.replaceFirst(Pattern.quote(cast), "").trim(),
							cast.substring(1, cast.length() - 1).trim()
						};
						}

			return result;
			}
				}

/*
 * Gets a JavaScript action's script, either inline text or a file read as UTF-8, after replacing
 * variables in argument 0. Then scans the script with one regular expression for calls to alert,
 * confirm or prompt.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

/** Reads the script of a JavaScript action and tells whether it opens dialogs. */
final class ScriptChecker {

	/**
	 * Needs a word boundary before the name and a parenthesis after optional spaces. Example:
	 * "alert (x)" and "window.alert(x)" match, while "myalert(x)" and a bare "alert" do not.
	 */
	private static final Pattern dialogCall = Pattern.compile("\\b(alert|confirm|prompt)\\s*\\(");

	/**
	 * The script of action 129, its text, or of action 131, the file its first argument names
	 * (variables replaced; a relative path is under external storage). Null when the file cannot
	 * be read.
	 */
	static String getScriptFromAction(Context context, ActionItem action, Bundle scene) {
		String text = TaskerVars.replaceVariables(context, action.getStringArg(0).getValue(), scene);
		// Any code other than 131 returns the replaced text itself as the script.
		if (action.getCode() != 131)
			return text;
		File file = new File(text);
		if (!file.isAbsolute())
			file = new File(Environment.getExternalStorageDirectory(), text);
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e) {
			Log.warn("SC", "getScriptFromAction: " + e);
			return null;
		}
	}

	/** Whether the script calls one of JavaScript's dialogs: alert, confirm or prompt. */
	static boolean scriptHasDialogs(String script) {
		// A null script, as from an unreadable file, counts as having no dialogs.
		return script != null && dialogCall.matcher(script).find();
	}
}

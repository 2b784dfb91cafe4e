package net.ixletro.android.tasker;

import android.content.Context;
import android.os.Bundle;

/** The executor of tasks. Here only the image buffer that its executions share, and the argument text it reads. */
class ExecuteService {

	private static Object buffer;

	/** The image buffer, null when none is held; with release the executor lets go of it. */
	static synchronized Object getBuffer(boolean release) {
		Object result = buffer;
		if (release) buffer = null;
		return result;
	}

	/** The action's text argument at index, its variables replaced. */
	static String getArgString(Context context, int index, ActionItem action, Bundle scene) {
		return TaskerVars.replaceVariables(context, action.getStringArg(index).getValue(), scene);
	}
}

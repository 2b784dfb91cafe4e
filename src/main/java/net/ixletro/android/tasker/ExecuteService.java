package net.ixletro.android.tasker;

/** The executor of tasks. Here only the image buffer that its executions share. */
class ExecuteService {

	private static Object buffer;

	/** The image buffer, null when none is held; with release the executor lets go of it. */
	static synchronized Object getBuffer(boolean release) {
		Object result = buffer;
		if (release) buffer = null;
		return result;
	}
}

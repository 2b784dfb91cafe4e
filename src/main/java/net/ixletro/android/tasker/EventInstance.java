package net.ixletro.android.tasker;

/** An event as the user configured it: its code and its arguments. */
final class EventInstance {

	private final int code;
	private final Object[] args;

	EventInstance(int code) {
		this.code = code;
		args = new Object[EventSpecs.getArgCount(code)];
		for (int i = 0; i < args.length; i++)
			if (EventSpecs.getArgType(code, i) == 0)
				args[i] = new IntegerArgument(0);
	}

	int getCode() {
		return code;
	}

	IntegerArgument getIntArg(int index) {
		return (IntegerArgument) args[index];
	}

	void setArgInt(int index, int value) {
		args[index] = new IntegerArgument(value);
	}
}

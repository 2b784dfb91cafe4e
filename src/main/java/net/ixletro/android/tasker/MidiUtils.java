/*
 * Builds new label arrays on every call: numbers(n) puts "1" at index 0 through n at index n - 1,
 * so index 15 holds channel "16".
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** MIDI's sixteen channels and 128 instrument programs, labelled by their numbers from 1. */
final class MidiUtils {

	static String[] getChannelNames(Resources res) {
		return numbers(16);
	}

	static String[] getInstrumentNames(Resources res) {
		return numbers(128);
	}

	private static String[] numbers(int count) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++)
			names[i] = String.valueOf(i + 1);
		return names;
	}
}

/*
 * Installed into an activity's wrapperJinterface field by attach. Each overridden engine call
 * appends a short label to calls and then runs the real method, so tests can compare
 * calls.toString() with strings such as "[download, stop]".
 */
package com.daldavel.game;

import android.app.Activity;

import com.daldavel.wrapper.WrapperJinterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/** Test side: records what the activity hands the engine through its Jinterface, then passes it on. */
class EngineCalls extends WrapperJinterface {
	/**
	 * Collections.synchronizedList locks the same object for add and toString, so entries from
	 * other threads are not lost.
	 */
	final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static EngineCalls attach(Activity a) {
		EngineCalls e = new EngineCalls();
		// Replaces the interface the activity built, so only calls made after attach are recorded.
		ReflectionHelpers.setField(a, "wrapperJinterface", e);
		return e;
	}

	@Override
	public void callNativeUserInput(int cb, int index, int code) {
		calls.add("input " + cb + " " + index + " " + code);
		super.callNativeUserInput(cb, index, code);
	}

	@Override
	public void callNativeDefaultUserInput() {
		// Logged before super runs, so the entry shows userInputString as it was when the call
		// arrived.
		calls.add("default " + userInputString);
		super.callNativeDefaultUserInput();
	}

	@Override
	public void callNativeDownloadProcess() {
		calls.add("download");
		super.callNativeDownloadProcess();
	}

	@Override
	public void callNativeForceStopDownload() {
		calls.add("stop");
		super.callNativeForceStopDownload();
	}
}

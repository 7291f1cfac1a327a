package de.brilevia.core;

import android.util.Log;

/** Writes the steps of a piece of work to the debug log, each with the time since its start. */
public class DebugTimer {
	static final String TAG = "DebugTimer";
	final String topic;
	final long start = System.currentTimeMillis();

	DebugTimer(String topic) {
		this.topic = topic;
	}

	public static DebugTimer startTopic(String topic) {
		return new DebugTimer(topic);
	}

	public void trace(String text) {
		Log.d(TAG, topic + " +" + (System.currentTimeMillis() - start) + " ms: " + text);
	}

	public void trace(String text, String value) {
		trace(text + " = " + value);
	}

	/** Ends the topic, writing its whole time when asked to. */
	public void endTopic(boolean trace) {
		if (trace) trace("end");
	}
}

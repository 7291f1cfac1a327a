/*
 * Wraps the values of the Android permission-result and activity-result callbacks in one object
 * each, so the activity can pass a callback on to its controllers as a single event value.
 */
package de.brilevia.ui.view;

import android.content.Intent;

/** The events an activity raises for its controllers (Events.getEvents of the activity). */
public class events {
	public static class OnRequestPermissionsResultArgs {
		public final int requestCode;
		/**
		 * Parallel arrays: grantResults[i] is the result for permissions[i].
		 */
		public final String[] permissions;
		public final int[] grantResults;

		public OnRequestPermissionsResultArgs(int requestCode, String[] permissions, int[] grantResults) {
			this.requestCode = requestCode;
			this.permissions = permissions;
			this.grantResults = grantResults;
		}
	}

	public static class OnActivityResultArgs {
		public final int requestCode;
		public final int resultCode;
		/**
		 * May be null when the started activity returned no intent.
		 */
		public final Intent data;

		public OnActivityResultArgs(int requestCode, int resultCode, Intent data) {
			this.requestCode = requestCode;
			this.resultCode = resultCode;
			this.data = data;
		}
	}
}

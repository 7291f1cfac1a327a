package de.brilevia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class Utils {
	private Utils() {
	}

	public static int getScreenOrientation(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}

	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** A map of values kept in a Bundle; the values must be Serializable. */
	public static class ParcelableMap {
		@SuppressWarnings("unchecked")
		public static Map<String, Object> fromBundle(Bundle bundle, String key) {
			return bundle != null ? (Map<String, Object>) bundle.getSerializable(key) : null;
		}

		public static void toBundle(Map<String, Object> map, Bundle bundle, String key) {
			if (map != null) bundle.putSerializable(key, (Serializable) new HashMap<>(map));
		}
	}
}

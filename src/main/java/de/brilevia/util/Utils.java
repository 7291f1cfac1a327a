package de.brilevia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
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

	/** Compares with nulls first. */
	public static <T extends Comparable<T>> int nullSafeComparator(T a, T b) {
		if (a == null) return b == null ? 0 : -1;
		return b == null ? 1 : a.compareTo(b);
	}

	public static void writeToParcel(Parcel dest, Object value) {
		dest.writeValue(value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T readFromParcel(Parcel parcel) {
		return (T) parcel.readValue(Utils.class.getClassLoader());
	}

	/** Reads a value whose items are of that class. */
	@SuppressWarnings("unchecked")
	public static <T> T readFromParcel(Parcel parcel, Class<?> itemClass) {
		return (T) parcel.readValue(itemClass.getClassLoader());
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

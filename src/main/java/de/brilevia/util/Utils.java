package de.brilevia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.brilevia.core.F;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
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

	public static FragmentManager getFragmentManager(Context context, View view) {
		return ((FragmentActivity) context).getSupportFragmentManager();
	}

	/** Hides the soft keyboard after that delay, when the context is an activity. */
	public static void postHideSoftKeyboard(Context context, int delayMs) {
		if (context instanceof Activity)
			new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> hideSoftKeyboard((Activity) context), delayMs);
	}

	/** The parts that are neither null nor empty, joined by the separator. */
	public static String joinNotNullOrEmpty(String separator, String... parts) {
		StringBuilder result = new StringBuilder();
		for (String part : parts) {
			if (F.isNullOrEmpty(part)) continue;
			if (result.length() > 0) result.append(separator);
			result.append(part);
		}
		return result.toString();
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** The items by their keys; a null list gives an empty map. */
	public static <T, K> Map<K, T> keyList(List<T> items, Function<T, K> key) {
		Map<K, T> result = new HashMap<>();
		if (items != null) for (T item : items) result.put(key.perform(item), item);
		return result;
	}

	/** The byte in the text, or dflt when there is none. */
	public static byte toByte(String value, byte dflt) {
		try {
			return Byte.parseByte(value);
		} catch (NumberFormatException ex) {
			return dflt;
		}
	}

	public interface Action0 {
		void perform();
	}

	public interface Function<A, R> {
		R perform(A argument);
	}

	/** Groups the values by their keys, in the order the keys first appear; null values are left out. */
	public static <T, K, V> Map<K, List<V>> groupTranslateListNotNull(List<T> items, Function<T, K> key, Function<T, V> value) {
		return F.groupTranslateListNotNull(items, null, (item, arg) -> key.perform(item), (item, arg) -> value.perform(item), true);
	}

	public static String join(Collection<?> items, String separator) {
		StringBuilder result = new StringBuilder();
		if (items != null) for (Object item : items) {
			if (result.length() > 0) result.append(separator);
			result.append(item);
		}
		return result.toString();
	}

	/** Groups the items by their keys, in the order the keys first appear; null for no list. */
	public static <T, K> Map<K, List<T>> groupList(List<T> items, F.Function2<T, Object, K> key) {
		return items != null ? F.groupTranslateListNotNull(items, null, key, (item, arg) -> item, true) : null;
	}

	/** Compares the texts with nulls first. */
	public static int nullSafeStringComparator(String a, String b) {
		return nullSafeComparator(a, b);
	}

	public static boolean nullSafeEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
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

	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <V extends View> V get(View parent, int id) {
			return (V) parent.findViewById(id);
		}
	}

	/** A map of values kept in a Bundle; the values must be Serializable. */
	public static class ParcelableMap {
		@SuppressWarnings("unchecked")
		public static Map<String, Object> fromBundle(Bundle bundle, String key) {
			return bundle != null ? (Map<String, Object>) bundle.getSerializable(key) : null;
		}

		public static void toBundle(Map<String, Object> map, Bundle bundle, String key) {
			if (map != null) bundle.putSerializable(key, new HashMap<>(map));
		}
	}
}

package de.brilevia.core;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Functional types and null-safe helpers shared by the whole app.
 */
public final class F {
	private F() {
	}

	public interface Action<T> {
		void perform(T arg);
	}

	public interface Action2<A, B> {
		void perform(A a, B b);
	}

	public interface Action3<A, B, C> {
		void perform(A a, B b, C c);
	}

	public interface Function<TArg, TResult> {
		TResult perform(TArg arg);
	}

	public interface Function2<A, B, TResult> {
		TResult perform(A a, B b);
	}

	/** A test of an item against a given value. */
	public interface Condition<T> {
		boolean evaluate(T item, Object what);
	}

	public static class Actions {
		/** Runs the action when there is one. */
		public static <T> void perform(Action<T> action, T arg) {
			if (action != null) action.perform(arg);
		}

		public static <A, B> void perform(Action2<A, B> action, A a, B b) {
			if (action != null) action.perform(a, b);
		}
	}

	/** Result of a synchronous load: the data or the exception that stopped it. */
	public static class ActionResult<T> {
		public T Data;
		public Exception Exception;

		public ActionResult(T data) {
			Data = data;
		}

		public ActionResult(Exception exception) {
			Exception = exception;
		}
	}

	/** Result handed to a LoaderCallback on the UI thread. */
	public static class AsyncResult<T> {
		public T Data;
		public Exception Exception;

		public AsyncResult(T data) {
			Data = data;
		}

		public AsyncResult(Object input, T data) {
			Data = data;
		}
	}

	public static <T> T defaultIfNull(T value, T fallback) {
		return value != null ? value : fallback;
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNullOrEmpty(Collection<?> value) {
		return value == null || value.isEmpty();
	}

	public static String toString(Object value) {
		return value != null ? value.toString() : null;
	}

	public static void setViewVisibility(View view, boolean visible) {
		if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void setBold(TextView view, boolean bold) {
		view.setTypeface(null, bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
	}

	public static void setUnderline(TextView view, boolean underline) {
		if (underline) view.setPaintFlags(view.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		else view.setPaintFlags(view.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
	}

	public static boolean isValidUrl(String url) {
		return url != null && android.util.Patterns.WEB_URL.matcher(url).matches();
	}

	public static void setTextOrHide(TextView view, CharSequence text) {
		if (view == null) return;
		view.setText(text);
		setViewVisibility(view, text != null && text.length() > 0);
	}

	public static String defaultIfNullOrEmpty(String value, String fallback) {
		return isNullOrEmpty(value) ? fallback : value;
	}

	/** The fallback when the value equals cmp, else the value. */
	public static <T> T defaultIfEquals(T value, T cmp, T fallback) {
		return value != null && value.equals(cmp) ? fallback : value;
	}

	public static int count(Collection<?> value) {
		return value != null ? value.size() : 0;
	}

	public static int count(Map<?, ?> value) {
		return value != null ? value.size() : 0;
	}

	/** The number in a String or Number, or null when there is none. */
	public static Integer toInteger(Object value) {
		if (value instanceof Number) return ((Number) value).intValue();
		try {
			return value != null ? Integer.valueOf(value.toString().trim()) : null;
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public static Double toDouble(Number value) {
		return value != null ? value.doubleValue() : null;
	}

	public static <T> T get(List<T> list, int index) {
		return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public static <K, V> V get(Map<K, V> map, K key) {
		return map != null ? map.get(key) : null;
	}

	/** Puts into the map, creating it when there is none. */
	public static <K, V> HashMap<K, V> put(HashMap<K, V> map, K key, V value) {
		if (map == null) map = new HashMap<>();
		map.put(key, value);
		return map;
	}

	public static <T> void add(T item, Collection<T> target) {
		if (item != null) target.add(item);
	}

	public static <T> void addAll(Collection<? extends T> source, Collection<? super T> target) {
		if (source != null) target.addAll(source);
	}

	/** The translated items, leaving out those that translate to null. */
	public static <S, T> List<T> translateNotNull(Collection<S> source, Function<S, T> translation) {
		List<T> result = new ArrayList<>();
		if (source != null) for (S item : source) add(translation.perform(item), result);
		return result;
	}

	public static <S, A, T> ArrayList<T> translateNotNull(Collection<S> source, A arg, Function2<S, A, T> translation) {
		ArrayList<T> result = new ArrayList<>();
		if (source != null) for (S item : source) add(translation.perform(item, arg), result);
		return result;
	}

	/** The items for which the condition, given the argument, holds. */
	public static <T, A> List<T> filter(List<T> list, A arg, Function2<T, A, Boolean> condition) {
		List<T> result = new ArrayList<>();
		if (list != null) for (T item : list) if (Boolean.TRUE.equals(condition.perform(item, arg))) result.add(item);
		return result;
	}

	public static <T> T findFirst(List<T> list, Object what, Condition<T> condition) {
		if (list != null) for (T item : list) if (condition.evaluate(item, what)) return item;
		return null;
	}

	public static <T> boolean exists(List<T> list, Object what, Condition<T> condition) {
		return findFirst(list, what, condition) != null;
	}

	/** Turns an item into another one; null leaves it out. */
	public interface Translation<A, B> extends Function<A, B> {
		B translate(A item);

		@Override
		default B perform(A item) {
			return translate(item);
		}
	}

	/** Runs the action on each item; a null list runs it on none. */
	public static <T> void foreach(Iterable<T> items, Action<T> action) {
		if (items != null) for (T item : items) action.perform(item);
	}

	/** Runs the action on each item that isn't null; a null list runs it on none. */
	public static <T> void foreachNotNull(Iterable<T> items, Action<T> action) {
		if (items != null) for (T item : items) if (item != null) action.perform(item);
	}

	/** Appends the translated items to the target, leaving out those that translate to null. */
	public static <A, B> void translateNotNull(Iterable<A> source, Translation<A, B> translation, List<? super B> target) {
		if (source != null) for (A item : source) add(translation.translate(item), target);
	}

	public static int count(Object[] value) {
		return value == null ? 0 : value.length;
	}

	/** A number as an integer of its digits, with at most maxDecimals of them behind the point: 12.5 is 1250 with 2. */
	public static class DoubleAsInteger {
		public final long value;
		public final int decimalPlaces;

		public DoubleAsInteger(double number, int maxDecimals) {
			decimalPlaces = maxDecimals;
			value = Math.round(number * Math.pow(10, maxDecimals));
		}
	}

	/** The current UTC time in that pattern. */
	public static String getCurrentDateUTC(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, java.util.Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/** Midnight of that day; the month counts from 0, as in Calendar. */
	public static Date getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime();
	}

	public static Calendar getDateCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/** Whether both are on the same day. */
	public static boolean equalsDate(Date a, Date b) {
		Calendar ca = getDateCalendar(a), cb = getDateCalendar(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	/** Groups the values by their keys in the order the keys first appear; null values are left out. */
	public static <T, A, K, V> Map<K, List<V>> groupTranslateListNotNull(List<T> items, A arg, Function2<T, A, K> key, Function2<T, A, V> value, boolean nullKeys) {
		Map<K, List<V>> result = new LinkedHashMap<>();
		if (items == null) return result;
		for (T item : items) {
			K k = key.perform(item, arg);
			V v = value.perform(item, arg);
			if (v == null || k == null && !nullKeys) continue;
			List<V> group = result.get(k);
			if (group == null) result.put(k, group = new ArrayList<>());
			group.add(v);
		}
		return result;
	}

	/** Runs the action once after the view's next layout. */
	public static <V extends View, A> void layout(final V view, final A arg, final Action2<V, A> action) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				action.perform(view, arg);
			}
		});
	}

	public static Integer getInteger(Bundle bundle, String key) {
		return bundle.containsKey(key) ? bundle.getInt(key) : null;
	}

	public static void putInteger(Bundle bundle, String key, Integer value) {
		if (value != null) bundle.putInt(key, value);
	}

	public static Long getLong(Bundle bundle, String key) {
		return bundle.containsKey(key) ? bundle.getLong(key) : null;
	}

	public static void putLong(Bundle bundle, String key, Long value) {
		if (value != null) bundle.putLong(key, value);
	}

	public static void putIfValueNotNull(Map<String, Object> map, String key, Object value) {
		if (value != null) map.put(key, value);
	}

	public static void writeExceptionToParcel(Parcel dest, Exception exception) {
		dest.writeSerializable(exception);
	}

	public static Object readExceptionFromParcel(Parcel parcel) {
		return parcel.readSerializable();
	}
}

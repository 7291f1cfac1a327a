/*
 * Combines several values into one map or set key. equals and hashCode both go through Arrays over
 * the values, so keys with equal values in the same order match and hash alike.
 */
package de.brilevia.tools;

import java.util.Arrays;

/** Several values as one key, equal when all values are equal. */
public class ArrayKey {
	final Object[] values;

	public ArrayKey(Object... values) {
		this.values = values;
	}

	public static ArrayKey create(Object... values) {
		return new ArrayKey(values);
	}

	public static Object get(ArrayKey key, int index) {
		return key.values[index];
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ArrayKey && Arrays.equals(values, ((ArrayKey) other).values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}
}

package de.brilevia.tools;

import de.brilevia.core.F;

public class Lazy {
	/** A value made by its factory on first use, until reset. */
	public static class LazySimple<T> {
		private final F.Function<Void, T> factory;
		private T value;
		private boolean created;

		public LazySimple(F.Function<Void, T> factory) {
			this.factory = factory;
		}

		public T get() {
			if (!created) {
				value = factory.perform(null);
				created = true;
			}
			return value;
		}

		public void reset() {
			created = false;
			value = null;
		}
	}
}

package de.brilevia.tools;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resolves a color resource id to its color value through ContextCompat.
 */
public final class Compat {
	private Compat() {
	}

	public static int getColor(Context context, int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}
}

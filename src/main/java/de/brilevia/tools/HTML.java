package de.brilevia.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

public final class HTML {
	private HTML() {
	}

	/** Renders the HTML; an image's source is the id of a drawable resource. */
	public static CharSequence getFormattedHTML(final Context context, String html) {
		return Html.fromHtml(html, source -> {
			Drawable drawable = ContextCompat.getDrawable(context, Integer.parseInt(source));
			if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}, null);
	}
}

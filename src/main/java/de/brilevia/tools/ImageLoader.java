package de.brilevia.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import de.brilevia.app.AppContextProvider;

/** Loads an image from its URL into a view, unless the view has been given another URL since. */
public final class ImageLoader {
	private ImageLoader() {
	}

	public static void load(String url, ImageView view) {
		load(url, view, 0);
	}

	/** Shows the placeholder until the image is there, and instead of a missing or failed one. */
	public static <T extends ImageView> void load(final String url, final T view, final int placeholderRes) {
		view.setTag(url);
		view.setImageResource(placeholderRes);
		if (url == null) return;
		AppContextProvider.getStaticAppContext().getBitmapDataLoader().load(url, result -> {
			if (url.equals(view.getTag()) && result.Data != null) view.setImageBitmap((Bitmap) result.Data);
		});
	}
}

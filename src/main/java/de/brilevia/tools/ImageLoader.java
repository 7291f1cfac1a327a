package de.brilevia.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import de.brilevia.app.AppContextProvider;

/** Loads an image from its URL into a view, unless the view has been given another URL since. */
public final class ImageLoader {
	private ImageLoader() {
	}

	public static void load(final String url, final ImageView view) {
		view.setTag(url);
		view.setImageDrawable(null);
		AppContextProvider.getStaticAppContext().getBitmapDataLoader().load(url, result -> {
			if (url.equals(view.getTag()) && result.Data != null) view.setImageBitmap((Bitmap) result.Data);
		});
	}
}

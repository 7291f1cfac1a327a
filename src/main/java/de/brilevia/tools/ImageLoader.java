package de.brilevia.tools;

import android.widget.ImageView;

import de.brilevia.app.AppContextProvider;

/** Loads an image from its URL into a view, unless the view has been given another URL since. */
public final class ImageLoader {
	private ImageLoader() {
	}

	public static void load(String url, ImageView view) {
		load(url, view, 0);
	}

	/** Shows the error image when there is no image or it fails to load. */
	public static <T extends ImageView> void load(String url, T view, int errorRes) {
		load(url, view, errorRes, errorRes);
	}

	/** Shows the placeholder until the image is there. */
	public static <T extends ImageView> void load(final String url, final T view, final int errorRes, int placeholderRes) {
		view.setTag(url);
		view.setImageResource(url != null ? placeholderRes : errorRes);
		if (url == null) return;
		AppContextProvider.getStaticAppContext().getBitmapDataLoader().load(url, result -> {
			if (!url.equals(view.getTag())) return;
			if (result.Data != null) view.setImageBitmap(result.Data);
			else view.setImageResource(errorRes);
		});
	}
}

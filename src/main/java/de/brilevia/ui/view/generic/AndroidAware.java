package de.brilevia.ui.view.generic;

import androidx.lifecycle.LifecycleOwner;

/** What a controller needs of the page that shows it: its lifecycle, and closing it. */
public interface AndroidAware extends LifecycleOwner {
	void dismiss();
}

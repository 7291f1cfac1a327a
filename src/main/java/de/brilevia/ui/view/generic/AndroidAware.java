package de.brilevia.ui.view.generic;

import androidx.lifecycle.LifecycleOwner;

/** What a controller needs of the page that shows it: its lifecycle. */
public interface AndroidAware extends LifecycleOwner {
}

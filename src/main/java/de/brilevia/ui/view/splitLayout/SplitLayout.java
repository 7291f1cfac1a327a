package de.brilevia.ui.view.splitLayout;

import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.ui.view.generic.StatelessController;

/** A layout of two views: the content and a second one beside or over it. */
public abstract class SplitLayout extends StatelessController {
	public SplitLayout(AppContext appContext, ViewGroup container) {
		super(appContext, container);
	}

	public abstract ViewGroup getFirstView();

	public abstract ViewGroup getSecondView();
}

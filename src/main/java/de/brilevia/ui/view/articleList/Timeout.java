package de.brilevia.ui.view.articleList;

import android.os.Handler;

import de.brilevia.core.F;
import de.brilevia.repository.AsyncDataLoader;

/** Answers after a fixed time: how long a list waits for its prices before it shows without them. */
public class Timeout extends AsyncDataLoader<Void, F.Action<Void>> {
	static final long MILLIS = 3000;

	@Override
	protected F.Action<Void> run(Handler sender, Void argument) throws Exception {
		Thread.sleep(MILLIS);
		return null;
	}
}

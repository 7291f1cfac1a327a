package de.brilevia.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;

/** Base of the app's activities. */
public class BaseActivity extends AppCompatActivity {
	private boolean activityVisible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public AppContext getAppContext() {
		return AppContextProvider.getStaticAppContext();
	}

	public boolean faceLiftEnabled() {
		return getAppContext().isFaceLiftEnabled(this);
	}

	/** Refreshes the basket badge of the toolbar; this app's toolbar shows none. */
	protected void updateBasketBadge() {
	}

	public boolean isActivityVisible() {
		return activityVisible;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityVisible = true;
	}

	@Override
	protected void onPause() {
		activityVisible = false;
		super.onPause();
	}
}

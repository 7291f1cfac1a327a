package de.brilevia.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.tools.Events;
import de.brilevia.ui.view.events;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.util.Utils;

/** Base of the app's activities; raises permission answers and activity results as events. */
public class BaseActivity extends AppCompatActivity implements AndroidAware {
	private boolean activityVisible;
	private final Events events = new Events();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public AppContext getAppContext() {
		return AppContextProvider.getStaticAppContext();
	}

	public Events getEvents() {
		return events;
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

	@Override
	public boolean startPermissionRequestFlow(String[] permissions, int requestCode) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, permissions, requestCode);
				return true;
			}
		}
		return false;
	}

	@Override
	public void startActivityForResult(int requestCode, Intent intent) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void hideSoftKeyboard() {
		Utils.hideSoftKeyboard(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		events.onEvent(this, new events.OnRequestPermissionsResultArgs(requestCode, permissions, grantResults));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		events.onEvent(this, new events.OnActivityResultArgs(requestCode, resultCode, data));
	}
}

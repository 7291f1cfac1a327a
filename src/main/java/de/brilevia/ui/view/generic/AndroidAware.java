package de.brilevia.ui.view.generic;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

/** What a controller needs of the page that shows it: its lifecycle, closing it, permissions and other activities. */
public interface AndroidAware extends LifecycleOwner {
	void dismiss();

	/** Asks for the permissions that are not granted yet. @return true when it asked, so the answer comes later */
	boolean startPermissionRequestFlow(String[] permissions, int requestCode);

	/** Starts the activity; its result comes as an events.OnActivityResultArgs event. */
	void startActivityForResult(int requestCode, Intent intent);

	void hideSoftKeyboard();
}

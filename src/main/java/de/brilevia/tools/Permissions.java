package de.brilevia.tools;

import android.content.pm.PackageManager;

/** Reads the answer to a permission request. */
public class Permissions {
	/** True when every permission asked for was granted. */
	public static boolean granted(String[] permissions, int[] grantResults) {
		if (permissions == null || grantResults == null || grantResults.length < permissions.length || permissions.length == 0) return false;
		for (int result : grantResults) if (result != PackageManager.PERMISSION_GRANTED) return false;
		return true;
	}
}

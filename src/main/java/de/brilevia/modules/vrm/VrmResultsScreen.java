package de.brilevia.modules.vrm;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.modules.vrm.repository.VrmResults;

/** The vehicles a lookup found. No lookup runs yet (VrmModule lists no domains), so it shows nothing. */
public class VrmResultsScreen {
	public static class Fragment {
		public static void start(AppContext appContext, Context context, Param param, VrmResults results) {
		}
	}
}

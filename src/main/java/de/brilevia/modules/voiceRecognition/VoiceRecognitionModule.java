/*
 * Tells whether speech recognition supports an app language by looking for the enum constant's
 * name in the voiceRecognitionLanguages string-array resource; starting the module does nothing.
 */
package de.brilevia.modules.voiceRecognition;

import android.content.Context;

import java.util.Arrays;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.enums.ELanguage;
import de.brilevia.teccat.core.R;

/** The speech recognition: which of the app's languages it understands. */
public class VoiceRecognitionModule extends AppModule {
	public VoiceRecognitionModule(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
	}

	public boolean isLanguageAvailable(ELanguage language) {
		// The match is exact and case-sensitive on the enum name, and the resource array is read
		// again on every call.
		return Arrays.asList(getAppContext().getContext().getResources().getStringArray(R.array.voiceRecognitionLanguages)).contains(language.name());
	}
}

package de.brilevia.modules.search.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.enums.ELanguage;
import de.brilevia.modules.search.ModuleParam;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.voiceRecognition.VoiceRecognitionModule;
import de.brilevia.teccat.core.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts speech recognition and turns the first result into a ModuleParam whose optional leading
 * keyword selects the search context.
 */
public class VoiceSearch
{
    F.Action<ModuleParam> onResponse;
    F.Function2<Intent, Integer, Boolean> onStartIntent;
    static final int SPEECH_REQUEST_CODE = 10;

    // Achtung: die Keys müssen kleingeschrieben sein, wegen der Abfrage in createParam
    Map<String, ESearchContext> keyWords;

    public VoiceSearch(Context context)
    {
        // The keys are lower-cased because createParam compares them with the lower-cased text.
        keyWords = new LinkedHashMap<>(2);
        keyWords.put(context.getString(R.string.voiceCommandArticle).toLowerCase(), ESearchContext.Article);
        keyWords.put(context.getString(R.string.textUniversalParts).toLowerCase(), ESearchContext.UniversalArticle);
    }

    /**
     * Damit man das Ergebnis dieser Sprachsuche entgegennehmen kann
     *
     * @param handler wird wirft ein ModuleParams-Objekt als Ergebnis
     */
    public void setOnResponse(F.Action<ModuleParam> handler)
    {
        this.onResponse = handler;
    }

    public void setOnStartIntent(F.Function2<Intent, Integer, Boolean> handler)
    {
        this.onStartIntent = handler;
    }


    public void start(AppContext appContext, Context context)
    {
        start(appContext, context, true);
    }

    public void start(AppContext appContext, Context context, boolean showPrompt)
    {
        Intent appIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ELanguage eLanguage = appContext.getConfig().getLanguageConfig().getSelected();

        // Wenn Spracherkennung für die aktuelle Sprache nicht angeboten wird, wird englisch verwendet
        VoiceRecognitionModule voiceModule = appContext.getModule(VoiceRecognitionModule.class);
        if (!voiceModule.isLanguageAvailable(eLanguage))
            eLanguage = ELanguage.en;

        // The language extra is the enum name, with English used when the selected language is not
        // available.
        appIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, eLanguage.name());

        if (showPrompt)
            appIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.textListening));

        appIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        try
        {
            // An onStartIntent handler may launch the intent itself; otherwise the context must be
            // an Activity, or the cast fails.
            boolean handled = false;
            if (onStartIntent != null)
                handled = onStartIntent.perform(appIntent, SPEECH_REQUEST_CODE);

            if (!handled)
                ((Activity) context).startActivityForResult(appIntent, SPEECH_REQUEST_CODE);


        }
        catch (ActivityNotFoundException exception)
        {
            String packageName = "com.google.android.googlequicksearchbox";

            appContext.openInPlayStore(context, packageName);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent results)
    {
        if (requestCode == SPEECH_REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                ArrayList<String> resultList = results.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (resultList != null && resultList.size() > 0)
                {
                    // Only the first recognition result is used.
                    String spokenText = resultList.get(0);

                    startVoiceSearch(spokenText);
                }
            }
        }
    }


    /**
     * Extracts a {@link ModuleParam} object from the spoken text and passes it to the response handler
     *
     * @param spokenText a spoken text
     */
    void startVoiceSearch(String spokenText)
    {
        if (this.onResponse != null)
            this.onResponse.perform(createParam(spokenText));


    }

    /**
     * Try to extract a {@link ModuleParam} object from the spoken text
     *
     * @param spokenText a spoken text
     * @return a ModuleParam object with the query (and maybe the search context)
     */
    ModuleParam createParam(String spokenText)
    {
        ModuleParam param = new ModuleParam();
        if (spokenText != null)
        {
            // The start of the text is looked up as a keyword; a keyword may have several words.
            String keyWord = null;
            for (String key : keyWords.keySet())
                if ((spokenText.toLowerCase() + " ").startsWith(key + " "))
                    keyWord = key;

            param.SearchContext = keyWords.get(keyWord);
            param.Query = spokenText;
            if (param.SearchContext != null && spokenText.length() > keyWord.length())
            {
                // The keyword is cut off, e.g. "article brake disc" gives " brake disc", which trim
                // below reduces to "brake disc".
                param.Query = spokenText.substring(keyWord.length());
            }
        }
        if (param.Query != null)
        {
            // Sonderfall: ModuleParam.Query kann nicht nur leer sein, sondern auch einer der keywords
            param.Query = param.Query.trim();
            for (String s : keyWords.keySet())
            {
                if (param.Query.equalsIgnoreCase(s))
                {
                    param.Query = null;
                    return param;
                }
            }
        }
        return param;
    }
}

/*
 * Supplies the vehicle models of one manufacturer, optionally narrowed to those that fit one
 * article. If the module parameters already hold the models of a chosen series, run returns those
 * without a web call. Otherwise it picks one of three requests from the article number and the
 * part-list flag. In every case, process clears each model's manufacturer thumbnail when the user
 * config hides manufacturer logos.
 */
package de.brilevia.modules.vehicleSelectionModule.repository;

import android.os.Handler;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetArtKMod;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetArtKModStckl;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetKMod;
import de.brilevia.object.KHer;
import de.brilevia.object.KMod;
import de.brilevia.object.cars.KSeries;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.ws.WebServiceV4;

import java.util.List;

public class ModelLoader extends AsyncDataLoader<Void, List<KMod>>
{
    ECatalogType catalogType;
    Integer kHerNr;
    Long artNr;
    boolean isPartList;

    List<KMod> kMods;

    public ModelLoader(ModuleParam param)
    {
        catalogType = param.catalogType;
        kHerNr = KHer.getNr(param.kHer);
        // A non-null list here skips the web request in run.
        kMods = KSeries.getKMods(param.kSeries);

        // articleParams is optional; without it artNr stays null, and run falls through to the
        // plain manufacturer request MGetKMod.
        artNr = ( param.articleParams != null ? param.articleParams.artNr : null );
        // Without article params the flag keeps its field default, false.
        isPartList = ( param.articleParams != null ? param.articleParams.isPartList : isPartList );
    }

    @Override
    protected List<KMod> run(final Handler dispatcher, Void param) throws Exception
    {
        List<KMod> mods = kMods;
        if (mods == null)
        {
            // The part-list branch is tested first because it needs an article number too. For
            // example, artNr 4711 with isPartList true uses MGetArtKModStckl, and with false it
            // uses MGetArtKMod.
            if (artNr != null && isPartList)
                mods = VehiclesConverter.convertKMod(WebServiceV4.getInstance().getResponseData(new MGetArtKModStckl(catalogType, kHerNr, artNr)));
            else if (artNr != null)
                mods = VehiclesConverter.convertKMod(WebServiceV4.getInstance().getResponseData(new MGetArtKMod(catalogType, kHerNr, artNr)));
            else
                mods = VehiclesConverter.convertKMod(WebServiceV4.getInstance().getResponseData(new MGetKMod(catalogType, kHerNr)));
        }
        return process(mods, getAppContext().getConfig().getUserConfig().hideManufacturerLogo());
    }

    List<KMod> process(List<KMod> mods, boolean hideKHerLogo)
    {
        // A null list is passed through unchanged. Thumbnails are cleared in place on the same
        // objects, so this also changes the models held in kMods.
        if (mods != null)
        {
            if (hideKHerLogo)
            {
                for (KMod mod : mods)
                    mod.KHerThumb = null;
            }
        }
        return mods;
    }
}

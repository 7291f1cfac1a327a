/*
 * Builds the sorted list of vehicle series for one manufacturer from that manufacturer's models.
 * run always requests all models for the catalog type and manufacturer. It clears the manufacturer
 * thumbnails when the user config hides logos, groups the models into series with
 * KSeries.fromModels, and sorts the series.
 */
package de.brilevia.modules.vehicleSelectionModule.repository;

import android.os.Handler;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetKMod;
import de.brilevia.object.KHer;
import de.brilevia.object.KMod;
import de.brilevia.object.cars.KSeries;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.util.Utils;
import de.brilevia.ws.WebServiceV4;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SeriesLoader extends AsyncDataLoader<Void, List<KSeries>>
{
    ECatalogType catalogType;
    Integer kHerNr;

    public SeriesLoader(ModuleParam param)
    {
        catalogType = param.catalogType;
        kHerNr = KHer.getNr(param.kHer);
    }

    @Override
    protected List<KSeries> run(Handler dispatcher, Void param) throws Exception
    {
        List<KMod> kMods = process(
            VehiclesConverter.convertKMod(WebServiceV4.getInstance().getResponseData(new MGetKMod(catalogType, kHerNr))),
            getAppContext().getConfig().getUserConfig().hideManufacturerLogo()
        );

        return sort(KSeries.fromModels(kMods));
    }

    List<KSeries> sort(List<KSeries> series)
    {
        // Sorts in place by SortNo, then by Name when SortNo ties, using Utils.nullSafeComparator
        // for both keys. For example, two series with SortNo 3 are ordered by their names.
        Collections.sort(series, new Comparator<KSeries>()
        {
            @Override
            public int compare(KSeries o1, KSeries o2)
            {
                int result = Utils.nullSafeComparator(o1.SortNo, o2.SortNo);
                if (result == 0)
                    result = Utils.nullSafeComparator(o1.Name, o2.Name);
                return result;
            }
        });

        return series;
    }

    /**
     * Same logo-clearing step as ModelLoader.process: the models are changed in place, and null is
     * returned as null.
     */
    List<KMod> process(List<KMod> mods, boolean hideKHerLogo)
    {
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

/*
 * Loads all vehicle types of one model, reached through the vehicle tree, as a paged list of
 * catalog types. run calls fromCatalog, which uses the truck request for the Nkw catalog and the
 * car request for any other catalog. It converts the response and tags the result with the
 * Fahrzeugbaum source. Unlike ArticleTypeLoader, no article filter is applied.
 */
package de.brilevia.modules.vehicleSelectionModule.repository;

import android.os.Handler;

import de.brilevia.data.PagedList;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetKTyp;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetTruckKTyp;
import de.brilevia.modules.vrm.repository.ERefID;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.object.cars.KTyp;
import de.brilevia.object.cars.TruckKTyp;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.data.PagedRequest;
import de.brilevia.ws.WebServiceV4;

import java.util.List;

public class TypeLoader extends AsyncDataLoader<PagedRequest, PagedList<CatalogType>>
{
    ECatalogType catalogType;
    int kModId;

    /**
     * param.kMod must be set, since its model number is read here.
     */
    public TypeLoader(ModuleParam param)
    {
        catalogType = param.catalogType;
        kModId = param.kMod.KModNr;
    }

    @Override
    protected PagedList<CatalogType> run(final Handler dispatcher, PagedRequest request) throws Exception
    {
        return new PagedList<>(fromCatalog(), CatalogType.class);
    }

    List<CatalogType> fromCatalog() throws Exception
    {
            List<CatalogType> result;

            if (catalogType == ECatalogType.Nkw)
                result = CatalogType.fromTruckTypes(getTruck());
            else
                result = CatalogType.fromCarTypes(getCars(), false);

            // Fahrzeugbaum marks these types as reached through the tree, in contrast to the
            // RückwFahrzeugVkn tag in ArticleTypeLoader.
            KTypeLoaderHelper.setCatalogTypeSource(result, ERefID.Fahrzeugbaum);

        return result;
    }

    List<KTyp> getCars() throws Exception
    {
       return VehiclesConverter.convertKTyp(WebServiceV4.getInstance().getResponseData(new MGetKTyp(catalogType, kModId)));
    }

    List<TruckKTyp> getTruck() throws Exception
    {
        // The truck request carries only the model number and no catalog type.
        return VehiclesConverter.convertTruckKTyp(WebServiceV4.getInstance().getResponseData(new MGetTruckKTyp(kModId)));
    }
}

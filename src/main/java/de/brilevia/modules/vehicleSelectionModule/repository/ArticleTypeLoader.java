/*
 * Loads, on a background loader, the vehicle types that fit one article within one vehicle model,
 * and returns them as a paged list of catalog types. The constructor copies the catalog type,
 * model number, article number and part-list flag from the module parameters. run calls getTypes,
 * which uses the truck query for the Nkw catalog and the car query for any other catalog. It then
 * tags the result with the RückwFahrzeugVkn source. The part-list flag chooses between the Stckl
 * request and the plain article request.
 */
package de.brilevia.modules.vehicleSelectionModule.repository;

import android.os.Handler;

import de.brilevia.data.PagedList;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetArtKTyp;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetArtKTypStckl;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetArtTruckKTyp;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetArtTruckKTypStckl;
import de.brilevia.modules.vrm.repository.ERefID;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.object.cars.KTyp;
import de.brilevia.object.cars.TruckKTyp;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.data.PagedRequest;
import de.brilevia.ws.WebServiceV4;

import java.util.List;

public class ArticleTypeLoader extends AsyncDataLoader<PagedRequest, PagedList<CatalogType>>
{
    ECatalogType catalogType;
    Integer kModId;
    Long artNr;
    boolean isPartList;

    /**
     * param.kMod and param.articleParams are dereferenced directly, so both must be non-null or
     * construction throws NullPointerException.
     */
    public ArticleTypeLoader(ModuleParam param)
    {
        catalogType = param.catalogType;
        kModId = param.kMod.KModNr;
        artNr = param.articleParams.artNr;
        isPartList = param.articleParams.isPartList;
    }

    @Override
    protected PagedList<CatalogType> run(final Handler dispatcher, PagedRequest request) throws Exception
    {
        // The whole list comes from a single getTypes call, and any exception from the web request
        // propagates out of run.
        return new PagedList<>(getTypes(), CatalogType.class);
    }

    List<CatalogType> getTypes() throws Exception
    {
        List<CatalogType> result;
        if (catalogType == ECatalogType.Nkw)
            result = CatalogType.fromTruckTypes(getTruck());
        else
            result = CatalogType.fromCarTypes(getCars(catalogType), false);

        // Tags the result with RückwFahrzeugVkn, where TypeLoader uses Fahrzeugbaum, so the two
        // ways of reaching a type stay distinguishable.
        KTypeLoaderHelper.setCatalogTypeSource(result, ERefID.RückwFahrzeugVkn);
        return result;
    }

    List<TruckKTyp> getTruck() throws Exception
    {
        // Both truck requests filter by article number and model number; only the Stckl variant is
        // used for part lists.
        if (isPartList)
            return VehiclesConverter.convertTruckKTyp(WebServiceV4.getInstance().getResponseData(new MGetArtTruckKTypStckl(artNr, kModId)));
        else
            return VehiclesConverter.convertTruckKTyp(WebServiceV4.getInstance().getResponseData(new MGetArtTruckKTyp(artNr, kModId)));
    }

    /**
     * Unlike the truck requests, both car requests also carry the catalog type, which is passed in
     * as a parameter here.
     */
    List<KTyp> getCars(ECatalogType catalogType) throws Exception
    {
        if (isPartList)
            return VehiclesConverter.convertKTyp(WebServiceV4.getInstance().getResponseData(new MGetArtKTypStckl(catalogType, artNr, kModId)));
        else
            return VehiclesConverter.convertKTyp(WebServiceV4.getInstance().getResponseData(new MGetArtKTyp(catalogType, artNr, kModId)));
    }
}

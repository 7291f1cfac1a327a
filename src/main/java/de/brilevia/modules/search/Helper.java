/*
 * Builds the bullet-prefixed hint text for each search context. For vehicle search, the text grows
 * with an extra line chosen by the user's configured lookup type.
 */
package de.brilevia.modules.search;

import de.brilevia.app.AppContext;
import de.brilevia.enums.EAddOnVehicleLookupType;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.teccat.core.R;

public class Helper {

    /**
     * Compares the user config's ref id with each lookup type's string code. A match appends a
     * space and the matching text to the base explanation. For example, a ref id equal to
     * KeyNo_Germany's code gives "<vehicle explanation> <KBA text>". Both Swiss variants share one
     * text, and an id that matches none returns the base explanation unchanged.
     */
    private static String getVehicleDescription(AppContext context) {
        String searchTypeString = context.getConfig().getUserConfig().getRefId();
        String vehicleSearchSample = context.getString(R.string.textVehicleSearchExplanation);

        if (EAddOnVehicleLookupType.KeyNo_Germany.getStringCode().equals(searchTypeString)) {
            vehicleSearchSample = String.format("%s %s", vehicleSearchSample, context.getString(R.string.textKBASuche));
        } else if (EAddOnVehicleLookupType.RegNo_Netherlands.getStringCode().equals(searchTypeString)) {
            vehicleSearchSample = String.format("%s %s", vehicleSearchSample, context.getString(R.string.textDutchNumberPlateSearch));
        } else if (EAddOnVehicleLookupType.KeyNo_Austria.getStringCode().equals(searchTypeString)) {
            vehicleSearchSample = String.format("%s %s", vehicleSearchSample, context.getString(R.string.textNationalcodeSuche));
        } else if (EAddOnVehicleLookupType.KeyNo_Swiss.getStringCode().equals(searchTypeString) || EAddOnVehicleLookupType.KeyNo_Swiss_NKW.getStringCode().equals(searchTypeString)) {
            vehicleSearchSample = String.format("%s %s", vehicleSearchSample, context.getString(R.string.textTypscheinSuche));
        }
        return vehicleSearchSample;
    }

    /**
     * Returns bullet-prefixed hint text for the given context; contexts not listed yield null, so
     * callers must handle a missing hint.
     */
    public static String getSearchHint(AppContext context, ESearchContext searchContext) {
        // A null searchContext makes this switch throw NullPointerException. Contexts without a
        // case, such as Bikes, reach default and return null.
        switch (searchContext) {
            case Vehicle:
                return String.format("• %s", getVehicleDescription(context));
            case Article:
                // Five bullet items are joined on one line: the general explanation followed by
                // four article-number search kinds.
                return String.format("• %s • %s • %s • %s • %s", context.getString(R.string.textArticleSearchExplanation), context.getString(R.string.textArtikelSuche), context.getString(R.string.textGebrNrSuche), context.getString(R.string.textErsatzArtSuche), context.getString(R.string.textOEArtSuche));
            case UniversalArticle:
                return String.format("• %s", context.getString(R.string.textUniversalSearchHint));
            case SearchTree:
                return String.format("• %s", context.getString(R.string.textEGOilFilter));
            case Tools:
                return String.format("• %s", context.getString(R.string.textEquipmentSearchHint));
            case PhoneSalesCrm:
                // Unlike the other cases, this text gets no bullet prefix.
                return context.getString(R.string.textSearchAndSaveCustomerCIS);
            default:
                return null;
        }
    }
}

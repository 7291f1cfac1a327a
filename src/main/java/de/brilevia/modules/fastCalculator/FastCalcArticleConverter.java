/*
 * Maps FastCalculator web-service types onto the application's internal ERP and article models. On
 * the ERP path, convertErpData reads the prices, the requested quantity, the division and the
 * availability from an Item_V1. It then calls convert(Item_V1, ...) to build the full Item tree,
 * which recurses into alternative and deposit items and uses one helper each for locations,
 * prices, quantities and generic parts. On the article path, an Article is built from an
 * Article_V3, a CalcArticle or an already converted Item, and ArticleOptions are flagged as
 * wholesaler-modified from the IMS states of the raw attributes and references. All methods are
 * static and the class declares no fields; the default currency code and the hide-zero flag are
 * passed down as parameters.
 */
package de.brilevia.modules.fastCalculator;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.core.F;
import de.brilevia.data.BaseConverter;
import de.brilevia.enums.erp.EErpAvailabilityStatus;
import de.brilevia.modules.articleDetail.repository.data.ArticleAttribute;
import de.brilevia.modules.articleDetail.repository.data.ArticleInfo;
import de.brilevia.modules.articleDetail.repository.data.ArticleOptions;
import de.brilevia.modules.articleDetail.repository.data.ArticleReference;
import de.brilevia.modules.erp.repository.ErpConverter;
import de.brilevia.modules.erp.repository.data.AvailState;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.GenericPart;
import de.brilevia.modules.erp.repository.data.Item;
import de.brilevia.modules.erp.repository.data.Location;
import de.brilevia.modules.erp.repository.data.Price;
import de.brilevia.modules.erp.repository.data.Quantity;
import de.brilevia.object.Article;
import de.brilevia.object.common.EImsModState.EImsModState_V1;
import de.brilevia.object.common.articleReference.ERefType;
import de.brilevia.tools.ArrayKey;
import de.brilevia.util.Utils;
import de.brilevia.ws.v4.Common.Article.Article_V3;
import de.brilevia.ws.v4.Common.ArticleAttribute.ArticleAttribute_V1;
import de.brilevia.ws.v4.Common.ArticleInfo.ArticleInfo_V1;
import de.brilevia.ws.v4.Common.ArticleReference.ArticleReference_V1;
import de.brilevia.ws.v4.Common.ErpV2.KeyValueItem_V1;
import de.brilevia.ws.v4.Common.HArtInfo.HArtInfo_V1;
import de.brilevia.ws.v4.Common.HArtOptions.HArtOptions_V1;
import de.brilevia.ws.v4.ErpV2.AvailState_V1;
import de.brilevia.ws.v4.ErpV2.GenericPart_V1;
import de.brilevia.ws.v4.ErpV2.Item_V1;
import de.brilevia.ws.v4.ErpV2.Location_V1;
import de.brilevia.ws.v4.ErpV2.Price_V1;
import de.brilevia.ws.v4.ErpV2.Quantity_V1;
import de.brilevia.ws.v4.FastCalculator.V1.CalcArticle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseConverter, which supplies the unqualified getStaticAppContext() call used when
 * building price descriptions.
 */
public class FastCalcArticleConverter extends BaseConverter {
    /**
     * Alternative items and deposit articles go back through convertItems with the same currency
     * code and hide-zero flag, so nested items are formatted exactly like the top-level one.
     * Status entries are added in list order. The memo is put afterwards under the DATA-MEMO key.
     */
    public static Item convert(Item_V1 value, String defaultCurrencyCode, boolean hideZeroQuantities) {
        if (value == null)
            return null;

        Item item = new Item();
        // The division comes from the first quantity entry; see getQuantityDivision for the
        // fallbacks.
        item.QuantityDivision = getQuantityDivision(value);
        item.AlternativeItems = convertItems(value.AlternativeItems, defaultCurrencyCode, hideZeroQuantities);
        item.AvailState = convert(value.AvailState);
        item.Locations = convertLocations(value.Locations, hideZeroQuantities);
        item.Prices = convertPrices(value.Prices, defaultCurrencyCode);
        item.Quantities = convertQuantities(value.Quantities);
        item.TraderPartNr = value.TraderPartNr;
        item.SupplierId = value.SupplierId.longValue();
        item.PartNr = value.PartNr;
        item.GenericPart = convertGenericParts(value.GenericPart);
        item.Ean = value.Ean;
        item.ShortCode = value.ShortCode;
        item.Description = value.Description;
        item.FlagSB = value.FlagSB;
        item.FlagMat = value.FlagMat;
        item.FlagAt = value.FlagAt;
        item.FlagZub = value.FlagZub;
        item.PartStatus = value.PartStatus;
        item.ReferenceNr = value.ReferenceNr;
        if (F.count(value.StatusInformations) > 0) {
            for (KeyValueItem_V1 s : value.StatusInformations) {
                // The map returned by F.put is assigned back on every iteration, so the item keeps
                // whatever map F.put hands back, including the first one.
                item.StatusInformations = F.put(item.StatusInformations, s.Key, s.Value);
            }
        }

        // Memo lines become one CRLF-separated string, e.g. ["a","b"] gives "a\r\nb", stored after
        // the status entries.
        if (F.count(value.Memo) > 0)
            item.StatusInformations = F.put(item.StatusInformations, "DATA-MEMO", Utils.join(value.Memo, "\r\n"));

        item.DepositArticles = convertItems(value.DepositArticles, defaultCurrencyCode, hideZeroQuantities);
        item.IsBlockReturn = value.IsBlockReturn;
        return item;
    }

    private static AvailState convert(AvailState_V1 value) {
        if (value == null)
            return null;

        AvailState availState = new AvailState();
        availState.AvailDescription = value.AvailDescription;
        availState.AvailIconUrl = value.AvailIconUrl;
        // The numeric state code is narrowed to short before the EErpAvailabilityStatus lookup.
        availState.Availstate = EErpAvailabilityStatus.get(value.Availstate.shortValue());

        return availState;
    }

    /**
     * Flattens the locations: each input location contributes one Location per quantity entry, so
     * locations with three and one quantities yield four entries. A location without a quantity
     * list returns null and adds nothing. A null list gives null, while an empty list gives an
     * empty list.
     */
    private static List<Location> convertLocations(List<Location_V1> value, boolean hideZeroQuantities) {
        if (value == null)
            return null;

        List<Location> rv = new ArrayList<>();
        for (Location_V1 item : value) {
            List<Location> itm = convert(item, hideZeroQuantities);
            if (itm != null)
                rv.addAll(itm);
        }
        return rv;
    }

    /**
     * Produces one Location per Quantity_V1. Each repeats the location's id, name and title, but
     * carries its own description, quantity text, availability and delivery time.
     */
    private static List<Location> convert(Location_V1 value, boolean hideZeroQuantities) {
        // fix Lagerort Beschreibung wenn Titel gleich der Beschreibung
        if (value == null)
            return null;

        List<Location> rv = null;
        if (value.Quantities != null) {
            rv = new ArrayList<>(F.count(value.Quantities));
            for (Quantity_V1 q : value.Quantities) {
                Location location = new Location();
                location.Id = value.Id;
                // The name defaults to the id. With a name present it becomes "id name", e.g. Id
                // "L1" and Name "Main" give "L1 Main", and a null id gives " Main" with a leading
                // space.
                location.Name = value.Id;
                if (null != value.Name) {
                    location.Name = String.format("%s %s", F.defaultIfNull(location.Id, ""), value.Name);
                    // A description equal to the name is cleared on the input object, so the
                    // title falls back to the composed name rather than repeating it.
                    if (value.Name.equals(value.Description))
                        value.Description = null;
                }
                // Because a description equal to the name was cleared above, the title here
                // becomes "L1 Main" rather than just "Main".
                location.Title = F.defaultIfNullOrEmpty(value.Description, location.Name);
                location.Description = q.Description;
                Integer iQty = F.toInteger(q.Value);

                // When zeros are hidden, a zero or null count is dropped, so only the unit text
                // remains.
                if (hideZeroQuantities && F.defaultIfNull(iQty, 0) == 0)
                    iQty = null;

                // A non-empty packing unit takes precedence over the quantity unit.
                String itmOrigUnit = F.defaultIfNullOrEmpty(q.PackingUnit, q.QuantityUnit);

                // The text is "count unit" (5 and "pcs" give "5 pcs"). It is the unit alone when
                // the count is missing or hidden, and the count alone when no unit is known.
                if (itmOrigUnit != null) {
                    if (iQty != null)
                        location.Quantity = String.format("%s %s", iQty, itmOrigUnit);
                    else
                        location.Quantity = itmOrigUnit;
                } else
                    location.Quantity = F.toString(iQty);

                if (q.AvailState != null) {
                    location.AvailabilityDescription = q.AvailState.AvailDescription;
                    location.AvailabilityIcon = q.AvailState.AvailIconUrl;
                }
                location.ExpectedDeliveryTime = q.ExpectedDeliveryTime;
                rv.add(location);
            }

            return rv;
        } else
            return null;
    }

    private static List<Quantity> convertQuantities(List<Quantity_V1> value) {
        return F.translateNotNull(value, FastCalcArticleConverter::convert);
    }

    private static Quantity convert(Quantity_V1 value) {
        if (value == null)
            return null;

        Quantity quantity = new Quantity();
        quantity.Description = value.Description;
        // The web-service value is converted with F.toInteger.
        quantity.Value = F.toInteger(value.Value);
        quantity.Memo = value.Memo;

        return quantity;
    }

    private static List<Price> convertPrices(List<Price_V1> value, String defaultCurrencyCode) {
        return F.translateNotNull(value, defaultCurrencyCode, FastCalcArticleConverter::convert);
    }

    private static Price convert(Price_V1 value, String defaultCurrencyCode) {
        if (value == null)
            return null;

        Price price = new Price();
        // The description is resolved through ErpConverter from the inherited static app context,
        // not from the raw price fields.
        price.Description = ErpConverter.getPriceDescription(getStaticAppContext(), value);
        price.PriceCode = value.PriceCode;
        price.TaxIncluded = value.TaxIncluded;
        price.VAT = value.VAT;
        price.Value = value.Value;
        // A price without a currency code, or with an empty one, gets the default currency passed
        // down from the caller.
        price.CurrencyCode = F.defaultIfNullOrEmpty(value.CurrencyCode, defaultCurrencyCode);

        return price;
    }

    private static List<GenericPart> convertGenericParts(List<GenericPart_V1> value) {
        return F.translateNotNull(value, FastCalcArticleConverter::convert);
    }

    private static GenericPart convert(GenericPart_V1 value) {
        if (value == null)
            return null;

        GenericPart part = new GenericPart();
        part.GenericPartNr = value.GenericPartNr;
        part.Description = value.Description;

        return part;
    }

    /**
     * Fills ErpData from an Item_V1 together with the app context's configuration. When value is
     * non-null, context must be non-null because its config is read below. IsCompleteHint is set
     * to true for every non-null input.
     */
    public static ErpData convertErpData(Item_V1 value, AppContext context) {
        if (value == null)
            return null;

        ErpData erpData = new ErpData();

        ErpConverter.setErpDataPricesFromV1(erpData, value.Prices);

        // The requested quantity wins; only without it is the first listed quantity's value used.
        if (value.RequestedQuantity != null)
            erpData.Quantity = F.toInteger(value.RequestedQuantity.Value);
        else if (value.Quantities != null && !value.Quantities.isEmpty())
            erpData.Quantity = F.toInteger(value.Quantities.get(0).Value);

        erpData.Division = getQuantityDivision(value);

        if (value.AvailState != null) {
            erpData.AvailIconUrl = value.AvailState.AvailIconUrl;
            erpData.AvailDescription = value.AvailState.AvailDescription;
            // Availability is set here on ErpData and again, through convert, on erpData.Item.
            erpData.Availability = EErpAvailabilityStatus.get(value.AvailState.Availstate.shortValue());
        }

        // The currency default and the hide-zero setting come from the configuration, so the item
        // tree is shaped by the user's settings.
        String defaultCurrencyCode = context.getConfig().getDefaultCurrencyCode();
        boolean hideZeroQuantities = context.getConfig().getUserConfig().hideQuantityOfStockLocationIfZero();

        erpData.Item = convert(value, defaultCurrencyCode, hideZeroQuantities);
        // The memo is read from the converted Item, so this must stay after the conversion on the
        // line above.
        erpData.Memo = ErpConverter.getMemo(erpData.Item);

        // Status entries are copied onto ErpData separately from the copy that convert puts on the
        // Item.
        if (F.count(value.StatusInformations) > 0) {
            for (KeyValueItem_V1 i : value.StatusInformations) {
                erpData.StatusInformations = F.put(erpData.StatusInformations, i.Key, i.Value);
            }
        }

        erpData.IsCompleteHint = true;

        return erpData;
    }

    /**
     * Returns the first quantity's Division, defaulting to 1. A zero division with MaxQuantity
     * exactly 999999 falls back to MinQuantity: Division 0, Max 999999 and Min 4 give 4. Division
     * 0 with Max 100 stays 0 and then becomes 1 on the last line.
     */
    private static int getQuantityDivision(Item_V1 item) {
        int div = 1;
        if (item != null && F.count(item.Quantities) > 0) {
            Quantity_V1 q = item.Quantities.get(0);

            div = F.defaultIfNull(F.toInteger(q.Division), 1);

            if (div == 0 && q.MaxQuantity != null
                    && q.MaxQuantity == 999999d) {
                div = F.defaultIfNull(F.toInteger(q.MinQuantity), 1);
            }
        }
        // A remaining 0 is replaced by 1; without quantities the result is 1.
        return F.defaultIfEquals(div, 0, 1);
    }

    /**
     * Both settings travel through one ArrayKey and are unpacked by index: 0 is the currency code
     * and 1 is the hide-zero flag. Changing the order here means changing both the constructor and
     * the lambda.
     */
    private static List<Item> convertItems(List<Item_V1> value, String defaultCurrencyCode, boolean hideZeroQuantities) {
        return F.translateNotNull(value,
                new ArrayKey(defaultCurrencyCode, hideZeroQuantities),
                (v, k) -> convert(v, (String) ArrayKey.get(k, 0), ((Boolean) ArrayKey.get(k, 1)).booleanValue()));
    }

    public static Article convert(Article_V3 value) {
        Article article = new Article();
        // The helper runs on the input before anything is copied, so every field read below sees
        // its changes.
        de.brilevia.modules.articles.Helper.fixArticleAttributes(AppContextProvider.getStaticAppContext(), value);

        // Missing numeric ids default to 0 and missing existence flags to false.
        article.GenArtNr = F.defaultIfNull(value.GenArtNr, 0L);
        article.GenBez = value.GenBez;
        article.VknId = value.VknId;
        article.EArtNr = value.EArtNr;
        article.ArtNr = F.defaultIfNull(value.IArtNr, 0L);
        article.ArtBez = value.ArtBez;
        article.ArtStat = value.ArtStat.shortValue();
        article.KzAt = value.KzAt;
        article.KzMat = value.KzMat;
        article.KzSb = value.KzSb;
        article.KzZub = value.KzZub;
        article.EinspBez = value.EinspBez;
        article.EinspNr = value.EinspNr;
        article.Thumb = value.Thumb;
        article.OeList = value.OeList;
        article.ExistsStckl = F.defaultIfNull(value.ExistsStckl, false);
        article.ExistsZub = F.defaultIfNull(value.ExistsZub, false);

        // Options are computed from the raw V1 attribute and reference lists, not from the
        // converted ones.
        article.Options = convert(value.Options, value.Attributes, value.VknAttributes, value.References);
        article.Infos = convertInfos(value.ArticleInfo);
        article.VehicleInfos = convertInfos(value.VknInfo);
        article.Attributes = convertAttributes(value.Attributes);
        article.VehicleAttributes = convertAttributes(value.VknAttributes);
        article.References = convertReferences(value.References);
        article.HArtInformationen = F.translateNotNull(value.HArtInformationen, FastCalcArticleConverter::hartConvert);
        article.HArtVknInformationen = F.translateNotNull(value.HArtVknInformationen, FastCalcArticleConverter::hartConvert);
        // An empty HArtNr is stored as null, the same as a missing one.
        article.KArtNr = F.defaultIfNullOrEmpty(value.HArtNr, null);

        return article;
    }

    private static List<ArticleAttribute> convertAttributes(List<ArticleAttribute_V1> value) {
        return F.translateNotNull(value, FastCalcArticleConverter::convert);
    }

    private static ArticleAttribute convert(ArticleAttribute_V1 value) {
        ArticleAttribute attribute = new ArticleAttribute();
        attribute.Nr = value.Nr;
        attribute.ShortDescription = value.ShortDescription;
        attribute.Description = value.Description;
        attribute.Value = value.Value;
        attribute.Unit = value.Unit;
        // The IMS state code is turned into an enum through EImsModState_V1.get.
        attribute.ImsModState = EImsModState_V1.get(value.EImsModState_V1);
        attribute.ImsHighlight = value.ImsHighlight;

        return attribute;
    }

    private static List<ArticleInfo> convertInfos(List<ArticleInfo_V1> value) {
        return F.translateNotNull(value, FastCalcArticleConverter::convert);
    }

    public static ArticleInfo convert(ArticleInfo_V1 value) {
        ArticleInfo info = new ArticleInfo();
        info.Text = value.InfoText;
        info.Article = value.InfoArtBez;
        info.EInfoArt = value.EInfoArt;

        return info;
    }

    /**
     * References are grouped by the ERefType resolved from each reference's type code, and each
     * one is converted as it is grouped.
     */
    private static Map<ERefType, List<ArticleReference>> convertReferences(List<ArticleReference_V1> value) {
        return Utils.groupTranslateListNotNull(value, v -> ERefType.get(v.ERefType),
                FastCalcArticleConverter::convert);
    }

    public static ArticleReference convert(ArticleReference_V1 value) {
        ArticleReference reference = new ArticleReference();
        reference.RefNr = value.RefNr;
        reference.RefType = ERefType.get(value.ERefType);
        reference.RefTypeBez = value.RefTypeBez;
        reference.HerstID = value.HerstID;
        reference.HerstBez = value.HerstBez;
        reference.RefParam = value.RefParam;
        reference.ImsState = EImsModState_V1.get(value.EImsModState_V1);

        return reference;
    }

    /**
     * Returns null only when there are no options and nothing is wholesaler-modified. An article
     * with modified attributes but no options still gets an options object, with only
     * ModifiedByWholesaler set.
     */
    public static ArticleOptions convert(HArtOptions_V1 value,
                                         List<ArticleAttribute_V1> attributes,
                                         List<ArticleAttribute_V1> vknAttributes,
                                         List<ArticleReference_V1> references) {
        boolean modifiedByWholesaler = isModifiedByWholesaler(attributes, vknAttributes, references);

        if (value == null && !modifiedByWholesaler)
            return null;

        ArticleOptions options = new ArticleOptions();

        if (value != null) {
            options.ShowInArticleList = value.ShowInArticleList;
            options.Blocked = value.Blocked;
            options.IgnoreInSearch = value.IgnoreInSearch;
            options.Highlight = value.Highlight;
            options.AddedByWholesaler = value.AddedByWholesaler;
        }

        options.ModifiedByWholesaler = modifiedByWholesaler;
        return options;
    }

    /**
     * Rebuilds a minimal Article from a converted Item. It takes the first generic part, the first
     * EAN and the first reference number, and stores the flags as strings through F.toString. The
     * short code goes into EinspBez and a missing supplier id becomes 0.
     */
    public static Article convert(Item value) {
        if (value == null)
            return null;

        Article article = new Article();
        article.KArtNr = value.TraderPartNr;
        article.EArtNr = value.PartNr;
        article.EinspNr = F.defaultIfNull(value.SupplierId, 0L);
        if (value.GenericPart != null && !value.GenericPart.isEmpty()) {
            article.GenArtNr = value.GenericPart.get(0).GenericPartNr;
            article.GenBez = value.GenericPart.get(0).Description;
        }

        if (value.Ean != null && !value.Ean.isEmpty())
            article.EANr = value.Ean.get(0);

        article.ArtBez = value.Description;
        // A missing part status becomes status 0.
        article.ArtStat = F.defaultIfNull(value.PartStatus, (short) 0);
        article.KzAt = F.toString(value.FlagAt);
        article.KzMat = F.toString(value.FlagMat);
        article.KzSb = F.toString(value.FlagSB);
        article.KzZub = F.toString(value.FlagZub);
        article.EinspBez = value.ShortCode;
        if (value.ReferenceNr != null && !value.ReferenceNr.isEmpty())
            article.OeList = value.ReferenceNr.get(0);
        return article;
    }

    /**
     * True when any attribute or vehicle attribute, or any reference of one of the four listed
     * types, has a non-null IMS state other than NotModified. References of other types are
     * ignored, and the check stops at the first match.
     */
    private static boolean isModifiedByWholesaler(List<ArticleAttribute_V1> attributes,
                                                  List<ArticleAttribute_V1> vknAttributes,
                                                  List<ArticleReference_V1> references) {
        return isImsStateModifiedAttributes(attributes) ||
                isImsStateModifiedAttributes(vknAttributes) ||
                isImsStateModifiedReferences(references,
                        ERefType.Gebrauchsnummer,
                        ERefType.EANNummer,
                        ERefType.Ersatzartikel,
                        ERefType.Alternativartikelnummer);
    }

    private static boolean isImsStateModifiedAttributes(List<ArticleAttribute_V1> attributes) {
        if (attributes != null) {
            for (ArticleAttribute_V1 attribute : attributes) {
                if (attribute.EImsModState_V1 != null && attribute.EImsModState_V1 != EImsModState_V1.NotModified.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isImsStateModifiedReferences(List<ArticleReference_V1> references, ERefType... refTypes) {
        if (references != null) {
            List<ERefType> refTypesList = Arrays.asList(refTypes);
            for (ArticleReference_V1 reference : references) {
                // The reference type is resolved first, so a reference of another type never
                // counts, whatever its state.
                if (refTypesList.contains(ERefType.get(reference.ERefType)) && reference.EImsModState_V1 != null && reference.EImsModState_V1 != EImsModState_V1.NotModified.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies only the label and the text into the internal HArtInfo_V1 type of the same name.
     */
    private static de.brilevia.object.common.hArtInfo.HArtInfo_V1 hartConvert(HArtInfo_V1 value) {
        de.brilevia.object.common.hArtInfo.HArtInfo_V1 hartInfo = new de.brilevia.object.common.hArtInfo.HArtInfo_V1();
        hartInfo.InfoBez = value.InfoBez;
        hartInfo.InfoText = value.InfoText;
        return hartInfo;
    }

    /**
     * The generic article number and name come from the caller's arguments rather than from value;
     * a null number becomes 0. Options, infos and references are not set by this method.
     */
    public static Article convert(CalcArticle value, Long genArtNr, String genArtBezeichnung) {
        Article article = new Article();
        article.GenArtNr = F.defaultIfNull(genArtNr, 0L);
        article.GenBez = genArtBezeichnung;
        article.VknId = value.VknId;
        article.EArtNr = value.SupplierArtNr;
        article.ArtNr = F.defaultIfNull(value.IArtNr, 0L);
        article.EinspBez = value.SupplierName;
        article.EinspNr = value.SupplierId;
        article.Thumb = value.Img;
        article.Attributes = convertAttributes(value.Attributes);
        article.VehicleAttributes = convertAttributes(value.VknAttributes);
        article.KArtNr = F.defaultIfNullOrEmpty(value.HArtNr, null);

        return article;
    }
}

/*
 * Turns article records from the service, either an Article_V3 with its attributes, infos and
 * references or an ERP Item, into the app's Article model. The single-object convert overloads
 * copy fields one to one and replace null numbers and flags with 0 or false, while the list
 * helpers map every element through the matching convert. ArticleOptions is built only when option
 * data exists or a wholesaler modification shows up in the attributes, vehicle attributes or
 * selected reference types. All methods are static and share no state.
 */
package de.brilevia.repository.converters;

import de.brilevia.app.AppContextProvider;
import de.brilevia.core.F;
import de.brilevia.modules.articleDetail.repository.data.ArticleAttribute;
import de.brilevia.modules.articleDetail.repository.data.ArticleInfo;
import de.brilevia.modules.articleDetail.repository.data.ArticleOptions;
import de.brilevia.modules.articleDetail.repository.data.ArticleReference;
import de.brilevia.modules.articles.Helper;
import de.brilevia.modules.erp.repository.data.Item;
import de.brilevia.object.Article;
import de.brilevia.object.common.EImsModState.EImsModState_V1;
import de.brilevia.object.common.article.Article_V3;
import de.brilevia.object.common.articleAttribute.ArticleAttribute_V1;
import de.brilevia.object.common.articleInfo.ArticleInfo_V1;
import de.brilevia.object.common.articleReference.ArticleReference_V1;
import de.brilevia.object.common.articleReference.ERefType;
import de.brilevia.object.common.hArtOptions.HArtOptions_V1;
import de.brilevia.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ArticleConverter {
    /**
     * Entry point for whole result lists; each element goes through convert(Article_V3).
     */
    public static List<Article> convertV3(List<Article_V3> articles){
        return F.translateNotNull(articles, new F.Function<Article_V3, Article>() {
            @Override
            public Article perform(Article_V3 article) {
                return convert(article);
            }
        });
    }

    public static Article convert(Article_V3 articleV3) {
        Article article = new Article();

        // Runs on the source object before any field is read, so the copied attributes and images
        // already reflect whatever the helper changed.
        Helper.fixArticleAttributes(AppContextProvider.getStaticAppContext(), articleV3);

        // A missing generic article number becomes 0, for example GenArtNr null gives 0L; IArtNr
        // is handled the same way for ArtNr.
        article.GenArtNr = F.defaultIfNull(articleV3.GenArtNr, 0L);
        article.GenBez = articleV3.GenBez;
        article.VknId = articleV3.VknId;

        article.EArtNr = articleV3.EArtNr;
        article.ArtNr = F.defaultIfNull(articleV3.IArtNr, 0L);
        article.ArtBez = articleV3.ArtBez;
        article.ArtStat = articleV3.ArtStat;

        article.KzAt = articleV3.KzAt;
        article.KzMat = articleV3.KzMat;
        article.KzSb = articleV3.KzSb;
        article.KzZub = articleV3.KzZub;

        article.EinspBez = articleV3.EinspBez;
        article.EinspNr = articleV3.EinspNr;

        article.Thumb = articleV3.Thumb;

        article.Images = Helper.getImages(articleV3);

        article.OeList = articleV3.OeList;

        article.ExistsStckl = F.defaultIfNull(articleV3.ExistsStckl, false);
        article.ExistsZub = F.defaultIfNull(articleV3.ExistsZub, false);

        // Options are derived from the raw attribute and reference lists, not the converted ones,
        // and stay null when there are neither options nor wholesaler changes.
        article.Options = convert(articleV3.Options, articleV3.Attributes, articleV3.VknAttributes, articleV3.References);
        article.Infos = convertInfos(articleV3.ArticleInfo);
        article.VehicleInfos = convertInfos(articleV3.VknInfo);

        article.Attributes = convertAttributes(articleV3.Attributes);
        article.VehicleAttributes = convertAttributes(articleV3.VknAttributes);
        article.References = convertReferences(articleV3.References);

        article.HArtInformationen = articleV3.HArtInformationen;
        article.HArtVknInformationen = articleV3.HArtVknInformationen;

        // These helpers take the finished Article, so they must stay after Thumb and Images are
        // assigned, otherwise those assignments would overwrite their changes.
        Helper.fixArticleThumbFromIMS(article);
        Helper.removeImagesFromIMS(article);

        article.KArtNr = F.defaultIfNullOrEmpty(articleV3.HArtNr, null);

        return article;
    }

    public static List<ArticleAttribute> convertAttributes(List<ArticleAttribute_V1> articleAttributes){
        return F.translateNotNull(articleAttributes, new F.Function<ArticleAttribute_V1, ArticleAttribute>(){
            @Override
            public ArticleAttribute perform(ArticleAttribute_V1 articleAttribute) {
                return convert(articleAttribute);
            }
        });
    }

    /**
     * Besides the plain values, the IMS modification state and highlight are copied, the same
     * state that isImsStateModifiedAttributes tests.
     */
    public static ArticleAttribute convert(ArticleAttribute_V1 articleAttributeV1) {
        ArticleAttribute articleAttribute = new ArticleAttribute();

        articleAttribute.Nr = articleAttributeV1.Nr;
        articleAttribute.ShortDescription = articleAttributeV1.ShortDescription;
        articleAttribute.Description = articleAttributeV1.Description;
        articleAttribute.Value = articleAttributeV1.Value;
        articleAttribute.Unit = articleAttributeV1.Unit;
        articleAttribute.ImsModState = articleAttributeV1.EImsModState_V1;
        articleAttribute.ImsHighlight = articleAttributeV1.ImsHighlight;

        return articleAttribute;
    }

    public static List<ArticleInfo> convertInfos(List<ArticleInfo_V1> articleInfos){
        return F.translateNotNull(articleInfos, new F.Function<ArticleInfo_V1, ArticleInfo>() {
            @Override
            public ArticleInfo perform(ArticleInfo_V1 articleInfo) {
                return convert(articleInfo);
            }
        });
    }

    /**
     * Field names differ between the models: InfoText becomes Text and InfoArtBez becomes Article.
     */
    public static ArticleInfo convert(ArticleInfo_V1 articleInfoV1) {
        ArticleInfo articleInfo = new ArticleInfo();

        articleInfo.Text = articleInfoV1.InfoText;
        articleInfo.Article = articleInfoV1.InfoArtBez;
        articleInfo.EInfoArt = articleInfoV1.EInfoArt;

        return articleInfo;
    }

    /**
     * Groups the converted references by ERefType: the first function supplies the key and the
     * second converts the value, so two Gebrauchsnummer references end up in one list under that
     * key.
     */
    public static Map<ERefType, List<ArticleReference>> convertReferences(List<ArticleReference_V1> references){
        return Utils.groupTranslateListNotNull(references, new Utils.Function<ArticleReference_V1, ERefType>() {
            @Override
            public ERefType perform(ArticleReference_V1 argument) {
                return argument.ERefType;
            }
        }, new Utils.Function<ArticleReference_V1, ArticleReference>() {
            @Override
            public ArticleReference perform(ArticleReference_V1 argument) {
                return convert(argument);
            }
        });
    }

    public static ArticleReference convert(ArticleReference_V1 articleReferenceV1){
        ArticleReference articleReference = new ArticleReference();

        articleReference.RefNr = articleReferenceV1.RefNr;
        articleReference.RefType = articleReferenceV1.ERefType;
        articleReference.RefTypeBez = articleReferenceV1.RefTypeBez;
        articleReference.HerstID = articleReferenceV1.HerstID;
        articleReference.HerstBez = articleReferenceV1.HerstBez;
        articleReference.RefParam = articleReferenceV1.RefParam;
        articleReference.ImsState = articleReferenceV1.EImsModState_V1;

        return articleReference;
    }

    /**
     * Returns null only when artOptions is null and nothing was modified; otherwise an object is
     * built, with the five option fields left unset if artOptions is null. Example: no options but
     * one attribute in a state other than NotModified gives an ArticleOptions whose
     * ModifiedByWholesaler alone is true.
     */
    public static ArticleOptions convert(HArtOptions_V1 artOptions, List<ArticleAttribute_V1> attributes, List<ArticleAttribute_V1> vknAttributes, List<ArticleReference_V1> references){
        boolean isModifiedByWholesaler = isModifiedByWholesaler(attributes, vknAttributes, references);
        if (artOptions == null && !isModifiedByWholesaler){
            return null;
        }
        ArticleOptions articleOptions = new ArticleOptions();
        if (artOptions != null) {
            articleOptions.ShowInArticleList = artOptions.ShowInArticleList;
            articleOptions.Blocked = artOptions.Blocked;
            articleOptions.IgnoreInSearch = artOptions.IgnoreInSearch;
            articleOptions.Highlight = artOptions.Highlight;
            articleOptions.AddedByWholesaler = artOptions.AddedByWholesaler;
        }
        articleOptions.ModifiedByWholesaler = isModifiedByWholesaler;

        return articleOptions;
    }

    /**
     * ERP items carry lists where Article holds single values, so only the first GenericPart, Ean
     * and ReferenceNr entry is used, and null or empty lists leave those fields untouched. A
     * missing SupplierId gives EinspNr 0 and a missing PartStatus gives ArtStat 0.
     */
    public static Article convert(Item item){
        if (item == null) return null;
        Article article = new Article();
        article.KArtNr = item.TraderPartNr;
        article.EArtNr = item.PartNr;
        article.EinspNr = F.defaultIfNull(item.SupplierId, 0L);
        if (item.GenericPart != null && !item.GenericPart.isEmpty()){
            article.GenArtNr = item.GenericPart.get(0).GenericPartNr;
            article.GenBez = item.GenericPart.get(0).Description;
        }
        if (item.Ean != null && !item.Ean.isEmpty()){
            article.EANr = item.Ean.get(0);
        }
        article.ArtBez = item.Description;
        article.ArtStat = F.defaultIfNull(item.PartStatus, (short)0);
        article.KzAt = F.toString(item.FlagAt);
        article.KzMat = F.toString(item.FlagMat);
        article.KzSb = F.toString(item.FlagSB);
        article.KzZub = F.toString(item.FlagZub);
        article.EinspBez = item.ShortCode;
        if (item.ReferenceNr != null && !item.ReferenceNr.isEmpty()){
            article.OeList = item.ReferenceNr.get(0);
        }
        return article;
    }

    /**
     * True when any attribute in either list, or any reference of the four listed types, carries a
     * modification state; the checks short-circuit, so references are only scanned when no
     * attribute is modified.
     */
    private static boolean isModifiedByWholesaler(List<ArticleAttribute_V1> attributes, List<ArticleAttribute_V1> vknAttributes, List<ArticleReference_V1> references){
        return isImsStateModifiedAttributes(attributes)
                || isImsStateModifiedAttributes(vknAttributes)
                || isImsStateModifiedReferences(references, ERefType.Gebrauchsnummer, ERefType.EANNummer, ERefType.Ersatzartikel, ERefType.Alternativartikelnummer);
    }

    private static boolean isImsStateModifiedAttributes(List<ArticleAttribute_V1> attributes){
        if (attributes != null){
            for (ArticleAttribute_V1 attribute : attributes) {
                // A null state counts the same as NotModified; any other value marks the attribute
                // as changed.
                if (attribute.EImsModState_V1 != null && attribute.EImsModState_V1 != EImsModState_V1.NotModified) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isImsStateModifiedReferences(List<ArticleReference_V1> references, ERefType... refTypes){
        if (references != null){
            List<ERefType> types = Arrays.asList(refTypes);
            for (ArticleReference_V1 ref : references) {
                // References of other types are ignored even when modified, so a changed reference
                // whose type is not among the four passed types still yields false here.
                if (types.contains(ref.ERefType) && ref.EImsModState_V1 != null && ref.EImsModState_V1 != EImsModState_V1.NotModified){
                    return true;
                }
            }
        }
        return false;
    }
}

package de.brilevia.modules.articles;

import de.brilevia.app.AppContext;
import de.brilevia.object.Article;
import de.brilevia.object.common.article.Article_V3;
import de.brilevia.object.common.articleAttribute.ArticleAttribute_V1;

import java.util.ArrayList;
import java.util.List;

/** Rules for articles as the server answers them. */
public class Helper {
	/** An attribute without a short description is labelled by its description. */
	public static void fixArticleAttributes(AppContext appContext, Article_V3 article) {
		if (article.Attributes == null) return;
		for (ArticleAttribute_V1 attribute : article.Attributes)
			if (attribute.ShortDescription == null) attribute.ShortDescription = attribute.Description;
	}

	/** The same rule for an article of the V4 services. */
	public static void fixArticleAttributes(AppContext appContext, de.brilevia.ws.v4.Common.Article.Article_V3 article) {
		if (article.Attributes == null) return;
		for (de.brilevia.ws.v4.Common.ArticleAttribute.ArticleAttribute_V1 attribute : article.Attributes)
			if (attribute.ShortDescription == null) attribute.ShortDescription = attribute.Description;
	}

	/** The article's images, else its thumbnail. */
	public static List<String> getImages(Article_V3 article) {
		List<String> images = new ArrayList<>();
		if (article.Images != null) images.addAll(article.Images);
		else if (article.Thumb != null) images.add(article.Thumb);
		return images;
	}

	/** An article without a thumbnail shows its first image. */
	public static void fixArticleThumbFromIMS(Article article) {
		if (article.Thumb == null && article.Images != null && !article.Images.isEmpty()) article.Thumb = article.Images.get(0);
	}

	/** An article the wholesaler blocked shows no images. */
	public static void removeImagesFromIMS(Article article) {
		if (article.Options != null && article.Options.Blocked) {
			article.Thumb = null;
			article.Images = new ArrayList<>();
		}
	}
}

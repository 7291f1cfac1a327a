/*
 * Turns a page of articles into light ERP requests for quantity 1 and hands them to the ERP
 * module's data loader for ContextID_2.
 */
package de.brilevia.ui.view.articleList;

import android.os.Handler;

import de.brilevia.core.F;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.modules.erp.ErpModule;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.object.Article;
import de.brilevia.repository.AsyncDataLoader;

import java.util.ArrayList;
import java.util.List;

/** Loads the prices and availability of a page of articles for quantity 1; the articles keep them. */
public class PricesLoader extends AsyncDataLoader<List<Article>, F.Action<Void>> {
	@Override
	protected F.Action<Void> run(Handler sender, List<Article> articles) throws Exception {
		// A null page loads nothing and answers null, as a finished load does.
		if (articles == null) return null;
		List<ErpLightIn> request = new ArrayList<>();
		for (Article article : articles) request.add(ErpLightIn.fromArticle(article, 1));
		getAppContext().getModule(ErpModule.class).getErpDataLoader(EContextId.ContextID_2).load(request);
		// The answer carries no value; callers only learn that the load ended.
		return null;
	}
}

package de.brilevia.modules.erp.ui;

import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.ui.view.generic.AndroidAware;

/** The ERP block of an article list row; the row has its own buy and info buttons. */
public class ArticleListErpController extends ErpController
{
    public ArticleListErpController(AppContext app, ViewGroup container, Integer kTypNr, AndroidAware aware)
    {
        super(app, container, kTypNr, aware);
    }
}

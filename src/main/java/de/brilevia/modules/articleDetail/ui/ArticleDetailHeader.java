/*
 * Shows the header of an article detail view: it inflates a layout into the container, embeds an
 * ErpController in the erpLayout child, and fills title, subtitle, description and thumbnail from
 * the current Article. The owner passes an article through refresh(Article) or refresh(Article,
 * int), which stores it and redraws the header; until then the container stays hidden. ERP results
 * come back through the ErpController callback, which updates the memo, status hint and divider
 * views and then forwards the current article to onErpDataLoaded. Image taps and basket requests
 * are relayed to listeners set by the owner, and onDestroy drops them.
 */
package de.brilevia.modules.articleDetail.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.ui.ErpController;
import de.brilevia.object.Article;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.ImageLoader;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareStatelessController;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.util.Utils;

public class ArticleDetailHeader extends AndroidAwareStatelessController {

	private F.Action<String> 	onImageSelected;
	private F.Action<Article> 	onErpDataLoaded;
	private F.Action<Article>	onAddArticleToBasket;
	/**
	 * Defaults to 1 and is sent together with the article to the ERP controller on each refresh.
	 */
	private int 				quantity = 1;

	private Article 			article;
	private ErpController 		erpController;

	private Integer 		    kTypNr;
	private boolean 			canAddToBasket;
	private boolean				canOpenErpInfo;
	private boolean 			showTotals;

	public ArticleDetailHeader(AppContext appContext, ViewGroup container, Integer kTypNr, boolean canAddToBasket, boolean canOpenErpInfo, boolean showTotals, AndroidAware androidAware) {
		super(appContext, container, androidAware);
		this.kTypNr = kTypNr;
		this.canAddToBasket = canAddToBasket;
		this.canOpenErpInfo = canOpenErpInfo;
		this.showTotals = showTotals;

		// The flags must be assigned before init, because the ERP controller is built from kTypNr,
		// canAddToBasket and canOpenErpInfo.
		init();
	}

	public ErpController getErpController() {
		return erpController;
	}

	void setOnImageSelected(F.Action<String> value) {
		this.onImageSelected = value;
	}

	public void setOnErpDataLoaded(F.Action<Article> value) {
		this.onErpDataLoaded = value;
	}

	public void setOnAddArticleToBasket(F.Action<Article> onAddArticleToBasket) {
		this.onAddArticleToBasket = onAddArticleToBasket;
	}

	public void setOnErpInformationRequest(F.Action3<Article, ErpData, Integer> onErpInformationRequest) {
		// Delegates to the ERP controller, which exists from construction onward, so this can be
		// called any time after the constructor.
		this.erpController.setOnErpInformationRequest(onErpInformationRequest);
	}

	/**
	 * Makes the item picker visible and returns it.
	 */
	public View getItemPicker() {
		// The view is looked up again and made visible on every call.
		View itemPicker = container.findViewById(R.id.itemPicker);
		itemPicker.setVisibility(View.VISIBLE);
		return itemPicker;
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.article_detail_header, container, true);
		// An anonymous subclass makes the display of total prices follow the showTotals flag given
		// to this header.
		erpController = new ErpController(appContext, (ViewGroup) container.findViewById(R.id.erpLayout), kTypNr, canAddToBasket, canOpenErpInfo, getAndroidAware()) {
			@Override
			protected boolean showTotalPrices() {
				return ArticleDetailHeader.this.showTotals;
			}
		};

		// Hides the container until an article is supplied through refresh.
		clear();

		initEventListeners();
	}

	private void initEventListeners() {
		container.findViewById(R.id.frame_image).setOnClickListener(view -> {
			if (onImageSelected != null) {
				// The title text is passed as the image label, falling back to the subtitle when
				// it is empty. For example, with KArtNr set and dealer part numbers hidden, the
				// title is "" and the subtitle "E1 Filter" is passed.
				CharSequence text = Utils.ViewHolder.<TextView>get(container, R.id.title).getText();
                if(TextUtils.isEmpty(text))
                    text = Utils.ViewHolder.<TextView>get(container, R.id.subtitle).getText();

                onImageSelected.perform(String.valueOf(text));
            }
		});

		// The ERP controller's article and data are ignored; the header's current article is
		// forwarded instead.
		erpController.setOnAddArticleToBasket((erpArticle, erpData) -> {
			if(onAddArticleToBasket != null)
				onAddArticleToBasket.perform(article);
		});

		// The views are updated before the owner is told, so the listener already sees the new ERP
		// state.
		erpController.setOnErpDataLoaded((controller, erpData)-> {
			setErpViews(erpData);
			if(onErpDataLoaded != null)
				onErpDataLoaded.perform(article);
		});
	}

	public void refresh(Article article) {
		refresh(article, 1);
	}

	public void refresh(Article article, int quantity) {
		// clear nulls the article and hides the container, and refresh shows it again only for a
		// non-null article, so passing null leaves the header hidden.
		clear();

		this.article = article;
		this.quantity = quantity;

		refresh();

	}

	private void clear(){
		this.article = null;
		F.setViewVisibility(container, false);
	}

	@Override
	public void refresh() {
		if(article == null)
			return;

		F.setViewVisibility(container, true);
		erpController.refresh(ErpLightIn.fromArticle(article, quantity));
		// Divider follows hasBasket here, but setErpViews later sets it from whether ERP data
		// arrived, and that later call wins.
		F.setViewVisibility(Utils.ViewHolder.get(container, R.id.divider), erpController.hasBasket);

		//title / subtitle
		String title = null, subtitle = null;
		// With KArtNr "K1", EArtNr "E1" and ArtBez "Filter", the title is "K1" and the subtitle
		// "E1 Filter". Without KArtNr, the title is "E1" and the subtitle "Filter". When ArtBez is
		// also missing, the title is null and the subtitle "E1".
		if(article.KArtNr != null){
			title = appContext.getConfig().getUserConfig().getHideDealerPartNumber() ? "" : article.KArtNr;
			subtitle = article.ArtBez != null ? String.format("%s %s", article.EArtNr, article.ArtBez) : article.EArtNr;
		}else{
			if(article.ArtBez != null) {
				title = article.EArtNr;
				subtitle = article.ArtBez;
			} else {
				subtitle = article.EArtNr;
			}
		}

		((TextView)Utils.ViewHolder.get(container, R.id.title)).setText(title);
		((TextView)Utils.ViewHolder.get(container, R.id.subtitle)).setText(subtitle);

		//description
		((TextView)container.findViewById(R.id.description)).setText(article.EinspBez);

		//image
		ImageView image = container.findViewById(R.id.image);
		// The ripple foreground is added only when a thumbnail exists; otherwise the image shows
		// the not_found drawable directly.
		if(!TextUtils.isEmpty(article.Thumb)) {
            ImageLoader.load(article.Thumb,
                    image,
                    R.drawable.not_found,
                    R.drawable.wait);
			FrameLayout frameLayout = Utils.ViewHolder.get(container, R.id.frame_image);
			frameLayout.setForeground(getContext().getResources().getDrawable(R.drawable.ripple_transparent));
		}
        else
        	image.setImageResource(R.drawable.not_found);
	}

	private void setErpViews(ErpData erpData){
        // The hint views are touched only when the client config enables them; null ERP data
        // passes null text to both.
        if(appContext.getConfig().getClientConfig().showHighlightErpInfo()) {
            F.setTextOrHide(Utils.ViewHolder.get(container, R.id.memoHint), erpData == null ? null : erpData.getMemoHint());
            F.setTextOrHide(Utils.ViewHolder.get(container, R.id.statusInformationHint), erpData == null ? null : erpData.getStatusInformationHint(getContext()));
        }

        if(appContext.getRights().isMatthies()){
            TextView matthiesMemo = Utils.ViewHolder.get(container, R.id.matthies_memo);
            F.setTextOrHide(matthiesMemo, erpData != null ? erpData.Memo : null);

            // The memo gets the matthies_available colour only when the availability code is 1;
            // any other code, missing availability or null data gives Yellow.
            if(erpData != null && erpData.Availability != null && erpData.Availability.getCode() == 1)
                matthiesMemo.setBackgroundColor(getContext().getResources().getColor(R.color.matthies_available));
            else
                matthiesMemo.setBackgroundColor(getContext().getResources().getColor(R.color.Yellow));
        }

        F.setViewVisibility(container.findViewById(R.id.divider), erpData != null);

    }

	@Override
	protected void onDestroy() {
		// Destroys the child ERP controller and releases the owner's listeners.
		Controller.destroy(erpController);

		onImageSelected = null;
		onAddArticleToBasket = null;
		onErpDataLoaded = null;
	}
}

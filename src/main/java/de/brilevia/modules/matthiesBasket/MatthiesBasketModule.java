package de.brilevia.modules.matthiesBasket;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.object.Article;
import de.brilevia.ws.matthies.LabourTimesToBasket;
import de.brilevia.ws.matthies.ToBasket;

import java.util.ArrayList;
import java.util.Collections;

/** The user's basket at Matthies, an outside basket service; articles and labour times go there instead of into the app's basket. */
public class MatthiesBasketModule extends AppModule {
	private String sessionId;

	public MatthiesBasketModule(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
	}

	/** The session the service opened with its first answer; null before. */
	public String getSessionId() {
		return sessionId;
	}

	/** Sends the article to the Matthies basket and shows the service's answer. */
	public void add(Article article, Integer kTypNr, int quantity, ViewGroup container) {
		ToBasket.Nummer item = new ToBasket.Nummer();
		item.ArtNr = article.KArtNr != null ? article.KArtNr : String.valueOf(article.ArtNr);
		item.Menge = quantity;
		item.KTypNr = kTypNr;
		new ToBasketDataLoader().load(item, result -> {
			if (result.Data != null) sessionId = result.Data.SessionId;
			String message = result.Exception != null ? result.Exception.getMessage() : result.Data.Message;
			Toast.makeText(container.getContext(), message, Toast.LENGTH_LONG).show();
		});
	}

	/** Sends the labour time to the Matthies basket and shows the service's answer. */
	public void add(LabourTimesToBasket.Labourtime labourtime, ViewGroup container) {
		new LabourTimesDataLoader().load(new ArrayList<>(Collections.singletonList(labourtime)), result -> {
			if (result.Data != null) sessionId = result.Data.SessionId;
			Toast.makeText(container.getContext(), result.Exception != null ? result.Exception.getMessage() : result.Data.Message, Toast.LENGTH_LONG).show();
		});
	}

	static class LabourTimesDataLoader extends MatthiesBasketDataLoader<ArrayList<LabourTimesToBasket.Labourtime>, LabourTimesToBasket.Response> {
		@Override
		protected LabourTimesToBasket.Response run(Handler handler, ArrayList<LabourTimesToBasket.Labourtime> items) throws Exception {
			return labourTimesToBasket(items);
		}
	}

	static class ToBasketDataLoader extends MatthiesBasketDataLoader<ToBasket.Nummer, ToBasket.Response> {
		@Override
		protected ToBasket.Response run(Handler handler, ToBasket.Nummer item) throws Exception {
			return toBasket(item);
		}
	}
}

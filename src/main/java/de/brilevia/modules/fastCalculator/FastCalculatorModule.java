package de.brilevia.modules.fastCalculator;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.fastCalculator.ui.FastCalculatorScreen;
import de.brilevia.object.Article;
import de.brilevia.object.cars.CatType;
import de.brilevia.teccat.core.R;

/**
 * The fast calculator of a vehicle type: the calculations on offer for its generic articles, and
 * the calculation picked, filled in step by step on the server.
 */
public class FastCalculatorModule extends AppModule {
	/** Raised when an article is picked in an article list opened for a calculation's part. */
	public static class PartPicked {
		public final Article article;

		public PartPicked(Article article) {
			this.article = article;
		}
	}

	public FastCalculatorModule(AppContext appContext) {
		super(appContext);
	}

	public static Object getArgs(ECatalogType catalogType, CatType type) {
		FastCalculatorScreen.State state = new FastCalculatorScreen.State();
		state.catalogType = catalogType;
		state.type = type;
		state.tmaState = new TMA_State(TecCatModule.FastCalculator, catalogType, null, null);
		state.tmaState.type = type;
		return state;
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		FastCalculatorScreen.Fragment.start(context, (FastCalculatorScreen.State) args, context.getString(R.string.textFastCalculator));
	}
}

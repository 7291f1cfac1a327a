package de.brilevia.modules.productGroupSelector;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.loaders.AutocompleteDataLoader;
import de.brilevia.repository.loaders.AutocompleteItem;

import java.util.List;
import de.brilevia.app.module.AppModule;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.productGroupSelector.ui.ProductGroupScreen;
import de.brilevia.object.cars.CatType;
import de.brilevia.teccat.core.R;

/**
 * The product groups: the tree of a vehicle type's catalogue, or the universal-parts and tools
 * trees, down to the articles of a group.
 */
public class ProductGroupSelectorModule extends AppModule {
	public ProductGroupSelectorModule(AppContext appContext) {
		super(appContext);
	}

	/** @param type the vehicle type, or null for the universal-parts and tools trees */
	public static Object getArgs(ECatalogType catalogType, CatType type) {
		ProductGroupScreen.State state = new ProductGroupScreen.State();
		state.catalogType = catalogType;
		state.type = type;
		state.tmaState = new TMA_State(TecCatModule.Catalog, catalogType, null, null);
		state.tmaState.type = type;
		return state;
	}

	/** The suggestions of the autocomplete service for a search in that context (Kotlin's List is read-only, hence the cast). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public IDataLoader<String, List<AutocompleteItem>> getSynonymSearchSuggestionDataLoader(ESearchContext searchContext) {
		return (IDataLoader) new AutocompleteDataLoader(getAppContext().getConfig().getAutocompleteUrl(), searchContext);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		ProductGroupScreen.State state = (ProductGroupScreen.State) args;
		state.treeId = F.toInteger(appContext.getConfig().getUserConfig().getTreeNodeTreeID(state.catalogType));
		ProductGroupScreen.Fragment.start(context, state, context.getString(R.string.textProductGroups));
	}
}

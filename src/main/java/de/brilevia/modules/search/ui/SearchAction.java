package de.brilevia.modules.search.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.modules.search.ModuleParam;
import de.brilevia.modules.search.SearchModule;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.view.generic.Controller;

/** The search action of a page's toolbar: opens the search with the page's context. */
public class SearchAction extends Controller<Controller.EmptyControllerState> {
	final F.Function<Void, Object> args;

	/** @param args the page's search arguments (SearchModule.getArgs), asked for when the action is chosen */
	public SearchAction(AppContext appContext, ViewGroup container, F.Function<Void, Object> args) {
		super(appContext, container);
		this.args = args;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.textSuche).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_search) return false;
		ModuleParam param = (ModuleParam) args.perform(null);
		param.anchor = ((Activity) getContext()).findViewById(R.id.action_search);
		SearchModule.getInstance(appContext).start(appContext, getContext(), param);
		return true;
	}

	@Override
	protected void onDestroy() {
	}

	@Override
	public void refresh() {
	}
}

/*
 * Builds the home screen: an AppHomeMenu in the home container whose catalogue and phone-sales
 * tiles start modules, plus a search action and a settings entry in the options menu. The menu is
 * filled at creation and again on every UserChangedEventArgs event. That event also rebuilds the
 * options menu, so the search items follow the signed-in state. The event handler is registered
 * with this activity as owner; onDestroy removes it by that owner and then destroys the menu.
 */
package de.brilevia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import de.brilevia.app.UserChangedEventArgs;
import de.brilevia.core.F;
import de.brilevia.data.AppHomeMenuItem;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;
import de.brilevia.modules.search.SearchModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.ui.SearchAction;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.productGroupSelector.ProductGroupSelectorModule;
import de.brilevia.modules.settings.SettingsModule;
import de.brilevia.modules.vehicleSelectionModule.VehicleSelectionModule;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.view.AppHomeMenu;
import de.brilevia.ui.view.generic.Controller;

import java.util.List;

/** The launcher: the home menu with the catalogue tiles of the signed-in user. */
public class HomeActivity extends BaseActivity {
	AppHomeMenu menu;
	SearchAction searchAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		menu = new AppHomeMenu(getAppContext(), (ViewGroup) findViewById(R.id.home_container));
		// Universal and Tools catalogues go straight to the product group selector with no
		// preselection; every other catalogue type goes through vehicle selection first.
		menu.onCatalogItemSelected = catalogType -> {
			if (catalogType == ECatalogType.Universal || catalogType == ECatalogType.Tools)
				getAppContext().getModule(ProductGroupSelectorModule.class).start(getAppContext(), this, ProductGroupSelectorModule.getArgs(catalogType, null));
			else
				getAppContext().getModule(VehicleSelectionModule.class).start(getAppContext(), this, VehicleSelectionModule.getArgs(catalogType));
		};
		menu.onPhoneSalesItemSelected = type -> {
			// Admin opens the customer search in the CIS or CRM context, as the user config says;
			// Info opens an external link; any other type does nothing.
			if (type == AppHomeMenuItem.PhoneSalesType.Admin)
				SearchModule.getInstance(getAppContext()).start(getAppContext(), this, SearchModule.getArgs(null,
						getAppContext().getConfig().getUserConfig().isCisCustomerSearch() ? ESearchContext.PhoneSalesCis : ESearchContext.PhoneSalesCrm));
			else if (type == AppHomeMenuItem.PhoneSalesType.Info) {
				List<?> links = getAppContext().getRights().getInfoExternSystemsLinks();
				// The home-page index defaults to 0 when unset, and the first link is the fallback
				// when the lookup at that index yields null. For example, with three links and
				// index 1, the second link's Url is opened.
				CustomerUserModuleMainExternSystem_V2 link = (CustomerUserModuleMainExternSystem_V2) F.defaultIfNull(F.get(links, F.defaultIfNull(getAppContext().getRights().getHomePageLinkIndex(), 0)), links.get(0));
				getAppContext().openExternalApp(new Intent(Intent.ACTION_VIEW, Uri.parse(link.Url)), this);
			}
		};
		// The search action shares the home container with the menu, and its args always pass null
		// for both values, whatever the lambda's argument.
		searchAction = new SearchAction(getAppContext(), (ViewGroup) findViewById(R.id.home_container), a -> SearchModule.getArgs(null, null));
		// A change of user refills the tiles and makes Android call onCreateOptionsMenu again,
		// which adds or drops the search items.
		getAppContext().getAppEvents().addEventHandler(this, UserChangedEventArgs.class, (sender, args) -> {
			menu.refresh();
			invalidateOptionsMenu();
		});
		menu.refresh();
	}

	/** The search, once signed in, and the settings. */
	@Override
	public boolean onCreateOptionsMenu(Menu options) {
		// Search items are added only while logged in; settings are always added.
		if (getAppContext().getConfig().isLoggedIn()) searchAction.onCreateOptionsMenu(options, getMenuInflater());
		options.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.textEinstellungen).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(options);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than settings goes to the search action first, and to the default
		// handling only if the search action does not consume it.
		if (item.getItemId() != R.id.action_settings) return searchAction.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
		getAppContext().getModule(SettingsModule.class).start(getAppContext(), this, SettingsModule.Companion.getArgs(SettingsModule.DisplayType.All));
		return true;
	}

	@Override
	protected void onDestroy() {
		// Handlers are removed before the menu is destroyed, so a late user change cannot refresh
		// a destroyed menu.
		getAppContext().getAppEvents().removeEventHandlers(this);
		Controller.destroy(menu);
		super.onDestroy();
	}
}

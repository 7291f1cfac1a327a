package de.brilevia.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import de.brilevia.app.UserChangedEventArgs;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.productGroupSelector.ProductGroupSelectorModule;
import de.brilevia.modules.settings.SettingsModule;
import de.brilevia.modules.vehicleSelectionModule.VehicleSelectionModule;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.view.AppHomeMenu;
import de.brilevia.ui.view.generic.Controller;

/** The launcher: the home menu with the catalogue tiles of the signed-in user. */
public class HomeActivity extends BaseActivity {
	AppHomeMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		menu = new AppHomeMenu(getAppContext(), (ViewGroup) findViewById(R.id.home_container));
		menu.onCatalogItemSelected = catalogType -> {
			if (catalogType == ECatalogType.Universal || catalogType == ECatalogType.Tools)
				getAppContext().getModule(ProductGroupSelectorModule.class).start(getAppContext(), this, ProductGroupSelectorModule.getArgs(catalogType, null));
			else
				getAppContext().getModule(VehicleSelectionModule.class).start(getAppContext(), this, VehicleSelectionModule.getArgs(catalogType));
		};
		getAppContext().getAppEvents().addEventHandler(this, UserChangedEventArgs.class, (sender, args) -> menu.refresh());
		menu.refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.textEinstellungen).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_settings) return super.onOptionsItemSelected(item);
		getAppContext().getModule(SettingsModule.class).start(getAppContext(), this, SettingsModule.Companion.getArgs(SettingsModule.DisplayType.All));
		return true;
	}

	@Override
	protected void onDestroy() {
		getAppContext().getAppEvents().removeEventHandlers(this);
		Controller.destroy(menu);
		super.onDestroy();
	}
}

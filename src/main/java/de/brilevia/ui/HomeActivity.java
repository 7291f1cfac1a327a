package de.brilevia.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import de.brilevia.app.UserChangedEventArgs;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.productGroupSelector.ProductGroupSelectorModule;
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
	protected void onDestroy() {
		getAppContext().getAppEvents().removeEventHandlers(this);
		Controller.destroy(menu);
		super.onDestroy();
	}
}

package de.brilevia.modules.haynesPro;

import android.content.Context;
import android.os.Bundle;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.haynesPro.repository.data.ExtCarType;
import de.brilevia.modules.haynesPro.ui.RepairTimesScreen;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.BaseFragment;

import java.util.List;

/** The repair times of the HaynesPro service for a vehicle type, which go into the basket. */
public class HaynesProModule extends AppModule {
	public HaynesProModule(AppContext appContext) {
		super(appContext);
	}

	/** The arguments of the repair-time page of the type for those FastTD ids. */
	public static Bundle getProfitArgs(ECatalogType catalogType, Integer kTypNr, CatalogType type, ExtCarType carType, List<Long> fastTDs, TMA_State tmaState, Object options) {
		return RepairTimesScreen.getWrapperBundle(catalogType, kTypNr, fastTDs);
	}

	/** A time of the service, in hundredths of hours, in hours. */
	public static double getTimeValue(int time) {
		return time / 100d;
	}

	/** Opens the repair-time page of the arguments of getProfitArgs. */
	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		String title = appContext.getString(R.string.textRepairTimes);
		if (!BaseFragment.startNewFragment(context, RepairTimesScreen.Fragment.class, (Bundle) args, title))
			CatalogActivity.startWithFragment(context, RepairTimesScreen.Fragment.class, (Bundle) args, title);
	}
}

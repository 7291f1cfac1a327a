/*
 * Stand-in for the HaynesPro repair-time screens, which can't be had here: starting it only says
 * that the service is not available. Repair-time prices go to the stand-in server through
 * HaynesProAsyncDataLoader.
 */
package de.brilevia.modules.haynesPro;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.haynesPro.repository.data.ExtCarType;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.teccat.core.R;

import java.util.List;

public class HaynesProModule extends AppModule {
	public HaynesProModule(AppContext appContext) {
		super(appContext);
	}

	public static Bundle getProfitArgs(ECatalogType catalogType, Integer kTypNr, CatalogType type, ExtCarType carType, List<Long> fastTDs, TMA_State tmaState, Object options) {
		Bundle args = new Bundle();
		args.putSerializable("catalogType", catalogType);
		return args;
	}

	/** A time of the service, in hundredths of hours, in hours. */
	public static double getTimeValue(int time) {
		return time / 100d;
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		Toast.makeText(context, R.string.textServiceNotAvailable, Toast.LENGTH_SHORT).show();
	}
}

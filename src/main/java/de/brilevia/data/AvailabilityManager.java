/*
 * Maps an ERP availability status to one of the app's drawable icons and decodes that icon into a
 * Bitmap on every call.
 */
package de.brilevia.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.brilevia.enums.erp.EErpAvailabilityStatus;
import de.brilevia.teccat.core.R;

/** The app's own availability icons, for when the ERP gives none. */
public class AvailabilityManager {
	private final Context context;

	public AvailabilityManager(Context context) {
		this.context = context;
	}

	public Bitmap get(EErpAvailabilityStatus status) {
		// Unknown is the default, so a null status or any status other than the three checked here
		// gets the unknown icon.
		int resId = R.drawable.availability_unknown;
		if (status == EErpAvailabilityStatus.verfuegbar) resId = R.drawable.availability_available;
		else if (status == EErpAvailabilityStatus.teilweiseVerfuegbar) resId = R.drawable.availability_partly;
		else if (status == EErpAvailabilityStatus.nichtVerfuegbar) resId = R.drawable.availability_none;
		// Decodes the resource anew each time and caches nothing.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}

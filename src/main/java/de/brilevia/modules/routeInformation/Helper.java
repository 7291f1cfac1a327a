package de.brilevia.modules.routeInformation;

import android.content.Context;
import android.text.format.DateFormat;

import de.brilevia.modules.routeInformation.repository.data.RouteInfo;
import de.brilevia.teccat.core.R;

import java.util.Date;
import java.util.Locale;

public class Helper {
	/** The time left until the next delivery, as of now; no data says that there is none. */
	public static CharSequence formatTime(Context context, RouteInfo data) {
		if (data == null) return context.getString(R.string.textNoDeliveryInformation);
		long left = Math.max(0, data.NextDelivery - System.currentTimeMillis()) / 1000;
		String countdown = String.format(Locale.US, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
		return context.getString(R.string.textNextDelivery, data.TourName, DateFormat.getTimeFormat(context).format(new Date(data.NextDelivery)), countdown);
	}
}

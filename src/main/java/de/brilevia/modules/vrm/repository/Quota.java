package de.brilevia.modules.vrm.repository;

import android.content.Context;

import java.io.Serializable;

import de.brilevia.teccat.core.R;

/** The lookups released to the user and those used. */
public class Quota implements Serializable {
	public Boolean HasAvailableCalls;
	public Integer CallLimit;
	public Integer CallCount;

	/** The released and used enquiries, as a domain's row shows them. */
	public String getText(Context context) {
		return String.format("%s %s, %s %s", context.getString(R.string.textVRMReleased), CallLimit, context.getString(R.string.textVRMEnquiriesUsed), CallCount);
	}
}

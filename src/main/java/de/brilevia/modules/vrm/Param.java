package de.brilevia.modules.vrm;

import android.view.View;

import de.brilevia.data.TMA_State;
import de.brilevia.modules.vrm.repository.SearchDomain;

/** A vehicle lookup: the query in a search domain. */
public class Param {
	public String query;
	public SearchDomain searchDomain;
	public boolean externalCall;
	public View anchor;
	public TMA_State tmaState;
}

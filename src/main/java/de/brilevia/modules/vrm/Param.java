/*
 * Carries a lookup's query, domain, calling state and anchor view between screens. It is
 * Serializable for bundles, and copy gives a shallow clone.
 */
package de.brilevia.modules.vrm;

import android.view.View;

import de.brilevia.data.TMA_State;
import de.brilevia.modules.vrm.repository.SearchDomain;

import java.io.Serializable;

/** A vehicle lookup: the query in a search domain. */
public class Param implements Serializable, Cloneable {
	public String query;
	public SearchDomain searchDomain;
	public boolean externalCall;
	/**
	 * Transient, so a deserialised Param has a null anchor.
	 */
	public transient View anchor;
	public TMA_State tmaState;

	/**
	 * The clone shares searchDomain and tmaState with the original. The catch only wraps an
	 * exception that Cloneable should prevent.
	 */
	public Object copy() {
		try {
			return clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}
}

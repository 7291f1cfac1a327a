package de.brilevia.modules.vrm.repository;

import java.io.Serializable;

/** A kind of vehicle lookup the user may run, with its quota where it is counted. */
public abstract class SearchDomain implements Serializable {
	public String text;
	public String description;
	public String hint;
	public boolean needsQuotaCheck;
	public Quota quota;
}

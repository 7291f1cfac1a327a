package de.brilevia.modules.vrm.repository;

/** A kind of vehicle lookup the user may run, with its quota where it is counted. */
public abstract class SearchDomain {
	public String text;
	public String description;
	public String hint;
	public boolean needsQuotaCheck;
	public Quota quota;
}

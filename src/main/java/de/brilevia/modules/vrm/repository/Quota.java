package de.brilevia.modules.vrm.repository;

/** The lookups released to the user and those used. */
public class Quota {
	public Boolean HasAvailableCalls;
	public Integer CallLimit;
	public Integer CallCount;
}

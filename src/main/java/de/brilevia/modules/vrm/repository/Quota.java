package de.brilevia.modules.vrm.repository;

import java.io.Serializable;

/** The lookups released to the user and those used. */
public class Quota implements Serializable {
	public Boolean HasAvailableCalls;
	public Integer CallLimit;
	public Integer CallCount;
}

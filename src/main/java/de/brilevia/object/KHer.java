package de.brilevia.object;

import java.io.Serializable;

/** A vehicle manufacturer. */
public class KHer implements Serializable {
	public Integer KHerNr;
	public String Bez;
	public String Thumb;
	/** The manufacturer's models are grouped into series. */
	public boolean Series;

	public static Integer getNr(KHer kHer) {
		return kHer != null ? kHer.KHerNr : null;
	}
}

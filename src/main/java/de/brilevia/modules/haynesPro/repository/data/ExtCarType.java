package de.brilevia.modules.haynesPro.repository.data;

import java.io.Serializable;

/** A vehicle as the repair-time service knows it. */
public class ExtCarType implements Serializable {
	public String Id;
}

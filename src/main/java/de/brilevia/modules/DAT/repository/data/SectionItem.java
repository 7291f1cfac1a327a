package de.brilevia.modules.DAT.repository.data;

import java.io.Serializable;

/** A section of a graphical parts search: the generic article it shows. */
public class SectionItem implements Serializable {
	public Long GenArtNr;
}

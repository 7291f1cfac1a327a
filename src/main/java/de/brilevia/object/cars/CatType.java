package de.brilevia.object.cars;

import java.io.Serializable;

/** A vehicle type of a catalogue. */
public interface CatType extends Serializable {
	Integer getTypeNr();
}

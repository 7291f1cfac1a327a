package de.brilevia.ws.v4.FastCalculator.V1;

/** The buttons of a calc state: Reset drops every command, Undo the last one. */
public enum ECalcStateButton {
	Reset, Undo
}

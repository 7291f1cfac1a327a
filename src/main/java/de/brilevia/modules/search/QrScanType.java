package de.brilevia.modules.search;

/** What the search's barcode scanner does: nothing (no scanner), search the text, or ask the server first. */
public enum QrScanType {
	None, Search, Full
}

package de.brilevia.modules.search.repository.data;

/** What a scanned code stands for: 1 a URL to open, 2 a vehicle search, 3 an article search. */
public class QrScanAction {
	public int Action;
	public String Query;
}

package de.brilevia.listener;

public interface BackPressedListener {
	/** @return true when the back press was handled */
	boolean onBackPressed();
}

package de.brilevia.data;

/** A list item that may be checked. */
public class CheckableItem {
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

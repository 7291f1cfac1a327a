package de.brilevia.enums.erp;

/** The context an ERP request is made in, sent by its id. */
public enum EContextId {
	ContextID_2(2);

	private final int id;

	EContextId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

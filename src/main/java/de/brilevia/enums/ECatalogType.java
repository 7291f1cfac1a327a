package de.brilevia.enums;

/** The vehicle catalogues; the id is what the server knows them by. */
public enum ECatalogType {
	Pkw(1), Nkw(2), Lcv(3), Motorcycle(4), Universal(5), Tools(6);

	private final int id;

	ECatalogType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

/*
 * Models the home menu's tiles as a name and an image resource id, with one nested subclass per
 * kind of tile. A catalogue tile also carries its catalogue type, and a phone-sales tile carries
 * its PhoneSalesType.
 */
package de.brilevia.data;

import de.brilevia.enums.ECatalogType;

/** A tile of the home menu. */
public abstract class AppHomeMenuItem {
	public String Name;
	public int ImageId;

	/**
	 * Package-private, so only classes in this package can extend it directly.
	 */
	AppHomeMenuItem(String name, int imageId) {
		Name = name;
		ImageId = imageId;
	}

	public enum PhoneSalesType {Info, Admin}

	public static class CatalogItem extends AppHomeMenuItem {
		public ECatalogType CatalogType;

		public CatalogItem(ECatalogType catalogType, String name, int imageId) {
			super(name, imageId);
			CatalogType = catalogType;
		}
	}

	public static class PhoneSalesItem extends AppHomeMenuItem {
		public PhoneSalesType Type;

		public PhoneSalesItem(PhoneSalesType type, String name, int imageId) {
			super(name, imageId);
			Type = type;
		}
	}

	public static class VrmItem extends AppHomeMenuItem {
		public VrmItem(String name, int imageId) {
			super(name, imageId);
		}
	}
}

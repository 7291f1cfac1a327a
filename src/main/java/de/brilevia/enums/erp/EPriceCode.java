/*
 * Maps the ERP's numeric price codes to kinds of price, and each kind to the label shown for it.
 * ek and netto share the purchase-price label, and vk and brutto share the retail label.
 */
package de.brilevia.enums.erp;

import de.brilevia.teccat.core.R;

/** The kinds of price the ERP answers, by code. */
public enum EPriceCode {
	unbekannt(0), ek(1), vk(2), netto(3), brutto(4), promotion(5), pfandBrutto(6);

	private final int code;

	EPriceCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getStringResId() {
		switch (this) {
			case ek:
			case netto:
				return R.string.textPurchasePrice;
			case vk:
			case brutto:
				return R.string.textRetailPrice;
			case promotion:
				return R.string.textPromotionPrice;
			case pfandBrutto:
				return R.string.textDeposit;
			default:
				return R.string.textPrice;
		}
	}

	/**
	 * Scans values() for the code; an unknown code gives unbekannt, which shows the plain price
	 * label.
	 */
	public static EPriceCode get(short code) {
		for (EPriceCode c : values()) if (c.code == code) return c;
		return unbekannt;
	}
}

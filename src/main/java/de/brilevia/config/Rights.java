/*
 * Holds the user's rights as public fields that the getters read back unchanged, except for the
 * catalogue and ERP checks. A fresh instance, which AppContext holds until setRights replaces it,
 * allows signing in and loading ERP information, but grants no catalogue and leaves every other
 * flag false.
 */
package de.brilevia.config;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;

import java.util.ArrayList;
import java.util.List;

/** What the user may do; before a sign-in nothing but the sign-in itself. */
public class Rights {
	public List<Integer> Catalogs = new ArrayList<>();
	public boolean PhoneSales;
	public boolean AllowLogin = true;
	public boolean StartLink;
	public Integer HomePageLinkIndex;
	public List<CustomerUserModuleMainExternSystem_V2> InfoLinks;
	public boolean LoadErpInformation = true;
	public boolean AddToBasketWithoutPrices;
	/** The dealer groups whose ERP prices or baskets differ. */
	public boolean AutoPartner;
	public boolean AdMaroc;
	public boolean Autonet;
	public boolean Lausan;
	public boolean Matthies;
	/** The user may add a note to an order. */
	public boolean OrderWithInfo;

	public boolean isOrderWithInfoEnabled() {
		return OrderWithInfo;
	}

	/**
	 * Looks up the catalogue's id in Catalogs; a Catalogs set to null grants no catalogue, just as
	 * an empty list does.
	 */
	public boolean accessCatalog(ECatalogType catalogType) {
		return Catalogs != null && Catalogs.contains(catalogType.getId());
	}

	public boolean accessPhoneSales() {
		return PhoneSales;
	}

	public boolean allowLogin() {
		return AllowLogin;
	}

	public List<?> getInfoExternSystemsLinks() {
		return InfoLinks;
	}

	public boolean hasStartLink() {
		return StartLink;
	}

	public Integer getHomePageLinkIndex() {
		return HomePageLinkIndex;
	}

	/**
	 * True only when the right is set and an ERP request is given; a null request gives false even
	 * with the right.
	 */
	public boolean canLoadErpInformation(ErpLightIn erpLightIn) {
		return LoadErpInformation && erpLightIn != null;
	}

	public boolean canAddToBasketWithoutPrices() {
		return AddToBasketWithoutPrices;
	}

	/**
	 * Answers the same as the form without arguments; the request doesn't change the result.
	 */
	public boolean canAddToBasketWithoutPrices(ErpLightIn erpLightIn) {
		return AddToBasketWithoutPrices;
	}

	public boolean isAutoPartner() {
		return AutoPartner;
	}

	public boolean isAdMaroc() {
		return AdMaroc;
	}

	public boolean isAutonet() {
		return Autonet;
	}

	public boolean isLausan() {
		return Lausan;
	}

	public boolean isMatthies() {
		return Matthies;
	}
}

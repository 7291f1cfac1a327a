package de.brilevia.config;

import de.brilevia.enums.ECatalogType;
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
}

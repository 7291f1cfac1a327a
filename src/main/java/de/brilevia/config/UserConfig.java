package de.brilevia.config;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;

import java.util.List;
import java.util.Map;

/** The signed-in user's configuration, as the sign-in answers it. */
public class UserConfig {
	public String UserLogoUrl;
	public List<Integer> Modules;
	public List<CustomerUserModuleMainExternSystem_V2> ExternSystems;

	public boolean HideManufacturerLogo;
	public String DealerIconUrl;
	public boolean HideDealerPartNumber;
	/** The product-group tree of each catalogue, by catalogue id. */
	public Map<String, String> TreeNodeTreeIDs;

	public String getDealerIconUrl() {
		return DealerIconUrl;
	}

	public boolean getHideDealerPartNumber() {
		return HideDealerPartNumber;
	}

	public String getTreeNodeTreeID(ECatalogType catalogType) {
		return TreeNodeTreeIDs != null ? TreeNodeTreeIDs.get(String.valueOf(catalogType.getId())) : null;
	}

	public boolean hideManufacturerLogo() {
		return HideManufacturerLogo;
	}

	public String getUserLogoUrl() {
		return UserLogoUrl;
	}
}

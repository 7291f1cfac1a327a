package de.brilevia.config;

import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;

import java.util.List;

/** The signed-in user's configuration, as the sign-in answers it. */
public class UserConfig {
	public String UserLogoUrl;
	public List<Integer> Modules;
	public List<CustomerUserModuleMainExternSystem_V2> ExternSystems;

	public boolean HideManufacturerLogo;

	public boolean hideManufacturerLogo() {
		return HideManufacturerLogo;
	}

	public String getUserLogoUrl() {
		return UserLogoUrl;
	}
}

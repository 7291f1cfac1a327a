package de.brilevia.modules.login.repository.ws.data;

import de.brilevia.config.Rights;
import de.brilevia.config.UserConfig;

import java.util.List;

/** The sign-in's answer: the user's configuration, rights, modules and extern systems. */
public class LoginOut_V1 {
	public UserConfig UserConfig;
	public Rights Rights;
	public List<Integer> Modules;
	public List<CustomerUserModuleMainExternSystem_V2> ExternSystems;
}

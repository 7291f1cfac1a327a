package de.brilevia.modules.login.repository.ws.data;

/** An extern system of the user, as the sign-in answers it. */
public class CustomerUserModuleMainExternSystem_V2 {
	public Integer SystemID;
	public String Description;
	/** The address an info link opens. */
	public String Url;
}

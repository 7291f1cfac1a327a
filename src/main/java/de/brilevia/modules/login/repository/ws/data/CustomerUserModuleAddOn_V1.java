package de.brilevia.modules.login.repository.ws.data;

import java.util.List;

/** An add-on of the user (EAddOn's name) and its entries. */
public class CustomerUserModuleAddOn_V1 {
	public String AddOn;
	public List<CustomerUserModuleAddOnKey_V1> AddOnKeysArray;
}

/*
 * The WebServiceV4 sign-in request. It adds the user name and password to the base parameters and
 * reads the answer as one LoginOut_V1; LoginModule reads the two fields again to store the login.
 */
package de.brilevia.modules.login.repository.ws;

import de.brilevia.modules.login.repository.ws.data.LoginOut_V1;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.Map;

public class MLogin extends WebServiceV4Request<LoginOut_V1> {
	public final String userName;
	public final String password;

	public MLogin(String userName, String password) {
		super("WebServiceMethodsDvse.Login.Login_V1");
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void setData(Map<String, Object> map) {
		// Called first, so the base request's parameters are present before the two own keys.
		super.setData(map);
		map.put("UserName", userName);
		map.put("Password", password);
	}

	@Override
	public LoginOut_V1 fromJSON(WebServiceV4Response response) {
		return response.getItem(LoginOut_V1.class);
	}
}

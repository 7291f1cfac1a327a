/*
 * Request body for the Matthies basket call, holding the user's credentials and the labour times
 * to add. WebServiceMatthies posts it under its class name and reads the answer into the nested
 * Response.
 */
package de.brilevia.ws.matthies;

import java.util.ArrayList;

/** Puts labour times into the user's Matthies basket. */
public class LabourTimesToBasket {
	public final String User;
	public final String Password;
	public final ArrayList<Labourtime> Labourtimes;

	public LabourTimesToBasket(String user, String password, ArrayList<Labourtime> labourtimes) {
		User = user;
		Password = password;
		Labourtimes = labourtimes;
	}

	public static class Labourtime {
		public String Id;
		public String Description;
		public double Time;
	}

	public static class Response {
		public String SessionId;
		public boolean Success;
		public String Message;
	}
}

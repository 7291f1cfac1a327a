package de.brilevia.ws.matthies;

/** Puts an article into the user's Matthies basket. */
public class ToBasket {
	public final String User;
	public final String Password;
	public final Nummer Nummer;

	public ToBasket(String user, String password, Nummer nummer) {
		User = user;
		Password = password;
		Nummer = nummer;
	}

	/** An article line: the wholesaler's article number, the quantity and the vehicle type. */
	public static class Nummer {
		public String ArtNr;
		public int Menge;
		public Integer KTypNr;
	}

	public static class Response {
		public String SessionId;
		public boolean Success;
		public String Message;
	}
}

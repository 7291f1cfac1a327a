package de.brilevia.dataservice.web;

/** An error the server answered, with its code and message. */
public class WebApplicationException extends Exception {
	public final Integer Code;

	public WebApplicationException(Integer code, String message) {
		super(message);
		Code = code;
	}
}

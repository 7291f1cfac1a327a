/*
 * Checks that throwIfSoapFault throws only once a fault carries an error message, and that the
 * WebApplicationException carries that message and code -1.
 */
package de.brilevia.ws.soap;

import static org.junit.Assert.*;

import org.junit.Test;

import de.brilevia.dataservice.web.WebApplicationException;

public class BaseBodyTest {
	@Test
	public void onlyAFaultWithAMessageIsThrown() {
		BaseBody body = new BaseBody();
		body.throwIfSoapFault();
		body.setFault(new SoapFault());
		body.throwIfSoapFault();
		body.getFault().setErrorMessage("Unknown vehicle");
		WebApplicationException thrown = assertThrows(WebApplicationException.class, body::throwIfSoapFault);
		assertEquals("Unknown vehicle", thrown.getMessage());
		assertEquals(Integer.valueOf(-1), thrown.Code);
	}
}

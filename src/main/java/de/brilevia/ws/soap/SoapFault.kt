package de.brilevia.ws.soap

/** The fault element of a SOAP body; its message is the service's error. */
class SoapFault {
    var errorMessage: String? = null
}

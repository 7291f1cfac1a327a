/*
 * Carries an optional SOAP fault and throws WebApplicationException with code -1 only when that
 * fault has an errorMessage.
 */
package de.brilevia.ws.soap

import de.brilevia.dataservice.web.WebApplicationException

open class BaseBody {
    var Fault: SoapFault? = null

    fun throwIfSoapFault() {
        if(Fault?.errorMessage != null) {
            throw WebApplicationException(-1, Fault?.errorMessage!!)
        }
    }
}

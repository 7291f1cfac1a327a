/*
 * Gives a SOAP response a read-only payload of type T.
 */
package de.brilevia.ws.soap

interface ISoapResponse<T> {
    val data: T
}

/*
 * The HTTP methods OkHttp.getResponse can send; only POST carries a body.
 */
package de.brilevia.dataservice.http;

public enum EReqMethodType {
	GET, POST
}

/*
 * Asks the version-4 web service for one page of customers. setData sends the query type, query
 * text, offset and count, and fromJSON reads the "Customers" list of the reply.
 */
package de.brilevia.modules.cis.repository;

import java.util.List;
import java.util.Map;

import de.brilevia.modules.cis.repository.data.Customer;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/** The customers of the customer information system whose number, name or town contains the query. */
public class GetCustomers_V1 extends WebServiceV4Request<List<Customer>> {
	final Integer queryType;
	final String query;
	/**
	 * Offset and count select the page; for example, offset 0 and count 20 give the first 20
	 * matches.
	 */
	final int offset;
	final int count;

	public GetCustomers_V1(Integer queryType, String query, int offset, int count) {
		super("WebServiceMethodsDvse.Cis.GetCustomers_V1.GetCustomers_V1");
		this.queryType = queryType;
		this.query = query;
		this.offset = offset;
		this.count = count;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		map.put("QueryType", queryType);
		map.put("Query", query);
		map.put("Offset", offset);
		map.put("Count", count);
	}

	@Override
	public List<Customer> fromJSON(WebServiceV4Response response) {
		return response.getList("Customers", Customer.class);
	}
}

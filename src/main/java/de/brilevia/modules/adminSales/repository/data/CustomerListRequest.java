package de.brilevia.modules.adminSales.repository.data;

/** A page of the admin-sales customer list, narrowed by a query. */
public class CustomerListRequest {
	public int Offset;
	public int Count;
	public String Query;
	public int Source;

	public CustomerListRequest(int offset, int count) {
		Offset = offset;
		Count = count;
	}
}

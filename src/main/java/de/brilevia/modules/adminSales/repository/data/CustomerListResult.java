package de.brilevia.modules.adminSales.repository.data;

import java.util.List;

import de.brilevia.modules.cis.repository.data.Customer;

/** The customers of the admin-sales customer list. */
public class CustomerListResult {
	public List<Customer> Customers;
}

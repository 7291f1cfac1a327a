/*
 * Reuses the CIS search-result screen for the admin-sales customer list and replaces only how
 * customers are loaded. The nested Fragment builds the screen from its saved or start bundle, and
 * start opens it in CatalogActivity with the query as both argument and title. loadCustomers asks
 * AdminSalesModule's loader for one page and hands its customers to the base screen.
 */
package de.brilevia.modules.adminSales.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.modules.adminSales.AdminSalesModule;
import de.brilevia.modules.adminSales.repository.data.CustomerListRequest;
import de.brilevia.modules.adminSales.repository.data.CustomerListResult;
import de.brilevia.modules.cis.repository.data.Customer;
import de.brilevia.modules.cis.ui.CisSearchResultScreen;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;

/** The customers of the admin-sales customer list that a search found. */
public class AdminSalesSearchResultScreen extends CisSearchResultScreen {
	public static class Fragment extends ControllerFragment<AdminSalesSearchResultScreen> {
		@Override
		protected AdminSalesSearchResultScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new AdminSalesSearchResultScreen(appContext, container, getBundle(savedState));
		}

		public static void start(Context context, String query) {
			CatalogActivity.startWithFragment(context, Fragment.class, getArgs(query, null), query);
		}
	}

	public AdminSalesSearchResultScreen(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle);
	}

	@Override
	protected List<Customer> loadCustomers() throws Exception {
		// Only the first page is asked for: offset 0 and 20 customers. No further pages are loaded
		// here.
		CustomerListRequest request = new CustomerListRequest(0, 20);
		request.Query = state.query;
		F.ActionResult<CustomerListResult> result = appContext.getModule(AdminSalesModule.class).getListDataLoader().load(request);
		// A failed load is rethrown so that the base screen receives the exception instead of a
		// list. Source is left at 0.
		if (result.Exception != null) throw result.Exception;
		return result.Data.Customers;
	}
}

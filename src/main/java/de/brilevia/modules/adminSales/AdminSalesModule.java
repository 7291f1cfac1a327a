/*
 * Gives the admin-sales module a loader for its customer list. The loader's run sends one V4
 * request named by its method path, fills that request's map from a CustomerListRequest, and reads
 * the answer's item as a CustomerListResult. onStart does nothing, so starting the module opens no
 * screen by itself.
 */
package de.brilevia.modules.adminSales;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.modules.adminSales.repository.data.CustomerListRequest;
import de.brilevia.modules.adminSales.repository.data.CustomerListResult;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.ws.WebServiceV4;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/** The phone sales' administration: its customer list. */
public class AdminSalesModule extends AppModule {
	public AdminSalesModule(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
	}

	/**
	 * Each call builds a new loader, and the request is read only when run executes, so its fields
	 * must be set before loading.
	 */
	public IDataLoader<CustomerListRequest, CustomerListResult> getListDataLoader() {
		return new AsyncDataLoader<CustomerListRequest, CustomerListResult>() {
			@Override
			protected CustomerListResult run(Handler sender, CustomerListRequest request) throws Exception {
				return WebServiceV4.getInstance().getResponseData(new WebServiceV4Request<CustomerListResult>("WebServiceMethodsDvse.AdminSales.GetCustomerList.GetCustomerList_V1") {
					@Override
					public void setData(Map<String, Object> map) {
						// Query and Source are sent as the caller left them, so an unset Query
						// goes as null and an unset Source goes as 0.
						map.put("Offset", request.Offset);
						map.put("Count", request.Count);
						map.put("Query", request.Query);
						map.put("Source", request.Source);
					}

					@Override
					public CustomerListResult fromJSON(WebServiceV4Response response) {
						return response.getItem(CustomerListResult.class);
					}
				});
			}
		};
	}
}

package de.brilevia.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import de.brilevia.app.module.AppModule;
import de.brilevia.config.Config;
import de.brilevia.config.Rights;
import de.brilevia.dataservice.http.EReqMethodType;
import de.brilevia.dataservice.http.OkHttp;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.repository.ws.MCountUniversalArticles;
import de.brilevia.modules.search.repository.ws.MSearchVehicles;
import de.brilevia.object.parts.uni.CountArtListOut;
import de.brilevia.repository.data.VehicleSearchResult;
import de.brilevia.ws.WebServiceV4;
import de.brilevia.modules.settings.CurrencyFormatter;
import de.brilevia.modules.settings.CurrencyFormatterManager;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.tools.Events;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one central object: config, rights, events and modules.
 */
public class AppContext {
	private final Context context;
	private final Config config;
	private Rights rights = new Rights();
	private final Events appEvents = new Events();
	private final TrackingEvents events = new TrackingEvents();
	private final Map<Class<?>, AppModule> modules = new HashMap<>();
	private final Map<Class<?>, Object> globalCache = new HashMap<>();
	private final CurrencyFormatterManager currencyFormatterManager;

	public AppContext(Context context) {
		this.context = context.getApplicationContext();
		this.config = new Config(this.context);
		this.currencyFormatterManager = new CurrencyFormatterManager(this);
	}

	public Context getContext() {
		return context;
	}

	public Config getConfig() {
		return config;
	}

	public Rights getRights() {
		return rights;
	}

	public void setRights(Rights rights) {
		this.rights = rights;
	}

	public Events getAppEvents() {
		return appEvents;
	}

	/** The usage tracking. */
	public TrackingEvents getEvents() {
		return events;
	}

	/** Data kept in memory while the app runs, by the class of its items. */
	public Map<Class<?>, Object> getGlobalCache() {
		return globalCache;
	}

	/** Formats prices the way the user chose, in the user's currency by default. */
	public CurrencyFormatter getCurrencyFormatter() {
		return currencyFormatterManager.getCurrencyFormatter();
	}

	/** The currency formats to choose from, and the chosen one. */
	public CurrencyFormatterManager getCurrencyFormatterManager() {
		return currencyFormatterManager;
	}

	public String getCrmCustomerId() {
		return config.getUserConfig().CrmCustomerId;
	}

	public String getString(int resId) {
		return context.getString(resId);
	}

	/** Shows an error to the user; no error shows nothing. */
	public void onException(Exception exception, Context context) {
		if (exception != null) android.widget.Toast.makeText(context, exception.getMessage(), android.widget.Toast.LENGTH_LONG).show();
	}

	public boolean isFaceLiftEnabled(Context context) {
		return false;
	}

	/** The module of that class, created on first use with this AppContext. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getModule(Class<T> cls) {
		AppModule module = modules.get(cls);
		if (module == null) {
			try {
				module = (AppModule) cls.getConstructor(AppContext.class).newInstance(this);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			modules.put(cls, module);
		}
		return (T) module;
	}

	/** The vehicles of the catalogue that the query names. */
	public IDataLoader<Void, VehicleSearchResult> getVehicleSearchLoader(final String query, final ECatalogType catalogType) {
		return new AsyncDataLoader<Void, VehicleSearchResult>() {
			@Override
			protected VehicleSearchResult run(Handler sender, Void argument) throws Exception {
				return WebServiceV4.getInstance().getResponseData(new MSearchVehicles(query, catalogType));
			}
		};
	}

	/** How many universal articles the query names. */
	public IDataLoader<Void, CountArtListOut> getUniversalSearchLoader(final String query) {
		return new AsyncDataLoader<Void, CountArtListOut>() {
			@Override
			protected CountArtListOut run(Handler sender, Void argument) throws Exception {
				return WebServiceV4.getInstance().getResponseData(new MCountUniversalArticles(query));
			}
		};
	}

	/** Starts another app with the intent; with none to take it, the error shows. */
	public void openExternalApp(Intent intent, Context context) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			onException(ex, context);
		}
	}

	/** Opens the store's page of that app. */
	public void openInPlayStore(Context context, String packageName) {
		openExternalApp(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), context);
	}

	/** Loads a bitmap from its URL; a failed load gives null data. */
	public IDataLoader<String, Bitmap> getBitmapDataLoader() {
		return new AsyncDataLoader<String, Bitmap>() {
			@Override
			protected Bitmap run(Handler sender, String url) throws Exception {
				return BitmapFactory.decodeStream(OkHttp.getInstance().getResponse(url, null, EReqMethodType.GET).Stream);
			}
		};
	}
}

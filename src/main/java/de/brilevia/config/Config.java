package de.brilevia.config;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.res.Resources;

import de.brilevia.core.F;
import de.brilevia.teccat.core.R;

/**
 * The app's configuration: the settings and, once signed in, the user's configuration.
 */
public class Config {
	public static final String SETTINGS = "settings";
	/** Setting with the base address of the catalogue server. */
	public static final String WS_URL_KEY = "ws_url";
	public static final String AUTOCOMPLETE_URL_KEY = "autocomplete_url";

	private final Context context;
	private final AppConfig appConfig;
	private final ClientConfig clientConfig = new ClientConfig();
	private final LanguageConfig languageConfig = new LanguageConfig();
	private UserConfig userConfig;
	private Drawable customLogo;
	private Drawable customLogoLogin;
	private String username;
	private String password;

	public Config(Context context) {
		this.context = context;
		this.appConfig = new AppConfig(context);
	}

	public String getWebServiceUrl() {
		return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
				.getString(WS_URL_KEY, context.getString(R.string.ws_url));
	}

	/**
	 * The address of the autocomplete service: {0} mode, {1} client number, {2} language number,
	 * {3} query. The "autocomplete_url" setting overrides it; by default it lies under the server's address.
	 */
	public String getAutocompleteUrl() {
		return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
				.getString(AUTOCOMPLETE_URL_KEY, getWebServiceUrl() + context.getString(R.string.autocomplete_path));
	}

	public LanguageConfig getLanguageConfig() {
		return languageConfig;
	}

	/** How many articles a page of an article list holds. */
	public int getArticleListPageSize() {
		return context.getResources().getInteger(R.integer.articleListPageSize);
	}

	public UserConfig getUserConfig() {
		return userConfig;
	}

	public void setUserConfig(UserConfig userConfig) {
		this.userConfig = userConfig;
		customLogo = null;
		customLogoLogin = null;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

	/** The signed-in user's currency, else the client's. */
	public String getDefaultCurrencyCode() {
		return F.defaultIfNullOrEmpty(userConfig != null ? userConfig.CurrencyCode : null, clientConfig.getDefaultCurrencyCode());
	}

	/** The signed-in user's language number. */
	public int getSprNr() {
		return userConfig.SprNr;
	}

	/** The signed-in user's name and password. */
	public void setLogin(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean hasMultiInstanceBasket() {
		return clientConfig.MultiInstanceBasket;
	}

	public boolean isLoggedIn() {
		return userConfig != null;
	}

	public boolean isTablet() {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public Drawable getCustomLogo() {
		return customLogo;
	}

	public void setCustomLogo(Bitmap bitmap, Resources resources) {
		customLogo = new BitmapDrawable(resources, bitmap);
	}

	public void setCustomLogoLogin(Bitmap bitmap, Resources resources) {
		customLogoLogin = new BitmapDrawable(resources, bitmap);
	}
}

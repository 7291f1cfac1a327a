package de.brilevia.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.core.F;
import de.brilevia.modules.basket.ArticleTotalsChangedEventArgs;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.teccat.core.R;

/** Base of the app's activities; their toolbar has the basket action with its badge. */
public class BaseActivity extends AppCompatActivity {
	private boolean activityVisible;
	private TextView basketBadge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAppContext().getAppEvents().addEventHandler(this, ArticleTotalsChangedEventArgs.class, (sender, args) -> updateBasketBadge());
	}

	@Override
	protected void onDestroy() {
		getAppContext().getAppEvents().removeEventHandlers(this);
		super.onDestroy();
	}

	public AppContext getAppContext() {
		return AppContextProvider.getStaticAppContext();
	}

	public boolean faceLiftEnabled() {
		return getAppContext().isFaceLiftEnabled(this);
	}

	/** The basket action: a tap opens the basket page. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, R.id.basket, Menu.CATEGORY_SECONDARY, R.string.textBasket);
		item.setActionView(R.layout.basket_action);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.getActionView().setOnClickListener(v -> BasketModule.get(getAppContext()).start(getAppContext(), this, null));
		basketBadge = item.getActionView().findViewById(R.id.basketBadge);
		updateBasketBadge();
		return super.onCreateOptionsMenu(menu);
	}

	/** Shows the number of the basket's articles on the toolbar's basket action; none shows no badge. */
	protected void updateBasketBadge() {
		if (basketBadge == null) return;
		int count = BasketModule.get(getAppContext()).getBasket().getArticles().size();
		F.setTextOrHide(basketBadge, count > 0 ? String.valueOf(count) : null);
	}

	public boolean isActivityVisible() {
		return activityVisible;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityVisible = true;
	}

	@Override
	protected void onPause() {
		activityVisible = false;
		super.onPause();
	}
}

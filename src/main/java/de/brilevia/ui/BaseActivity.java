/*
 * Base of the app's screens. It links each screen to the shared AppContext and gives it a bus of
 * its own. onCreate registers on the app bus for basket-total changes, and onDestroy removes every
 * handler owned by this activity, so the app bus stops calling a finished screen. The badge view
 * exists only after onCreateOptionsMenu, and updateBasketBadge does nothing before that. onResume
 * and onPause keep the visible flag.
 */
package de.brilevia.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.core.F;
import de.brilevia.modules.basket.ArticleTotalsChangedEventArgs;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.Events;
import de.brilevia.ui.view.events;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.util.Utils;

/** Base of the app's activities; their toolbar has the basket action with its badge, and they raise permission answers and activity results as events. */
public class BaseActivity extends AppCompatActivity implements AndroidAware {
	private boolean activityVisible;
	private TextView basketBadge;
	/**
	 * One bus per activity. Events.getEvents returns it when given this activity as context.
	 */
	private final Events events = new Events();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAppContext().getAppEvents().addEventHandler(this, ArticleTotalsChangedEventArgs.class, (sender, args) -> updateBasketBadge());
	}

	@Override
	protected void onDestroy() {
		// Removal goes by owner identity, so it removes every handler added with this activity as
		// owner.
		getAppContext().getAppEvents().removeEventHandlers(this);
		super.onDestroy();
	}

	public AppContext getAppContext() {
		return AppContextProvider.getStaticAppContext();
	}

	public Events getEvents() {
		return events;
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
		// The listener sits on the action view because a custom action view takes the taps itself.
		item.getActionView().setOnClickListener(v -> BasketModule.get(getAppContext()).start(getAppContext(), this, null));
		basketBadge = item.getActionView().findViewById(R.id.basketBadge);
		// Updates at once, so the badge is right before any totals event arrives.
		updateBasketBadge();
		return super.onCreateOptionsMenu(menu);
	}

	/** Shows the number of the basket's articles on the toolbar's basket action; none shows no badge. */
	protected void updateBasketBadge() {
		if (basketBadge == null) return;
		// Counts basket entries, not quantities. Two articles with quantity 3 each show 2.
		int count = BasketModule.get(getAppContext()).getBasket().getArticles().size();
		F.setTextOrHide(basketBadge, count > 0 ? String.valueOf(count) : null);
	}

	public boolean isActivityVisible() {
		return activityVisible;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set after super.onResume and cleared before super.onPause, so it is true
		// only between them.
		activityVisible = true;
	}

	@Override
	protected void onPause() {
		activityVisible = false;
		super.onPause();
	}

	@Override
	public boolean startPermissionRequestFlow(String[] permissions, int requestCode) {
		// If any permission is missing, all of them are requested together and the method returns
		// true. False means all were granted, or the array was empty, and no answer event will
		// follow.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, permissions, requestCode);
				return true;
			}
		}
		return false;
	}

	@Override
	public void startActivityForResult(int requestCode, Intent intent) {
		// Swaps the arguments into the platform's order, intent first.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void dismiss() {
		finish();
	}

	@Override
	public void hideSoftKeyboard() {
		Utils.hideSoftKeyboard(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handlers registered on getEvents() for this args class get the answer, for example to
		// check it with Permissions.granted.
		events.onEvent(this, new events.OnRequestPermissionsResultArgs(requestCode, permissions, grantResults));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		events.onEvent(this, new events.OnActivityResultArgs(requestCode, resultCode, data));
	}
}

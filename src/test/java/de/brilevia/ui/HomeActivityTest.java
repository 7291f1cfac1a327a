/*
 * Tests the home screen's tile grid before and after signing in through the login screen, with
 * StubServer set up by use() before each HomeActivity is built. signIn walks the real path: it
 * clicks the home sign-in button, builds the LoginActivity from the intent that click recorded,
 * types the credentials and presses the login button. The success test then reads the tile names
 * from the grid's adapter. The failure test checks the login screen's error text and that the
 * config stays logged out.
 */
package de.brilevia.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.StubServer;
import de.brilevia.data.AppHomeMenuItem;
import de.brilevia.data.adapter.AppHomeMenuAdapter;
import de.brilevia.modules.login.ui.LoginActivity;
import de.brilevia.teccat.core.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	HomeActivity home;

	@Before
	public void start() throws Exception {
		StubServer.use();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	LoginActivity signIn(String user, String password) throws Exception {
		home.findViewById(R.id.home_sign_in_button).performClick();
		// Robolectric only records the started intent and launches nothing, so the LoginActivity
		// is built from that intent by hand.
		Intent intent = shadowOf(home).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// The condition accepts either outcome, the login activity finishing or its error view
		// becoming visible, so the same helper serves both the success and the wrong-password
		// test.
		StubServer.waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
		return login;
	}

	@Test
	public void startShowsSignInWhileNobodyIsSignedIn() {
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_grid_empty).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_sign_in_button).getVisibility());
		// With nobody signed in, the grid's adapter holds zero tiles.
		assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
	}

	@Test
	public void signInShowsTheUsersTiles() throws Exception {
		assertTrue(signIn("werkstatt", "pkw2026").isFinishing());
		// The tiles appear after the login finishes, so the test waits for the grid to become
		// visible before reading its adapter.
		StubServer.waitFor(() -> home.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
		AppHomeMenuAdapter adapter = (AppHomeMenuAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
		StringBuilder names = new StringBuilder();
		// Each name is followed by '|', so one string comparison checks the order and the count of
		// six tiles at once.
		for (int i = 0; i < adapter.getItemCount(); i++) names.append(adapter.getItem(i).Name).append('|');
		assertEquals("Passenger cars|Trucks|Light commercial vehicles|Motorcycles|Universal parts|Information|", names.toString());
		assertEquals(View.GONE, home.findViewById(R.id.home_grid_empty).getVisibility());
		// Index 5 is the last tile, "Information", which must be the PhoneSalesItem subtype.
		assertTrue(adapter.getItem(5) instanceof AppHomeMenuItem.PhoneSalesItem);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = signIn("werkstatt", "wrong");
		assertFalse(login.isFinishing());
		assertEquals("Wrong user name or password.", ((TextView) login.findViewById(R.id.login_error)).getText().toString());
		// A failed login must leave the app's config logged out, and the home grid stays empty.
		assertFalse(login.getAppContext().getConfig().isLoggedIn());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_grid_empty).getVisibility());
	}
}

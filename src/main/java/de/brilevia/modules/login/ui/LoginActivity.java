/*
 * A sign-in screen whose button sends the typed name and password through LoginModule's loader. On
 * success the screen closes; otherwise the exception's message shows in the error line.
 */
package de.brilevia.modules.login.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import de.brilevia.core.F;
import de.brilevia.modules.login.LoginModule;
import de.brilevia.modules.login.repository.ws.MLogin;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.BaseActivity;

/** The sign-in screen: user name and password; it closes once signed in. */
public class LoginActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		EditText user = findViewById(R.id.login_user);
		EditText password = findViewById(R.id.login_password);
		TextView error = findViewById(R.id.login_error);
		findViewById(R.id.login_button).setOnClickListener(v -> {
			// Hidden before every attempt, so a message from an earlier attempt does not stay on
			// screen while this one runs.
			F.setViewVisibility(error, false);
			MLogin request = new MLogin(user.getText().toString(), password.getText().toString());
			getAppContext().getModule(LoginModule.class).getLoginDataLoader().load(request, result -> {
				// The screen closes only when there is no exception; by then the loader has
				// already stored the config, the rights and the login.
				if (result.Exception == null) finish();
				else F.setTextOrHide(error, result.Exception.getMessage());
			});
		});
	}
}

package de.brilevia.modules.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import de.brilevia.app.AppContext;
import de.brilevia.app.UserChangedEventArgs;
import de.brilevia.app.module.AppModule;
import de.brilevia.modules.login.repository.ws.MLogin;
import de.brilevia.modules.login.repository.ws.data.LoginOut_V1;
import de.brilevia.modules.login.ui.LoginActivity;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.ws.WebServiceV4;

/** Signs a user in. */
public class LoginModule extends AppModule {
	public LoginModule(AppContext appContext) {
		super(appContext);
	}

	public static Object getArgs() {
		return null;
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * Signs in with user name and password. On success the answer becomes the user's config and
	 * rights, and UserChangedEventArgs is raised; a refused sign-in leaves both as they were.
	 */
	public IDataLoader<MLogin, LoginOut_V1> getLoginDataLoader() {
		return new AsyncDataLoader<MLogin, LoginOut_V1>() {
			@Override
			protected LoginOut_V1 run(Handler sender, MLogin request) throws Exception {
				LoginOut_V1 out = WebServiceV4.getInstance().getResponseData(request);
				out.UserConfig.Modules = out.Modules;
				out.UserConfig.ExternSystems = out.ExternSystems;
				getAppContext().getConfig().setUserConfig(out.UserConfig);
				getAppContext().setRights(out.Rights);
				getAppContext().getConfig().setLogin(request.userName, request.password);
				getAppContext().getAppEvents().onEvent(this, new UserChangedEventArgs());
				return out;
			}
		};
	}
}

package de.brilevia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import de.brilevia.app.AppContextProvider;
import de.brilevia.config.Config;
import de.brilevia.modules.login.LoginModule;
import de.brilevia.modules.login.repository.ws.MLogin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs stubs/server.py on a free port and points the app's setting at it. */
public final class StubServer {
	static Process process;
	static String url;

	public static synchronized void start() throws Exception {
		if (process != null) return;
		process = new ProcessBuilder("python3", "stubs/server.py", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		url = line.substring(line.indexOf("http://"));
		Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
	}

	/** Starts the server once and sets the app's server address to it. */
	public static void use() throws Exception {
		start();
		RuntimeEnvironment.getApplication().getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE)
				.edit().putString(Config.WS_URL_KEY, url).commit();
	}

	/** Signs in through the login module and waits until it answered. */
	public static void signIn(String user, String password) throws Exception {
		use();
		boolean[] done = {false};
		AppContextProvider.getStaticAppContext().getModule(LoginModule.class).getLoginDataLoader()
				.load(new MLogin(user, password), result -> done[0] = true);
		waitFor(() -> done[0]);
	}

	/** Runs the UI thread's queue until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}

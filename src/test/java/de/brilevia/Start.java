/*
 * Renders the launcher screen in Robolectric at a fixed 411 by 731 dp size with native graphics
 * mode, so the saved PNG holds real pixels. It then walks the view tree and prints the texts that
 * are visible.
 */
package de.brilevia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.brilevia.ui.HomeActivity;

import java.io.FileOutputStream;

/**
 * The start: runs the launcher activity against the stand-in server, signed in when -Duser and
 * -Dpassword are given, saves target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {
	@Test
	public void start() throws Exception {
		// The server address must be stored before the activity is built, so that its first
		// requests reach the stub server.
		StubServer.use();
		if (System.getProperty("user") != null) StubServer.signIn(System.getProperty("user"), System.getProperty("password"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs the queued main-thread work first, so that pending layout and posted callbacks are
		// done before the decor view is measured and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(root);
	}

	static void printTexts(View view) {
		// A hidden or gone view skips its whole subtree, so texts under it are never printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
	}
}

/*
 * Starts MainActivity once for each shortcut display mode, 1 to 3. Each time it waits for a banner
 * unless the nobanner system property is set, prints every non-empty visible text in tree order,
 * and saves the drawn window as target/home-<mode>.png.
 */
package com.calletec.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: myApp and MainActivity on Robolectric, in each display mode; prints the texts shown, writes PNGs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		for (String mode : new String[] { "1", "2", "3" }) {
			MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = mode;
			MainActivity home = startHome();
			// With -Dnobanner, the wait passes at once even if no banner arrives.
			waitFor(() -> !home.mImprintADBannerList.isEmpty() || System.getProperty("nobanner") != null);
			View root = home.getWindow().getDecorView();
			System.out.println("== Home screen, display mode " + mode);
			print(root);
			// The bitmap takes the decor view's laid-out size, which the qualifiers fix.
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream("target/home-" + mode + ".png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	static void print(View v) {
		// isShown also checks ancestors, so a hidden view's whole subtree is skipped.
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}

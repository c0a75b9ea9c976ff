/*
 * Launch command rather than a check: it starts the home screen from its launcher Intent and
 * prints every visible, non-empty text. It then draws the decor view into an ARGB_8888 bitmap and
 * writes it as a PNG. The NATIVE graphics mode is what makes the drawing produce real pixels.
 */
package fr.lanrora.lbe.sgu.tarot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Commande de demarrage sous Robolectric (l'hote Android ici) : lance Tarot depuis son Intent de lanceur,
 * affiche les textes de l'ecran et en enregistre une image dans target/accueil.png.
 * mvn -q test -Dtest=Demarrage
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage {

	@Test
	public void demarrer() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent lanceur = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		View ecran = Robolectric.buildActivity(Tarot.class, lanceur).setup().get().getWindow().getDecorView();
		afficherTextes(ecran);

		// The bitmap takes the decor view's laid-out size, so setup() must have measured it. A
		// width or height of 0 would make createBitmap throw.
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		File fichier = new File("target/accueil.png");
		try (OutputStream out = new FileOutputStream(fichier)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Image de l'écran : " + fichier.getAbsolutePath());
	}

	/**
	 * Depth-first walk: a TextView is printed only if it is shown and its text is non-empty, then
	 * children are visited in index order.
	 */
	private static void afficherTextes(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				afficherTextes(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

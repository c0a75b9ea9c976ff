package fr.lanrora.lbe.sgu.tarot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Commande de demarrage sous Robolectric (l'hote Android ici) : lance Tarot depuis son Intent de lanceur,
 * affiche les textes de l'ecran et en enregistre une image dans target/accueil.png.
 * mvn -q test -Dtest=Demarrage
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	@Test
	public void demarrer() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent lanceur = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		View ecran = Robolectric.buildActivity(Tarot.class, lanceur).setup().get().getWindow().getDecorView();

		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(ecran.getWidth(), ecran.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		dessiner(ecran, g);
		g.dispose();
		File fichier = new File("target/accueil.png");
		ImageIO.write(image, "png", fichier);
		System.out.println("Image de l'écran : " + fichier.getAbsolutePath());
	}

	/**
	 * Dessine la vue (fond uni, bouton, texte) puis ses enfants, et affiche ses textes.
	 */
	private static void dessiner(View v, Graphics2D g) {
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
			return;
		}
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		if (v.getBackground() instanceof ColorDrawable) {
			g.setColor(new Color(((ColorDrawable) v.getBackground()).getColor(), true));
			g.fillRect(xy[0], xy[1], v.getWidth(), v.getHeight());
		} else if (v instanceof Button) {
			g.setColor(v.isEnabled() ? new Color(0xE0E0E0) : new Color(0x9E9E9E));
			g.fillRoundRect(xy[0] + 4, xy[1] + 4, v.getWidth() - 8, v.getHeight() - 8, 8, 8);
		} else if (v.getBackground() != null) {
			// Autre fond (barre de titre) : gris fonce, sous un texte clair
			g.setColor(new Color(0x37474F));
			g.fillRect(xy[0], xy[1], v.getWidth(), v.getHeight());
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			TextView t = (TextView) v;
			System.out.println(t.getText());
			g.setColor(new Color(t.getCurrentTextColor(), true));
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(t.getTextSize())));
			int largeur = g.getFontMetrics().stringWidth(t.getText().toString());
			int x = v instanceof Button ? xy[0] + (v.getWidth() - largeur) / 2 : xy[0] + t.getPaddingLeft();
			g.drawString(t.getText().toString(), x, xy[1] + (v.getHeight() + g.getFontMetrics().getAscent()) / 2 - 2);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dessiner(((ViewGroup) v).getChildAt(i), g);
			}
		}
	}
}

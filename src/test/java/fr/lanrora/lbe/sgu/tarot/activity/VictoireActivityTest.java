/*
 * Checks that clicking the report button on the end-of-game screen sends the game log twice:
 * inside a send intent wrapped in a chooser, and as the PARAM_LOG extra of an intent that starts
 * LogService.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.debug.LogPartie;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumFinPartie;
import fr.lanrora.lbe.sgu.tarot.service.LogService;

/**
 * L'écran de fin de partie : signalement d'un problème.
 */
@RunWith(RobolectricTestRunner.class)
public class VictoireActivityTest {

	@Test
	public void signalerEnvoieLeLogParMailEtALogService() {
		// The screen is built from extras: the result, the round count, the player count, then one
		// name and one score per player keyed by index, here J0, J1 and J2 with scores 0, 10 and
		// 20.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VictoireActivity.class);
		i.putExtra("victoire", EnumFinPartie.DEFAITE);
		i.putExtra("nbManches", 3);
		i.putExtra("nbJoueurs", 3);
		for (int j = 0; j < 3; j++) {
			i.putExtra("nomJ" + j, "J" + j);
			i.putExtra("scoreJ" + j, 10 * j);
		}
		VictoireActivity victoire = Robolectric.buildActivity(VictoireActivity.class, i).setup().get();
		// The log is reset after setup, and the expected text holds only the next entry, so the
		// log must be read when the button is clicked.
		LogPartie.getInstance().resetLog();
		LogPartie.getInstance().addLog("pli 3 : carte refusée");

		victoire.findViewById(R.id.victoireBoutonSignaler).performClick();

		Intent choix = shadowOf(victoire).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		Intent mail = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("pli 3 : carte refusée" + System.lineSeparator(), mail.getStringExtra(Intent.EXTRA_TEXT));
		Intent service = shadowOf(victoire).getNextStartedService();
		assertEquals(LogService.class.getName(), service.getComponent().getClassName());
		assertEquals("pli 3 : carte refusée" + System.lineSeparator(), service.getStringExtra(LogService.PARAM_LOG));
	}
}

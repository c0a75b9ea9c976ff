/*
 * Checks that a deal written to the debug log can be read back. The first test writes a scenario
 * deal into LogPartie through PartieDebug.writeLogsFromPartieData and parses it again with
 * PartieDebug. The second plays a five-player round through AsyncTableJeu and answers each
 * broadcast from the engine. It then runs PartieDebug.main on the saved log and compares the
 * debug.json it writes with a Gson dump of the live PartieData. Each test puts two deals in one
 * log and expects only the second to be read.
 */
package fr.lanrora.lbe.sgu.tarot.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.GsonBuilder;

import fr.lanrora.lbe.sgu.tarot.activity.Table5JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.async.AsyncTableJeu;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncTableJeuUtils;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroid;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Le log de debug que le jeu écrit (cartes chiffrées par Crypto) et que PartieDebug relit.
 */
@RunWith(RobolectricTestRunner.class)
public class PartieDebugTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void unLogEcritParLeJeuEstReluParPartieDebug() throws Exception {
		PartieData donne = new PartieDebug(ctx.getAssets().open("scenario/IA0_3bouts_4Rois.txt"), ctx).getPartieData();
		// These fields are set by hand so that the read-back also checks the human's announcement,
		// called card, bid and poignée.
		donne.getAnnonceAccepteesHumain().put(EnumAnnonce.SIMPLE_POIGNEE, true);
		donne.setCarteAppelee(TarotUtils.genererCarte(EnumCouleur.COEUR, 14, ctx));
		donne.setEnchereHumain(EnumEnchere.GARDE);
		donne.getCartePoignee().add(TarotUtils.genererCarte(EnumCouleur.ATOUT, 21, ctx));

		LogPartie.getInstance().resetLog();
		PartieDebug.writeLogsFromPartieData(donne);
		// La même donne de nouveau après une ligne Reset : seule la dernière est relue.
		Log.messageForDebug("Reset", "");
		PartieDebug.writeLogsFromPartieData(donne);
		String log = LogPartie.getInstance().getLog();
		// Les cartes distribuées ne s'y lisent pas en clair.
		assertFalse(log.contains("PIQUE|14"));

		PartieData relue = new PartieDebug(new ByteArrayInputStream(log.getBytes()), ctx).getPartieData();
		assertEquals(5, relue.getNbJoueurs());
		for (int i = 0; i < 5; i++) {
			// Hands are compared by toString because the reread PartieData holds its own Carte
			// objects.
			assertEquals(donne.getJoueurs().get(i).getMain().toString(), relue.getJoueurs().get(i).getMain().toString());
		}
		assertEquals(donne.getChienInitial().toString(), relue.getChienInitial().toString());
		// Dealer 4 comes from the scenario file; nothing above sets it.
		assertEquals(4, relue.getNumeroDonneur().intValue());
		assertEquals(Boolean.TRUE, relue.getAnnonceAccepteesHumain().get(EnumAnnonce.SIMPLE_POIGNEE));
		assertEquals("COEUR|14", relue.getCarteAppelee().toString());
		assertEquals(EnumEnchere.GARDE, relue.getEnchereHumain());
		assertEquals("[ATOUT|21]", relue.getCartePoignee().toString());
	}

	@Test
	public void leRejeuDeBureauDUnLogEcritParLeJeu() throws Exception {
		// Une manche à 5 jouée jusqu'au bilan, l'humain répondant comme la table le ferait.
		Table5JoueursActivity vue = Robolectric.buildActivity(Table5JoueursActivity.class).get();
		// Sets a zero display delay and turns off the pli and difficulty pop-ups, written through
		// GestionnaireBDD before the game is created.
		for (String[] p : new String[][] { { "parametre.delai.affichage", "0" }, { "parametre.affichage.popup.pli", "false" },
				{ "parametre.montrer.popup.difficulte", "false" } }) {
			Parametre parametre = GestionnaireBDD.getInstance().getParametre(vue, p[0]);
			parametre.setValue(p[1]);
			GestionnaireBDD.getInstance().majParametre(vue, parametre);
		}
		AsyncTableJeuUtils.getInstance().init(vue);
		// Every broadcast on msg.from.partie lands in recus; tasks started inside the loop below
		// add to its tail, so the loop handles them in arrival order.
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				recus.add(intent.getExtras());
			}
		}, new IntentFilter("msg.from.partie"));
		TableJeuController controller = new TableJeuController(vue);
		partie = new PartieAndroid(controller);
		controller.setPartie(partie);
		partie.creerPartie(5, EnumTypePartie.MANCHES, 1);
		// Reset before the first deal so the log holds only this game.
		LogPartie.getInstance().resetLog();
		tache(1);
		// Une nouvelle donne, comme quand personne ne prend : le rejeu ne garde que la dernière.
		recus.clear();
		tache(18);
		// Stops at action 8; each other wait gets the answer the table would give, and actions not
		// listed are skipped.
		for (Bundle b = recus.poll(); b.getInt("action") != 8; b = recus.poll()) {
			switch (b.getInt("action")) {
				case 7:
					// The human bids GARDE_CONTRE unless that is already the highest bid, in which
					// case it passes.
					tache(3, partie.getPartieData().getEnchereMax() == EnumEnchere.GARDE_CONTRE ? EnumEnchere.PASSE : EnumEnchere.GARDE_CONTRE);
					break;
				case 14:
					tache(4, EnumCouleur.COEUR, b.getInt("valeur", 14));
					break;
				case 16:
					// Announcements are refused in this replay.
					tache(7, Boolean.FALSE, b.getSerializable("annonce"));
					break;
				case 18:
					tache(b.getBoolean("finpartie") ? 11 : 6);
					break;
				case 22:
					tache(9, b.getSerializable("annonce"));
					break;
				case 0:
					// The human plays the first playable card in its hand.
					for (Carte c : partie.getJoueurById(0).getMain()) {
						if (c.isJouable()) {
							tache(2, c);
							break;
						}
					}
					break;
				default:
					break;
			}
		}
		// Only fields marked @Expose go into the expected JSON.
		String attendu = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(partie.getPartieData());

		assertTrue(attendu.contains("\"numTour\":14"));
		File log = File.createTempFile("debug", ".log");
		File json = new File(".\\visualDebug\\TarotDebugClient\\web\\debug.json");
		// PartieDebug.main takes the log path and writes debug.json at the fixed relative path;
		// both files are deleted even when the comparison fails.
		try {
			Files.write(log.toPath(), LogPartie.getInstance().getLog().getBytes(StandardCharsets.UTF_8));
			PartieDebug.main(new String[] { log.getPath() });
			assertEquals(attendu, new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
		} finally {
			log.delete();
			json.delete();
		}
	}

	private PartieAndroid partie;
	private final Deque<Bundle> recus = new ArrayDeque<Bundle>();

	/** Une tâche de la table, puis les messages de la partie qu'elle a envoyés. */
	private void tache(int code, Object... params) {
		// Starts one AsyncTableJeu task and idles the main looper until the task finishes. It then
		// idles once more so that broadcasts posted at the task's end reach recus.
		AsyncTableJeu tache = new AsyncTableJeu(partie, code);
		tache.execute(params);
		while (tache.getStatus() != AsyncTask.Status.FINISHED) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}

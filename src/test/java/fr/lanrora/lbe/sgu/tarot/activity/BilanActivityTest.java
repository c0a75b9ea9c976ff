/*
 * Tests play a real three-player game by rounds, from the home screen to the first round's
 * summary. They then open BilanActivity with the Intent the table sent for result, and check its
 * pages, the achievements sent once signed in, and what the table does with the summary's result.
 * jouerJusquAuBilan must run first in each test: it sets the accueil and table fields that
 * quitterBilan and the assertions use. attendre, animerBilan and fleche drain the main looper.
 * page finds a pager page by its "num" argument.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.CarteBean;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.controller.TarotController;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HfAndLeaderboardToAdd;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumFinPartie;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.service.AnimerBilanService;
import fr.lanrora.lbe.sgu.tarot.view.CustomImageView;
import fr.lanrora.lbe.sgu.tarot.view.GridForChoixView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Le bilan de la manche : ses pages, l'envoi des hauts faits de la manche, et le retour à la table qui donne la
 * manche suivante ou montre la fin de la partie.
 */
@RunWith(RobolectricTestRunner.class)
public class BilanActivityTest {

	@SuppressWarnings("unchecked")
	@Test
	public void bilanMancheMontreContratScoresEtPlis() {
		// Two rounds, so this summary is not the last one.
		Intent intentBilan = jouerJusquAuBilan(2);
		// L'excuse jouée dans un pli : sa carte est gardée à part, seule dans un pli du même tour.
		List<PliBean> plisManche = new ArrayList<>((List<PliBean>) intentBilan.getSerializableExtra("listePlisManche"));
		// get() fails the test if no such trick exists.
		PliBean pliExcuse = plisManche.stream().filter(p -> p.getListeCarte().size() == 3 && !p.isPoseExcuse()).findFirst().get();
		List<CarteBean> cartes = new ArrayList<>(pliExcuse.getListeCarte());
		// cards.remove(2) returns the moved card and also shortens the copy to two cards.
		plisManche.add(new PliBean(new ArrayList<>(List.of(cartes.remove(2))), pliExcuse.getIndexJoueur(), pliExcuse.getNumTour(), false, false));
		plisManche.set(plisManche.indexOf(pliExcuse), new PliBean(cartes, pliExcuse.getIndexJoueur(), pliExcuse.getNumTour(), false, true));
		intentBilan.putExtra("listePlisManche", (Serializable) plisManche);
		ActivityController<BilanActivity> ecran = Robolectric.buildActivity(BilanActivity.class, intentBilan).setup();
		// Quitté puis repris avant la fin de l'animation, le bilan la suit jusqu'au bout.
		ecran.pause().stop().restart().start().resume();
		BilanActivity bilan = ecran.get();
		animerBilan(bilan);
		// Le contrat tel que la table l'a joué : l'enchère, sa réussite et le nom du preneur.
		BilanManche bm = (BilanManche) intentBilan.getSerializableExtra("bilan");
		// preneur keeps the last player flagged as taker. scoreMax keeps the highest total, which
		// page 2 must show on its J0 row.
		String preneur = null;
		int scoreMax = Integer.MIN_VALUE;
		for (JoueurBean j : (List<JoueurBean>) intentBilan.getSerializableExtra("joueurs")) {
			preneur = j.isPreneur() ? j.getNom() : preneur;
			scoreMax = Math.max(scoreMax, j.getScoreTotal());
		}
		// Expected text: "Manche 1: ", then the string resource named by the bid, then " réussie
		// par " if realised >= required (41 vs 41 succeeds) and " chutée par " otherwise, then the
		// taker's name.
		assertEquals("Manche 1: " + bilan.getString(bilan.getResources().getIdentifier(bm.getEnchere(), "string", bilan.getPackageName()))
				+ (bm.getScorePreneurRealise() >= bm.getScorePreneurARealiser() ? " réussie par " : " chutée par ") + preneur,
				((TextView) bilan.findViewById(R.id.bilanDetailContrat)).getText().toString());

		// Les flèches mènent aux scores puis aux plis de la manche, et en reviennent.
		fleche(bilan, 0, R.id.bilanFlecheDroite);
		fleche(bilan, 1, R.id.bilanFlecheDroite);
		assertEquals(2, bilan.getPagerViewer().getCurrentItem());
		assertEquals(String.valueOf(scoreMax), ((TextView) page(bilan, 2).findViewById(R.id.bilanScoreJ0)).getText().toString());
		fleche(bilan, 2, R.id.bilanFlecheDroite);
		// Une ligne de noms et une ligne de cartes par pli : 24 plis à 3 joueurs.
		assertEquals(48, ((TableLayout) page(bilan, 3).findViewById(R.id.plisPartie)).getChildCount());
		// Names are captured, then compared after the page has been dropped and rebuilt by going
		// back to page 1 and forward again.
		List<String> joueursDesPlis = joueursDesPlis(page(bilan, 3));
		fleche(bilan, 3, R.id.bilanFlecheGauche);
		assertEquals(2, bilan.getPagerViewer().getCurrentItem());
		// La page des plis, quittée puis refaite, montre les mêmes plis.
		fleche(bilan, 2, R.id.bilanFlecheGauche);
		fleche(bilan, 1, R.id.bilanFlecheDroite);
		fleche(bilan, 2, R.id.bilanFlecheDroite);
		assertEquals(joueursDesPlis, joueursDesPlis(page(bilan, 3)));
	}

	@Test
	public void hautsFaitsDeLaMancheEnvoyesUneFoisConnecte() {
		Intent intentBilan = jouerJusquAuBilan(2);
		// Les hauts faits atteints dans la manche, plus un de chaque sorte pour que la liste ne soit pas vide.
		HfAndLeaderboardToAdd aEnvoyer = HfAndLeaderboardToAdd.getInstance();
		aEnvoyer.getListHfValides().add(table.getString(R.string.achievement_3_oudlers_that_helps));
		aEnvoyer.getListHfAIncrementes().add(table.getString(R.string.achievement_at_least_one));
		aEnvoyer.getListHfARendreVisibles().add(table.getString(R.string.achievement_2_consecutives_win));
		List<String> atteints = new ArrayList<>(aEnvoyer.getListHfValides());
		String progressif = table.getString(R.string.achievement_at_least_one);
		// Expected steps = steps already recorded for that achievement (0 if none) + times it is
		// queued; e.g. 2 recorded and 1 queued expects 3.
		int etapes = Games.Achievements.ETAPES.getOrDefault(progressif, 0) + Collections.frequency(aEnvoyer.getListHfAIncrementes(), progressif);
		// Copied before the summary runs, because sending is expected to empty the singleton's
		// lists.
		Map<String, Long> classementManche = new HashMap<>(aEnvoyer.getMapClassementManche());

		BilanActivity bilan = Robolectric.buildActivity(BilanActivity.class, intentBilan).setup().get();
		// Play services are initialised on the summary and connected before the animation runs.
		GooglePlayContext.getInstance().init(bilan);
		GooglePlayContext.getInstance().getApi().connect();
		animerBilan(bilan);
		// An empty unlocked list marks the end of sending.
		attendre(() -> aEnvoyer.getListHfValides().isEmpty());

		assertTrue(Games.Achievements.DEBLOQUES.containsAll(atteints));
		assertEquals(Integer.valueOf(etapes), Games.Achievements.ETAPES.get(progressif));
		assertTrue(Games.Achievements.REVELES.contains(bilan.getString(R.string.achievement_2_consecutives_win)));
		assertTrue(Games.Leaderboards.SCORES.entrySet().containsAll(classementManche.entrySet()));
		assertTrue(aEnvoyer.getListHfAIncrementes().isEmpty() && aEnvoyer.getListHfARendreVisibles().isEmpty());
	}

	@Test
	public void quitterLeBilanDonneLaMancheSuivante() {
		Intent intentBilan = jouerJusquAuBilan(2);
		// A non-final summary carries no "victoire" extra.
		assertNull(intentBilan.getSerializableExtra("victoire"));
		quitterBilan(intentBilan);
		// La table donne de nouveau : 24 cartes dans la main du joueur.
		attendre(() -> table.getMainLayout().getChildCount() == 24);
		// Quitting the first summary counts one round played.
		assertEquals(1, table.controller.getPartie().getNbManchesJouees());
	}

	@Test
	public void laDerniereMancheMeneALaFinDePartiePuisALAccueil() {
		// A single round, so this summary ends the game.
		Intent intentBilan = jouerJusquAuBilan(1);
		EnumFinPartie fin = (EnumFinPartie) intentBilan.getSerializableExtra("victoire");
		int scoreJoueur = intentBilan.getIntExtra("scoreJ0", 0);
		int scoreMaxIA = Math.max(intentBilan.getIntExtra("scoreJ1", 0), intentBilan.getIntExtra("scoreJ2", 0));
		// VICTOIRE if the player beats both AIs, EGALITE if level with the best one, otherwise
		// DEFAITE; e.g. 120 against 80 and 150 gives DEFAITE.
		assertEquals(scoreJoueur > scoreMaxIA ? EnumFinPartie.VICTOIRE
				: scoreJoueur == scoreMaxIA ? EnumFinPartie.EGALITE : EnumFinPartie.DEFAITE, fin);
		// Id kept to check at the end that the game is removed from the database.
		int idPartie = table.controller.getPartie().getId();
		assertTrue(idPartie > 0);
		quitterBilan(intentBilan);

		Intent intentVictoire = shadowOf(table).getNextStartedActivity();
		assertEquals(VictoireActivity.class.getName(), intentVictoire.getComponent().getClassName());
		ActivityController<VictoireActivity> ecran = Robolectric.buildActivity(VictoireActivity.class, intentVictoire).setup();
		VictoireActivity victoire = ecran.get();
		int titre = fin == EnumFinPartie.VICTOIRE ? R.string.victoire_titre_victoire
				: fin == EnumFinPartie.EGALITE ? R.string.victoire_titre_egalite : R.string.victoire_titre_defaite;
		assertEquals(victoire.getString(titre), ((TextView) victoire.findViewById(R.id.victoireTitre)).getText().toString());
		// The end screen shows the highest of the three scores on its J0 row.
		assertEquals(String.valueOf(Math.max(scoreJoueur, scoreMaxIA)),
				((TextView) victoire.findViewById(R.id.victoireScoreJ0)).getText().toString());

		// "Valider" ferme l'écran ; la table, prévenue à son arrêt, supprime la partie et se ferme.
		victoire.findViewById(R.id.victoireValider).performClick();
		assertTrue(victoire.isFinishing());
		ecran.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(table.isFinishing());
		for (PartieBean p : GestionnaireBDD.getInstance().getParties(accueil)) {
			assertNotEquals(idPartie, p.getId());
		}
	}

	/* ------------------------------------------------------------------------------------------ */

	private Tarot accueil;
	/**
	 * Table under test, held as the abstract type to reach its controller and layouts.
	 */
	private AbstractTableJeuActivity table;

	/**
	 * Lance depuis l'accueil une partie en manches à 3 joueurs, où le joueur passe toujours, et la joue
	 * jusqu'au bilan de la première manche.
	 */
	private Intent jouerJusquAuBilan(int nbManches) {
		// The home screen is built without setup. It only serves as a context for the database and
		// TarotController, and receives the started table Intent.
		accueil = Robolectric.buildActivity(Tarot.class).get();
		// A display delay of 0 stops the table from pausing between steps.
		for (Parametre p : GestionnaireBDD.getInstance().getAllParametres(accueil)) {
			if (p.getNom().equals("parametre.delai.affichage")) {
				p.setValue("0");
				GestionnaireBDD.getInstance().majParametre(accueil, p);
			}
		}
		// Rounds mode, nbManches rounds, 3 players. The Intent this starts is used to build
		// Table3JoueursActivity.
		new TarotController(accueil).lancerPartie(EnumTypePartie.MANCHES, nbManches, 3);
		table = Robolectric.buildActivity(Table3JoueursActivity.class, shadowOf(accueil).getNextStartedActivity()).setup().get();
		// One-element array so the lambda can hand the summary Intent back.
		final Intent[] bilan = new Intent[1];
		attendre(() -> {
			// Checked first on each pass: a request with APPEL_BILAN ends the loop. Any other
			// for-result request is consumed and ignored.
			ShadowActivity.IntentForResult demande = shadowOf(table).getNextStartedActivityForResult();
			if (demande != null && demande.requestCode == TableJeuController.APPEL_BILAN) {
				bilan[0] = demande.intent;
				return true;
			}
			// A showing dialog is answered first: the positive button of an AlertDialog, otherwise
			// each of the three known buttons the dialog contains.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				if (dialog instanceof AlertDialog) {
					((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				} else {
					for (int bouton : new int[] { R.id.annonceValidationKO, R.id.annonceIAOK, R.id.buttonvalider }) {
						if (dialog.findViewById(bouton) != null) {
							dialog.findViewById(bouton).performClick();
						}
					}
				}
			} else if (table.findViewById(R.id.gridViewChoix).getVisibility() == View.VISIBLE) {
				((GridForChoixView) table.findViewById(R.id.gridViewChoix)).performItemClick(null, EnumEnchere.PASSE.ordinal(), 0);
			} else if (table.findViewById(R.id.boutonValider).getVisibility() == View.VISIBLE) {
				table.findViewById(R.id.boutonValider).performClick();
			} else if (table.controller.getJouable()) {
				for (int i = 0; i < table.getMainLayout().getChildCount(); i++) {
					CustomImageView carte = (CustomImageView) table.getMainLayout().getChildAt(i);
					if (carte.getCarte().isJouable()) {
						carte.performClick();
						break;
					}
				}
			}
			// false keeps attendre polling.
			return false;
		});
		return bilan[0];
	}

	/**
	 * Ouvre le bilan envoyé par la table, le quitte par "Continuer" et rend son résultat à la table.
	 */
	private void quitterBilan(Intent intentBilan) {
		// The summary's own result code and Intent are handed to the table as the answer to the
		// intentBilan request.
		BilanActivity bilan = Robolectric.buildActivity(BilanActivity.class, intentBilan).setup().get();
		bilan.findViewById(R.id.bilanValider).performClick();
		assertTrue(bilan.isFinishing());
		shadowOf(table).receiveResult(intentBilan, shadowOf(bilan).getResultCode(), shadowOf(bilan).getResultIntent());
	}

	private static void attendre(BooleanSupplier condition) {
		// Polls for up to 60 s of wall-clock time. Each pass drains the looper, tests the
		// condition, then calls SystemClock.sleep(5). The test fails if the condition never holds.
		for (long fin = System.currentTimeMillis() + 60000; System.currentTimeMillis() < fin; SystemClock.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("condition jamais atteinte");
	}

	/**
	 * Returns null when no attached fragment carries that "num", such as a page the pager has not
	 * built.
	 */
	private static View page(BilanActivity bilan, int num) {
		for (Fragment f : bilan.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getArguments().getInt("num") == num) {
				return f.getView();
			}
		}
		return null;
	}

	/** Les noms des joueurs sous les cartes de chaque pli, colonnes cachées comprises. */
	private static List<String> joueursDesPlis(View page) {
		TableLayout plis = (TableLayout) page.findViewById(R.id.plisPartie);
		List<String> noms = new ArrayList<>();
		for (int i = 0; i < plis.getChildCount(); i += 2) {
			for (int id : new int[] { R.id.revoirPlisJoueurCarte0, R.id.revoirPlisJoueurCarte1, R.id.revoirPlisJoueurCarte2, R.id.revoirPlisJoueurCarte3 }) {
				noms.add(((TextView) plis.getChildAt(i).findViewById(id)).getText().toString());
			}
		}
		return noms;
	}

	private static void fleche(BilanActivity bilan, int num, int idFleche) {
		// Drains the looper after the click so the pager has moved before the next step.
		page(bilan, num).findViewById(idFleche).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fait tourner AnimerBilanService, démarré par la page de synthèse, jusqu'à la fin de l'animation.
	 */
	private static void animerBilan(BilanActivity bilan) {
		// The summary page started AnimerBilanService. Here it is built from that Intent and run
		// through startCommand.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(AnimerBilanService.class, service).create().startCommand(0, 1);
		TextView contrat = (TextView) bilan.findViewById(R.id.bilanDetailContrat);
		// Waits at most 50 × 100 ms for the contract text, whose appearance marks the end of the
		// animation.
		for (int attente = 0; attente < 50 && contrat.getText().length() == 0; attente++) {
			SystemClock.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

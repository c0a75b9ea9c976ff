package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bean.CarteBean;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HfAndLeaderboardToAdd;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.service.AnimerBilanService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Le bilan de la manche : ses pages, et l'envoi des hauts faits de la manche.
 */
@RunWith(RobolectricTestRunner.class)
public class BilanActivityTest {

	@Test
	public void bilanMancheMontreContratScoresEtPlis() {
		BilanActivity bilan = Robolectric.buildActivity(BilanActivity.class, intentBilan()).setup().get();
		animerBilan(bilan);
		assertEquals("Manche 1: Garde réussie par Vous",
				((TextView) bilan.findViewById(R.id.bilanDetailContrat)).getText().toString());

		// Les flèches mènent aux scores puis aux plis de la manche, et en reviennent.
		fleche(bilan, 0, R.id.bilanFlecheDroite);
		fleche(bilan, 1, R.id.bilanFlecheDroite);
		assertEquals(2, bilan.getPagerViewer().getCurrentItem());
		assertEquals("Vous", ((TextView) page(bilan, 2).findViewById(R.id.bilanScoreJ0Titre)).getText().toString());
		assertEquals("136", ((TextView) page(bilan, 2).findViewById(R.id.bilanScoreJ0)).getText().toString());
		assertEquals("-68", ((TextView) page(bilan, 2).findViewById(R.id.bilanScoreJ2)).getText().toString());
		fleche(bilan, 2, R.id.bilanFlecheDroite);
		TableLayout plis = (TableLayout) page(bilan, 3).findViewById(R.id.plisPartie);
		assertEquals(2, plis.getChildCount());
		assertEquals("IA1", ((TextView) plis.findViewById(R.id.revoirPlisJoueurCarte1)).getText().toString());
		fleche(bilan, 3, R.id.bilanFlecheGauche);
		assertEquals(2, bilan.getPagerViewer().getCurrentItem());
	}

	@Test
	public void hautsFaitsDeLaMancheEnvoyesUneFoisConnecte() {
		BilanActivity bilan = Robolectric.buildActivity(BilanActivity.class, intentBilan()).setup().get();
		GooglePlayContext.getInstance().init(bilan);
		GooglePlayContext.getInstance().getApi().connect();
		shadowOf(Looper.getMainLooper()).idle();
		HfAndLeaderboardToAdd aEnvoyer = HfAndLeaderboardToAdd.getInstance();
		aEnvoyer.getListHfValides().add(bilan.getString(R.string.achievement_3_oudlers_that_helps));
		aEnvoyer.getListHfAIncrementes().add(bilan.getString(R.string.achievement_at_least_one));
		aEnvoyer.getListHfARendreVisibles().add(bilan.getString(R.string.achievement_2_consecutives_win));
		aEnvoyer.getMapClassementManche().put("classement.manche", 136L);

		animerBilan(bilan);
		for (int attente = 0; attente < 50 && !aEnvoyer.getListHfValides().isEmpty(); attente++) {
			SystemClock.sleep(100);
		}

		assertTrue(Games.Achievements.DEBLOQUES.contains(bilan.getString(R.string.achievement_3_oudlers_that_helps)));
		assertEquals(Integer.valueOf(1), Games.Achievements.ETAPES.get(bilan.getString(R.string.achievement_at_least_one)));
		assertTrue(Games.Achievements.REVELES.contains(bilan.getString(R.string.achievement_2_consecutives_win)));
		assertEquals(Long.valueOf(136), Games.Leaderboards.SCORES.get("classement.manche"));
		assertTrue(aEnvoyer.getListHfAIncrementes().isEmpty() && aEnvoyer.getListHfARendreVisibles().isEmpty());
	}

	private static View page(BilanActivity bilan, int num) {
		for (Fragment f : bilan.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getArguments().getInt("num") == num) {
				return f.getView();
			}
		}
		return null;
	}

	private static void fleche(BilanActivity bilan, int num, int idFleche) {
		page(bilan, num).findViewById(idFleche).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fait tourner AnimerBilanService, démarré par la page de synthèse, jusqu'à la fin de l'animation.
	 */
	private static void animerBilan(BilanActivity bilan) {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(AnimerBilanService.class, service).create().startCommand(0, 1);
		TextView contrat = (TextView) bilan.findViewById(R.id.bilanDetailContrat);
		for (int attente = 0; attente < 50 && contrat.getText().length() == 0; attente++) {
			SystemClock.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent intentBilan() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BilanActivity.class);
		BilanManche bm = new BilanManche(1, 51, 60, 2, 25, EnumEnchere.GARDE.getDescription(), 0, true);
		bm.setNbManchesJouees(1);
		i.putExtra("bilan", bm);
		List<JoueurBean> joueurs = new ArrayList<>();
		joueurs.add(new JoueurBean("Vous", 136, 136, true, true, 0, new ArrayList<Annonce>()));
		joueurs.add(new JoueurBean("IA1", -68, -68, false, false, 1, new ArrayList<Annonce>()));
		joueurs.add(new JoueurBean("IA2", -68, -68, false, false, 2, new ArrayList<Annonce>()));
		i.putExtra("joueurs", (Serializable) joueurs);
		List<PliBean> plis = new ArrayList<>();
		List<CarteBean> cartes = new ArrayList<>();
		for (int j = 0; j < 3; j++) {
			CarteBean c = new CarteBean();
			c.setCouleur(EnumCouleur.COEUR);
			c.setValeur(10 + j);
			c.setNumJoueur(j);
			cartes.add(c);
		}
		plis.add(new PliBean(cartes, 0, 0, false, false));
		i.putExtra("listePlisManche", (Serializable) plis);
		i.putExtra("idPremierJoueurManche", 1);
		return i;
	}
}

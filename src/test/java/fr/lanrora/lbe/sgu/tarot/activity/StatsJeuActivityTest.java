/*
 * Writes four game statistics through GestionnaireBDD as a won five-player round would, opens the
 * statistics screen through the home controller and checks the counters shown on its pager pages.
 * It then presses the reset button, confirms in the dialog and checks that the same counters read
 * zero. Counters on the last page are read only after the pager is moved there and the main looper
 * is drained.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.controller.TarotController;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;

/**
 * L'écran des statistiques ouvert depuis l'accueil, après une manche jouée puis après la remise à zéro.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsJeuActivityTest {

	private String texte(StatsJeuActivity ecran, int id) {
		// Looks the view up across the whole activity, so it finds views on any page the pager has
		// built.
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}

	@Test
	public void statistiquesApresUneMancheJoueePuisApresRemiseAZero() {
		Tarot accueil = Robolectric.buildActivity(Tarot.class).setup().get();
		// Fin d'une manche gagnée à 5 : les statistiques mises à jour comme PartieAndroid.incrementerStat
		for (EnumStatistiquesJeu e : new EnumStatistiquesJeu[] { EnumStatistiquesJeu.NB_PARTIES,
				EnumStatistiquesJeu.NB_FOIS_APPELE, EnumStatistiquesJeu.NB_PARTIES_A_5,
				EnumStatistiquesJeu.NB_VICTOIRES_A_5 }) {
			// Each statistic is read, incremented by one and written back, so every counter listed
			// goes from 0 to 1.
			StatistiquesJeu stat = GestionnaireBDD.getInstance().getStatistiquesJeu(accueil, e.getId());
			stat.incrementerStat();
			GestionnaireBDD.getInstance().majStatistiquesJeu(accueil, stat);
		}

		new TarotController(accueil).afficherStatistiques();
		StatsJeuActivity ecran = Robolectric.buildActivity(StatsJeuActivity.class, shadowOf(accueil).getNextStartedActivity()).setup().get();
		ViewPager pages = (ViewPager) ecran.findViewById(R.id.statsPager);
		// Three pages; the first shows the overall and three-player counters, still 0 for three
		// players since no such game was recorded.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals("1", texte(ecran, R.id.statnbparties));
		assertEquals("1", texte(ecran, R.id.statnbfoisappele));
		assertEquals("0", texte(ecran, R.id.statnbparties3j));
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", texte(ecran, R.id.statnbparties5j));
		assertEquals("1", texte(ecran, R.id.statnbvictoires5j));

		// The reset button opens a confirmation dialog, and the reset only happens through
		// razStatsOK.
		ecran.findViewById(R.id.statsRaz).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.razStatsOK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The pager is looked up again and moved back to the last page after the reset, so the
		// assertions read the refreshed values.
		pages = (ViewPager) ecran.findViewById(R.id.statsPager);
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", texte(ecran, R.id.statnbparties));
		assertEquals("0", texte(ecran, R.id.statnbfoisappele));
		assertEquals("0", texte(ecran, R.id.statnbparties5j));
		assertEquals("0", texte(ecran, R.id.statnbvictoires5j));
	}
}

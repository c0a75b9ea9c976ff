/*
 * Checks the scenario flow from the home screen. The @Before method clicks the scenarios button,
 * checks that the started intent targets ScenarioActivity, builds that activity and keeps its
 * ListView, which both tests share. The first test reads the single row's title and description.
 * The second clicks that row, follows the intent to the five-player table, waits for the bidding
 * grid, then compares each player's hand with the one parsed again from the scenario asset, and
 * counts kings and trumps in player 1's hand.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.debug.PartieDebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Les scénarios : la liste ouverte depuis l'accueil, puis la table où le scénario se joue.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenarioActivityTest {

	private Tarot accueil;
	private ScenarioActivity ecran;
	private ListView liste;

	@Before
	public void ouvrirLesScenarios() {
		accueil = Robolectric.buildActivity(Tarot.class).setup().get();
		accueil.findViewById(R.id.accueilScenarios).performClick();
		Intent intent = shadowOf(accueil).getNextStartedActivity();
		// The target class is checked before building so a wrong navigation fails here rather than
		// as a cast error.
		assertEquals(ScenarioActivity.class.getName(), intent.getComponent().getClassName());
		ecran = Robolectric.buildActivity(ScenarioActivity.class, intent).setup().get();
		liste = (ListView) ecran.findViewById(R.id.listeScenarios);
	}

	@Test
	public void laListeMontreLeScenario() {
		// Asking the adapter for position 0 with no recycled view builds the row as the list would
		// display it, with title in text1 and description in text2.
		assertEquals(1, liste.getCount());
		View ligne = liste.getAdapter().getView(0, null, liste);
		assertEquals("Ia 4 rois et 3 Atouts", ((TextView) ligne.findViewById(android.R.id.text1)).getText().toString());
		assertTrue(((TextView) ligne.findViewById(android.R.id.text2)).getText().toString().startsWith("1 IA a à la fois les 4 rois et 3 atouts"));
	}

	@Test
	public void leLancerOuvreLaTableA5OuLIATientLesRois() throws Exception {
		shadowOf(liste).performItemClick(0);
		// Clicking a scenario finishes the scenario screen; the table's intent is then read from
		// the home activity once the looper is drained.
		assertTrue(ecran.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(accueil).getNextStartedActivity();
		assertEquals(Table5JoueursActivity.class.getName(), intent.getComponent().getClassName());

		AbstractTableJeuActivity table = Robolectric.buildActivity(Table5JoueursActivity.class, intent).setup().get();
		// La manche s'ouvre sur les enchères, le joueur parlant le premier après le donneur 4.
		long fin = System.currentTimeMillis() + 60000;
		while (table.findViewById(R.id.gridViewChoix).getVisibility() != View.VISIBLE && System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertEquals(View.VISIBLE, table.findViewById(R.id.gridViewChoix).getVisibility());
		PartieData jeu = table.controller.getPartie().getPartieData();
		assertEquals(4, jeu.getNumeroDonneur().intValue());

		// La donne est celle du fichier, sans nouvelle distribution.
		PartieData fichier = new PartieDebug(table.getAssets().open("scenario/IA0_3bouts_4Rois.txt"), table).getPartieData();
		for (int i = 0; i < 5; i++) {
			// Hands are compared as sorted strings, so the order of cards in a hand does not
			// matter.
			assertEquals(triees(fichier.getJoueurs().get(i).getMain()), triees(jeu.getJoueurs().get(i).getMain()));
		}
		// At five players each hand holds 15 cards (78 minus a 3-card dog, split five ways), all
		// shown in the hand layout.
		assertEquals(15, table.getMainLayout().getChildCount());
		int rois = 0;
		int atouts = 0;
		for (Carte c : jeu.getJoueurs().get(1).getMain()) {
			// A card counts as a king when it is not a trump and its value is 14.
			rois += c.getCouleur() != EnumCouleur.ATOUT && c.getValeur() == 14 ? 1 : 0;
			atouts += c.getCouleur() == EnumCouleur.ATOUT ? 1 : 0;
		}
		assertEquals(4, rois);
		assertEquals(3, atouts);
	}

	/**
	 * Turns the cards into their toString text, sorted, for order-independent comparison.
	 */
	private static List<String> triees(List<Carte> cartes) {
		List<String> texte = new ArrayList<String>();
		for (Carte c : cartes) {
			texte.add(c.toString());
		}
		Collections.sort(texte);
		return texte;
	}
}

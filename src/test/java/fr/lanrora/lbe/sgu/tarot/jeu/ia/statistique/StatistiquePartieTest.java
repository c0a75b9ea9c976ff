/*
 * Checks what the shared StatistiquePartie singleton keeps from the cards played: cuts per suit,
 * the highest trump, rounds per suit and the initial dog, including after a Parcel round trip.
 * Each test resets the singleton, registers four players with player 1 as taker, then plays tricks
 * through jouer. The singleton is shared by the whole process, so the reset at the start of each
 * test keeps cards from another test out of the counts.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypeJoueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;

/**
 * Ce que les statistiques de la partie retiennent des cartes jouées, pour les IA.
 */
@RunWith(RobolectricTestRunner.class)
public class StatistiquePartieTest {

	@Test
	public void lesCoupesEtLAtoutMaxDUneDonneNeComptentQuUneFoisEtPasALaSuivante() {
		StatistiquePartie stat = StatistiquePartie.getStatistiquePartie();
		// The instance is the same one every test and IA uses, so it is cleared before the table
		// is registered.
		stat.reinitStat();
		Map<Integer, Joueur> joueurs = new HashMap<Integer, Joueur>();
		joueurs.put(0, new Joueur(0, "humain"));
		for (int i = 1; i < 4; i++) {
			joueurs.put(i, new Joueur(EnumDifficulteIA.NORMALE, i, "ia" + i, new Comportement()));
		}
		// Player 1 takes; player 0 leads every trick, so the taker always plays second.
		joueurs.get(1).enablePreneur();
		stat.setJoueurs(joueurs);

		// Deux tours à coeur : le preneur coupe de l'atout maître, le même défenseur coupe deux fois.
		for (int tour = 0; tour < 2; tour++) {
			Pli pli = new Pli(0, tour);
			// Tour 0 plays coeur 1, atout 21, coeur 2, atout 5; tour 1 plays coeur 3, atout 20,
			// coeur 4, atout 6. Player 3 cuts both times.
			jouer(stat, pli, joueurs.get(0), EnumCouleur.COEUR, 1 + 2 * tour);
			jouer(stat, pli, joueurs.get(1), EnumCouleur.ATOUT, 21 - tour);
			jouer(stat, pli, joueurs.get(2), EnumCouleur.COEUR, 2 + 2 * tour);
			jouer(stat, pli, joueurs.get(3), EnumCouleur.ATOUT, 5 + tour);
		}
		// Expects 1 although player 3 cut both tricks, so a repeated cut by the same player is
		// counted once.
		assertEquals(1, stat.getNombreJoueurCoupe(EnumCouleur.COEUR, false));
		// The taker, player 1, played the 21 in the first trick.
		assertTrue(stat.isAtoutMaxDejaPoseParEquipier(true));

		stat.reinitStat();
		// After the reset the flag is cleared, so the next deal does not inherit it.
		assertFalse(stat.isAtoutMaxDejaPoseParEquipier(true));
	}

	@Test
	public void lesStatistiquesDUneTableMultiReluesDUnParcelContinuentLaDonne() {
		StatistiquePartie stat = StatistiquePartie.getStatistiquePartie();
		stat.reinitStat();
		Map<Integer, Joueur> joueurs = new HashMap<Integer, Joueur>();
		joueurs.put(0, new Joueur(0, "moi"));
		for (int i = 1; i < 4; i++) {
			joueurs.put(i, new Joueur(i, "joueur" + i, EnumTypeJoueur.MULTI));
		}
		joueurs.get(1).enablePreneur();
		stat.setJoueurs(joueurs);
		stat.getChienInitial().add(new Carte(EnumCouleur.PIQUE, 14, -1));
		// The dog holds the king of spades and is marked visible, so the read-back copy can be
		// checked for both.
		stat.setChienInitialVisible(true);
		// Premier tour à coeur : le preneur coupe.
		Pli pli = new Pli(0, 0);
		jouer(stat, pli, joueurs.get(0), EnumCouleur.COEUR, 1);
		jouer(stat, pli, joueurs.get(1), EnumCouleur.ATOUT, 3);
		jouer(stat, pli, joueurs.get(2), EnumCouleur.COEUR, 2);
		jouer(stat, pli, joueurs.get(3), EnumCouleur.COEUR, 4);

		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(stat, 0);
		// The position must be rewound to 0 before reading, or the read starts after the written
		// data.
		parcel.setDataPosition(0);
		StatistiquePartie relue = parcel.readParcelable(StatistiquePartie.class.getClassLoader());
		parcel.recycle();
		assertEquals(1, relue.getNombreCoupePreneur());
		assertEquals(1, relue.getNbTourJoueAUneCouleur(EnumCouleur.COEUR).intValue());
		assertEquals(1, relue.getChienInitial().size());
		assertTrue(relue.isChienInitialVisible());

		// The second trick uses the players of the copy, so play continues on the read-back state.
		pli = new Pli(0, 1);
		jouer(relue, pli, relue.getJoueurs().get(0), EnumCouleur.COEUR, 5);
		jouer(relue, pli, relue.getJoueurs().get(1), EnumCouleur.ATOUT, 6);
		jouer(relue, pli, relue.getJoueurs().get(2), EnumCouleur.COEUR, 7);
		jouer(relue, pli, relue.getJoueurs().get(3), EnumCouleur.COEUR, 8);
		// The heart count goes from 1 to 2, so the copy carries on from the first trick.
		assertEquals(2, relue.getNbTourJoueAUneCouleur(EnumCouleur.COEUR).intValue());
	}

	private static void jouer(StatistiquePartie stat, Pli pli, Joueur joueur, EnumCouleur couleur, int valeur) {
		// The card is tied to its player before it is added, so the trick and the statistics both
		// know who played it.
		Carte carte = new Carte(couleur, valeur, -1);
		carte.setJoueur(joueur);
		pli.addCarte(carte);
		stat.ajouterCarteJouee(carte, pli);
	}
}

package fr.lanrora.lbe.sgu.tarot.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;

import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.ATOUT;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.CARREAU;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.COEUR;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.PIQUE;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.TREFLE;
import static org.junit.Assert.assertEquals;

/**
 * Le score d'une manche tel que la partie le calcule à partir des plis ramassés.
 */
@RunWith(RobolectricTestRunner.class)
public class TarotUtilsTest {

    /**
     * Un défenseur excuse dans le premier pli, gagné par le preneur, sans carte pour le rembourser :
     * le demi-point dû revient au preneur, qui fait ainsi 41 points avec deux bouts.
     */
    @Test
    public void excuseNonRembourseeCompteUnDemiPoint() {
        Map<Integer, Joueur> joueurs = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            joueurs.put(i, new Joueur(i, "J" + i));
        }
        Joueur preneur = joueurs.get(0);
        preneur.enablePreneur();

        Pli premier = new Pli(0, 0);
        int i = 0;
        // The taker leads the king of hearts, player 1 plays the excuse, and players 2 and 3 play
        // low hearts.
        for (Carte c : List.of(carte(COEUR, 14), carte(ATOUT, 0), carte(COEUR, 2), carte(COEUR, 3))) {
            c.setJoueur(joueurs.get(i++));
            premier.addCarte(c);
        }
        // The taker wins the first trick. The excuse stays with its defender, whose tricks hold no
        // card to trade for it.
        PliUtils.ajouterPliGagnantAuJoueur(preneur, premier, false);

        // 40,5 points en tout pour le preneur, avec le 21 et le petit.
        Pli suivant = new Pli(0, 1);
        // This pack brings the taker to 40.5. The first trick gave 5.5: the king 4.5 and two low
        // cards at 0.5 each.
        for (Carte c : List.of(carte(ATOUT, 21), carte(ATOUT, 1), carte(PIQUE, 14), carte(TREFLE, 14), carte(CARREAU, 14),
                carte(PIQUE, 13), carte(TREFLE, 13), carte(CARREAU, 13), carte(PIQUE, 11), carte(PIQUE, 5))) {
            c.setJoueur(preneur);
            suivant.addCarte(c);
        }
        PliUtils.ajouterPliGagnantAuJoueur(preneur, suivant, true);

        BilanManche bilan = new BilanManche(EnumEnchere.GARDE);
        TarotUtils.calculerScoreTousJoueurs(joueurs, new ArrayList<Carte>(), EnumEnchere.GARDE, premier, bilan);
        // Two bouts set the target at 41. Adding the half point owed for the excuse to 40.5 makes
        // exactly 41.
        assertEquals(41, bilan.getScorePreneurARealiser());
        assertEquals(41, bilan.getScorePreneurRealise());
        // A contract made exactly adds nothing to the base of 25 before the bid's coefficient.
        assertEquals(25 * EnumEnchere.GARDE.getCoefMultiplicateur(), bilan.getScoreBase());
    }

    private static Carte carte(EnumCouleur couleur, int valeur) {
        return new Carte(couleur, valeur, 0);
    }
}

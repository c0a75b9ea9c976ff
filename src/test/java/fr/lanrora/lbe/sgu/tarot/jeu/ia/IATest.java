package fr.lanrora.lbe.sgu.tarot.jeu.ia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.ATOUT;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.COEUR;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.PIQUE;
import static org.junit.Assert.assertEquals;

/**
 * Les IA telles que la partie les appelle : enchère, chien, poignée et carte jouée, sur une table
 * dont les statistiques suivent les cartes jouées.
 */
@RunWith(RobolectricTestRunner.class)
public class IATest {

    /** À 3 joueurs, 13 atouts font une simple poignée, et l'IA en montre 13. */
    @Test
    public void poigneeATroisJoueurs() {
        Joueur ia = table(3, EnumDifficulteIA.FACILE).get(0);
        for (int v = 1; v <= 13; v++) {
            ia.getMain().add(carte(ATOUT, v));
        }
        for (int v = 1; v <= 11; v++) {
            ia.getMain().add(carte(v <= 6 ? COEUR : PIQUE, v));
        }

        MainUtils.controlerMain(ia, 3);
        List<EnumAnnonce> annonces = new ArrayList<>();
        for (Annonce annonce : ia.getListeAnnonce()) {
            annonces.add(annonce.getTypeAnnonce());
        }
        assertEquals(List.of(EnumAnnonce.SIMPLE_POIGNEE), annonces);

        ia.getIa().definirCarteAnnonceAMontrer(EnumAnnonce.SIMPLE_POIGNEE, 3);
        assertEquals(13, ia.getAtoutPoignee().size());
    }

    /* ------------------------------------------------------------------------------------------ */

    /** Une nouvelle donne : des IA d'identifiants 0 à nb - 1, 0 preneur, les statistiques remises à zéro. */
    private static Map<Integer, Joueur> table(int nb, EnumDifficulteIA niveau) {
        Map<Integer, Joueur> joueurs = new HashMap<>();
        for (int i = 0; i < nb; i++) {
            joueurs.put(i, new Joueur(niveau, i, "IA" + i, new Comportement(EnumComportement.NORMAL)));
        }
        joueurs.get(0).enablePreneur();
        StatistiquePartie.getStatistiquePartie().reinitStat();
        StatistiquePartie.getStatistiquePartie().setJoueurs(joueurs);
        return joueurs;
    }

    private static Carte carte(EnumCouleur couleur, int valeur) {
        return new Carte(couleur, valeur, 0);
    }
}

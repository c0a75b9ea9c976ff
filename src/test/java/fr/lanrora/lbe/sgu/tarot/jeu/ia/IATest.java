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
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.analyse.AnalyseInitialeJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie.EnumStrategie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.ATOUT;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.CARREAU;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.COEUR;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.PIQUE;
import static fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur.TREFLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Les IA telles que la partie les appelle : enchère, chien, poignée et carte jouée, sur une table
 * dont les statistiques suivent les cartes jouées.
 */
@RunWith(RobolectricTestRunner.class)
public class IATest {

    /** À 3 joueurs, 13 atouts font une simple poignée, et l'IA en montre 13. */
    @Test
    public void poigneeATroisJoueurs() {
        // A table of three, with player 0 as taker. Thirteen trumps and eleven suit cards make the
        // 24 cards of a three-player hand.
        Joueur ia = table(3, EnumDifficulteIA.FACILE).get(0);
        for (int v = 1; v <= 13; v++) {
            ia.getMain().add(carte(ATOUT, v));
        }
        // Values 1 to 6 go to hearts and 7 to 11 to spades, so no suit card is a king or queen.
        for (int v = 1; v <= 11; v++) {
            ia.getMain().add(carte(v <= 6 ? COEUR : PIQUE, v));
        }

        // The list must hold exactly one announcement. Any other one would break the equality
        // below.
        MainUtils.controlerMain(ia, 3);
        List<EnumAnnonce> annonces = new ArrayList<>();
        for (Annonce annonce : ia.getListeAnnonce()) {
            annonces.add(annonce.getTypeAnnonce());
        }
        assertEquals(List.of(EnumAnnonce.SIMPLE_POIGNEE), annonces);

        // The hand holds exactly 13 trumps, so showing 13 means every trump is shown.
        ia.getIa().definirCarteAnnonceAMontrer(EnumAnnonce.SIMPLE_POIGNEE, 3);
        assertEquals(13, ia.getAtoutPoignee().size());
    }

    /**
     * L'analyse de la main pour l'enchère : un petit sans assez d'atouts pour le protéger ne vaut pas
     * plus qu'un petit atout, un singleton vaut un point et demi.
     */
    @Test
    public void analyseDeLaMain() {
        List<Carte> avecPetit = new ArrayList<>();
        List<Carte> sansPetit = new ArrayList<>();
        // Both hands share these five cards and differ only in trump 1 against trump 2. Any gap in
        // points can come from the petit alone.
        for (Carte c : List.of(carte(ATOUT, 5), carte(ATOUT, 9), carte(COEUR, 14), carte(PIQUE, 3), carte(TREFLE, 7))) {
            avecPetit.add(c);
            sansPetit.add(c);
        }
        avecPetit.add(carte(ATOUT, 1));
        sansPetit.add(carte(ATOUT, 2));

        AnalyseInitialeJeu a = new AnalyseInitialeJeu();
        AnalyseInitialeJeu b = new AnalyseInitialeJeu();
        a.evaluerNombrePointsPossibleA4j(avecPetit);
        b.evaluerNombrePointsPossibleA4j(sansPetit);
        // The four-player evaluation is compared on its fictive points. The three- and five-player
        // ones are compared on possible points, with zero tolerance.
        assertEquals(b.getNbPointsFictifsPossibles(), a.getNbPointsFictifsPossibles());
        a.evaluerNombrePointsPossibleA3j(avecPetit);
        b.evaluerNombrePointsPossibleA3j(sansPetit);
        assertEquals(b.getNbPointsPossible(), a.getNbPointsPossible(), 0);
        a.evaluerNombrePointsPossibleA5j(avecPetit);
        b.evaluerNombrePointsPossibleA5j(sansPetit);
        assertEquals(b.getNbPointsPossible(), a.getNbPointsPossible(), 0);

        // Cinq atouts sans valeur, une coupe à carreau (3) et un singleton à cœur (1,5).
        List<Carte> main = new ArrayList<>(List.of(carte(COEUR, 3), carte(PIQUE, 2), carte(PIQUE, 3), carte(TREFLE, 2), carte(TREFLE, 3)));
        for (int v = 2; v <= 6; v++) {
            main.add(carte(ATOUT, v));
        }
        // Evaluating again on a, after its earlier runs, must give the value of this hand alone.
        a.evaluerNombrePointsPossibleA3j(main);
        assertEquals(4.5, a.getNbPointsPossible(), 0);
    }

    /** La stratégie par défaut du preneur, quand les autres ne s'appliquent pas. */
    @Test
    public void strategieParDefaut() {
        // Une carte majeure choisie n'est pas remplacée par la couleur dont les honneurs sont tombés.
        assertEquals("CARREAU|14", entame(EnumDifficulteIA.FACILE, EnumStrategie.DEFAULT_STRAT, 1,
                List.of(carte(COEUR, 14), carte(COEUR, 13), carte(COEUR, 2), carte(COEUR, 3)),
                List.of(carte(CARREAU, 14), carte(COEUR, 5), carte(COEUR, 12), carte(PIQUE, 3))));
        // Le petit tombé, sans petite carte, l'IA qui a le plus grand atout restant le joue.
        assertEquals("ATOUT|21", entame(EnumDifficulteIA.FACILE, EnumStrategie.DEFAULT_STRAT, 1,
                List.of(carte(ATOUT, 1), carte(ATOUT, 2), carte(ATOUT, 3), carte(ATOUT, 4)),
                List.of(carte(ATOUT, 21), carte(ATOUT, 15), carte(ATOUT, 12))));
    }

    /** Les défenseurs sans atout, l'IA difficile garde la main avec le roi d'une couleur qu'ils ont. */
    @Test
    public void garderLaMain() {
        // Les défenseurs défaussent à pique sur le cœur : ni cœur ni atout.
        assertEquals("COEUR|14", entame(EnumDifficulteIA.DIFFICILE, EnumStrategie.GARDER_MAIN, 0,
                List.of(carte(COEUR, 2), carte(PIQUE, 3), carte(PIQUE, 4), carte(PIQUE, 6)),
                List.of(carte(COEUR, 10), carte(COEUR, 14), carte(ATOUT, 5), carte(ATOUT, 6))));
    }

    /** Deux couleurs de même taille sont toutes deux coupées dans le chien. */
    @Test
    public void chienCoupeLesCouleursDeMemeTaille() {
        Joueur preneur = table(4, EnumDifficulteIA.FACILE).get(0);
        List<Carte> cartes = new ArrayList<>(List.of(carte(CARREAU, 9), carte(CARREAU, 10), carte(COEUR, 9), carte(COEUR, 10),
                carte(PIQUE, 14), carte(TREFLE, 14)));
        for (int v = 2; v <= 9; v++) {
            cartes.add(carte(ATOUT, v));
            cartes.add(carte(v <= 5 ? PIQUE : TREFLE, v));
        }
        cartes.add(carte(TREFLE, 10));
        cartes.add(carte(TREFLE, 11));
        // The hand takes the first 18 cards: two diamonds and two hearts (equal lengths), spades 2
        // to 5 and king, clubs 6, 7 and king, and trumps 2 to 7. The six left over (trumps 8 and
        // 9, clubs 8 to 11) form the dog.
        preneur.getMain().addAll(cartes.subList(0, 18));

        List<String> chien = new ArrayList<>();
        for (Carte c : preneur.getIa().definirChien(new ArrayList<>(cartes.subList(18, 24)))) {
            chien.add(c.toString());
        }
        assertEquals(6, chien.size());
        // Only four of the six discards are checked. The other two are left open.
        assertTrue(chien.toString(), chien.containsAll(List.of("CARREAU|9", "CARREAU|10", "COEUR|9", "COEUR|10")));
    }

    /** Une garde contre augmente la prise de risque de l'IA, un contrat raté la diminue. */
    @Test
    public void risqueSuitLesContrats() {
        Joueur ia = table(4, EnumDifficulteIA.FACILE).get(0);
        // The excuse (0), the petit and trumps 15 to 21, then the kings and queens of every suit
        // and a low club: 18 cards, a four-player hand.
        for (int v : new int[] {0, 1, 15, 16, 17, 18, 19, 20, 21}) {
            ia.getMain().add(carte(ATOUT, v));
        }
        for (EnumCouleur couleur : List.of(CARREAU, COEUR, PIQUE, TREFLE)) {
            ia.getMain().add(carte(couleur, 14));
            ia.getMain().add(carte(couleur, 13));
        }
        ia.getMain().add(carte(TREFLE, 2));

        // Answering a pass, this hand must reach the highest bid.
        assertEquals(EnumEnchere.GARDE_CONTRE, ia.getIa().encherir(EnumEnchere.PASSE));
        assertEquals(EnumComportement.NORMAL.getPriseDeRisque() + 1, ia.getIa().getComportement().getPriseDeRisque());
        // Two failures in all take the risk from NORMAL + 1 to NORMAL − 1.
        ia.aRateContrat();
        ia.aRateContrat();
        assertEquals(EnumComportement.NORMAL.getPriseDeRisque() - 1, ia.getIa().getComportement().getPriseDeRisque());
    }

    /* ------------------------------------------------------------------------------------------ */

    /** Une nouvelle donne : des IA d'identifiants 0 à nb - 1, 0 preneur, les statistiques remises à zéro. */
    private static Map<Integer, Joueur> table(int nb, EnumDifficulteIA niveau) {
        Map<Integer, Joueur> joueurs = new HashMap<>();
        for (int i = 0; i < nb; i++) {
            joueurs.put(i, new Joueur(niveau, i, "IA" + i, new Comportement(EnumComportement.NORMAL)));
        }
        joueurs.get(0).enablePreneur();
        // Reset before registering the players, so that cards recorded on an earlier table do not
        // count here.
        StatistiquePartie.getStatistiquePartie().reinitStat();
        StatistiquePartie.getStatistiquePartie().setJoueurs(joueurs);
        return joueurs;
    }

    /**
     * Sur une table de 4, un pli joué comme le fait la partie à partir du joueur qui entame, puis le
     * preneur, avec la main donnée, choisit sa stratégie et la carte de son entame.
     */
    private static String entame(EnumDifficulteIA niveau, EnumStrategie attendue, int entame, List<Carte> pli, List<Carte> main) {
        Map<Integer, Joueur> joueurs = table(4, niveau);
        // Trick number 0, led by the given player.
        Pli premier = new Pli(entame, 0);
        for (int i = 0; i < pli.size(); i++) {
            // Cards go round from the leader, wrapping at four. A leader of 1 gives players 1, 2,
            // 3 then 0, so the taker plays last.
            pli.get(i).setJoueur(joueurs.get((entame + i) % 4));
            premier.addCarte(pli.get(i));
            // Each card is recorded right after it is added, so the statistics see the trick as it
            // stands.
            StatistiquePartie.getStatistiquePartie().ajouterCarteJouee(pli.get(i), premier);
        }
        // Moves the statistics to the next round before the taker picks a strategy.
        StatistiquePartie.getStatistiquePartie().incrementerNumeroTour();

        Joueur preneur = joueurs.get(0);
        preneur.getMain().addAll(main);
        preneur.getIa().definirStrategie(0);
        assertEquals(attendue, preneur.getIa().getStrategie().getTypeStrategie());
        // The taker leads trick number 1.
        return preneur.getIa().definirCarteAJouer(new Pli(0, 1)).toString();
    }

    private static Carte carte(EnumCouleur couleur, int valeur) {
        return new Carte(couleur, valeur, 0);
    }
}

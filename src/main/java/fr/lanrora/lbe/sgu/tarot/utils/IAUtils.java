package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie.EnumStrategie;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for AI decisions; most read the shared game state from
 * StatistiquePartie.getStatistiquePartie().
 */
public final class IAUtils {

    private static final String TAG = "tarot-IAUtils";

    /**
     * Constructeur privée de la classe
     */
    private IAUtils() {
    }

    /**
     * Déterminer si la dernière carte jouée est la carte appelée par le preneur
     *
     * @param derniereCarteJouee la dernière carte jouée
     * @param carteAppelee       la carte appelée par le preneur
     * @return le joueur ayant joué la carte appelée, null sinon
     */
    public static Joueur analyserCarte(Carte derniereCarteJouee, Carte carteAppelee) {
        Joueur partenairePreneur = null;
        // A null called card yields null. The card must match on both value and colour; the player
        // returned is whoever the played card records as its owner.
        if (carteAppelee != null && derniereCarteJouee.getValeur() == carteAppelee.getValeur()
                && derniereCarteJouee.getCouleur().equals(carteAppelee.getCouleur())) {
            partenairePreneur = derniereCarteJouee.getJoueur();
        }
        return partenairePreneur;
    }

    /**
     * Renvoyé le nombre de partenaire potentiel, le joueur en paramètre ne compte pas comme partenaire potentiel
     *
     * @param refJoueur le joueur pour qui on doit retourner le nombre de partenaire potentiel
     * @return le nombre de partenaire potentiel
     */
    public static int getNbPartenaire(Joueur refJoueur) {
        // The result counts the player's possible allies, excluding the player. When the taker
        // called himself, the taker's side has no partner and the defence has 3 allies.
        int nbPartenairePreneur;
        boolean isEquipePreneur = determinerSiDansEquipePreneur(refJoueur);
        if (StatistiquePartie.getStatistiquePartie().isPreneurAutoAppele()) {
            if (isEquipePreneur) {
                nbPartenairePreneur = 0;
            } else {
                nbPartenairePreneur = 3;
            }
        } else {
            if (isEquipePreneur) {
                // At 5 players a player on the taker's side has one ally. At other player counts
                // he has none.
                if (StatistiquePartie.getStatistiquePartie().getNbJoueurs() == 5) {
                    nbPartenairePreneur = 1;
                } else {
                    nbPartenairePreneur = 0;
                }
            } else {
                // A defender's allies are everyone except himself and the taker, for example 5 - 2
                // = 3.
                nbPartenairePreneur = StatistiquePartie.getStatistiquePartie().getNbJoueurs() - 2;
            }
        }
        return nbPartenairePreneur;
    }

    /**
     * Cette fonction permet de déterminer si le joueur fait partie de l'équipe preneur<br>
     * ou des appelés ou contre le joueur.<br>
     * Cette information comprend éventuellement le joueur lui-même et le preneur.<br>
     * Renvoi vrai si le joueur est dans l'equipe preneur.
     *
     * @param refJoueur le joueur à étudier
     * @return Renvoi vrai si le joueur est dans l'equipe preneur
     */
    public static boolean determinerSiDansEquipePreneur(Joueur refJoueur) {

        // par défaut, appartenance connue à l'équipe preneur
        boolean isEquipePreneur = refJoueur.isEquipePreneur();

        // At 5 players or more, until the called king has been found, membership is guessed from
        // the player's own hand. The recorded isEquipePreneur flag is ignored in that case.
        if (StatistiquePartie.getStatistiquePartie().getNbJoueurs() >= 5
                && !StatistiquePartie.getStatistiquePartie().isRoiAppeleTrouve()) {
            // à 5 et le partenaire n'a pas encore été trouvé : on se base sur la carte appelée
            isEquipePreneur = isPartenairePreneur(refJoueur) || refJoueur.isPreneur();
        }

        return isEquipePreneur;
    }

    /**
     * Déterminer si le joueur en paramètre possède la carte appelée par le preneur (roi, dame, cavalier ou valet)
     *
     * @param refJoueur le joueur à étudier
     * @return true si le joueur possède la carte appelée
     */
    public static boolean isPartenairePreneur(Joueur refJoueur) {
        boolean trouve;
        // Values 13, 12 and 11 select the lists of queens, knights and jacks. Any other value
        // falls back to the kings list.
        if (ConstantesJeu.VALEUR_DAME == StatistiquePartie.getStatistiquePartie().getValeurCarteAppelee()) {
            trouve = refJoueur.getIa().getAnalyseCarte().getListeDames().contains(StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee());
        } else if (ConstantesJeu.VALEUR_CAVALIER == StatistiquePartie.getStatistiquePartie().getValeurCarteAppelee()) {
            trouve = refJoueur.getIa().getAnalyseCarte().getListeCavaliers().contains(StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee());
        } else if (ConstantesJeu.VALEUR_VALET == StatistiquePartie.getStatistiquePartie().getValeurCarteAppelee()) {
            trouve = refJoueur.getIa().getAnalyseCarte().getListeValets().contains(StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee());
        } else {
            trouve = refJoueur.getIa().getAnalyseCarte().getListeRois().contains(StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee());
        }
        return trouve;
    }

    /**
     * Renvoyé la liste des stratégies applicable par difficulté IA et par priorté décroissante
     *
     * @param difficulteIA la difficulté de l'IA
     * @return la liste des stratégie applicables
     */
    public static List<EnumStrategie> getStrategieApplicablesParPriorite(EnumDifficulteIA difficulteIA) {
        List<EnumStrategie> ret = new ArrayList<>();
        // Strategies are kept when their minimum difficulty coefficient is at or below that of the
        // AI.
        for (EnumStrategie strategie : EnumStrategie.values()) {
            if (strategie.getDifficulteMinIA().getCoef() <= difficulteIA.getCoef()) {
                ajouterStrategieParPriorite(ret, strategie);
            }
        }
        return ret;
    }

    /**
     * Ajouter la stratégie dans le liste en paramètre en fonction de sa priorité<br>
     * La liste doit être classer par priorité décroissante
     *
     * @param strategies       la liste des strategies où ajouter la nouvelle strat
     * @param nouvelleStrategie la nouvelle strat à insérer dans la liste
     */
    private static void ajouterStrategieParPriorite(List<EnumStrategie> strategies, EnumStrategie nouvelleStrategie) {
        int positionToInsert = 0;
        for (int i = 0; i < strategies.size(); i++) {
            // Inserting after every strategy of equal or lower priority keeps the list sorted by
            // ascending priority value. Equal priorities stay in the order of
            // EnumStrategie.values().
            if (strategies.get(i).getPriorite() <= nouvelleStrategie.getPriorite()) {
                positionToInsert++;
            } else {
                break;
            }
        }
        strategies.add(positionToInsert, nouvelleStrategie);
    }

    /**
     * Est ce que le joueur en paramètre a une poignée quelconque montrée ?
     *
     * @param refJoueur le joueur en paramètre
     * @return true si le joueur a montré une poignée quelconque
     */
    public static boolean isJoueurAvecPoigneeMontree(Joueur refJoueur) {
        // The check stops at the first poignée type found shown.
        return isJoueurAvecPoigneeMontree(refJoueur, EnumAnnonce.SIMPLE_POIGNEE)
                || isJoueurAvecPoigneeMontree(refJoueur, EnumAnnonce.DOUBLE_POIGNEE)
                || isJoueurAvecPoigneeMontree(refJoueur, EnumAnnonce.TRIPLE_POIGNEE);
    }

    /**
     * Est ce que le joueur en paramètre a la poignée du type précisé montrée ?
     *
     * @param refJoueur   le joueur en paramètre<br>
     * @param typePoignee le type de la poignée à tester
     * @return true si le joueur a montré une poignée du type précisé
     */
    public static boolean isJoueurAvecPoigneeMontree(Joueur refJoueur, EnumAnnonce typePoignee) {
        // A poignée counts only if it exists, is accepted and is shown; a null flag counts as
        // false.
        return refJoueur.getAnnonceByType(typePoignee) != null
                && Boolean.TRUE.equals(refJoueur.getAnnonceByType(typePoignee).isAccepteParJoueur())
                && Boolean.TRUE.equals(refJoueur.getAnnonceByType(typePoignee).isMontre());
    }
}

package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;

import java.util.List;
import java.util.Map;

/**
 * Static helpers for announcements and bonus points; package-private, so only code in this package
 * can call them.
 */
final class AnnonceUtils {

    /**
     * Constructeur privée de la classe
     */
    private AnnonceUtils() {
    }

    /**
     * Déterminer les annonces possibles pour le joueur en paramètre
     *
     * @param aJoueur             le joueur concerné
     * @param nbAtout             le nombre d'atout que le joueur possède
     * @param nbTete              le nombre de tête que le joueur possède
     * @param joueurAvecExcuse    true si le joueur dispose de l'excuse
     * @param nbJoueur            le nombre de joueurs de la partie
     */
    public static void valoriserAnnoncesPossiblesJoueur(Joueur aJoueur, int nbAtout, int nbTete, boolean joueurAvecExcuse, int nbJoueur) {

        // Clearing first makes each call rebuild the list from scratch, so calling twice does not
        // duplicate announcements.
        aJoueur.getListeAnnonce().clear();
        // The two misère checks are exclusive: a hand with no heads and no trumps is offered only
        // the head misère. Holding the excuse blocks both.
        if (nbTete == 0 && !joueurAvecExcuse) {
            // annonce demande misère tête
            aJoueur.addAnnonce(new Annonce(EnumAnnonce.MISERE_TETE));
        } else if (nbAtout == 0 && !joueurAvecExcuse) {
            // annonce demande de misère atout
            aJoueur.addAnnonce(new Annonce(EnumAnnonce.MISERE_ATOUT));
        }

        // Poignée offers are checked independently of misère, so a player may get both. Below 8
        // trumps nothing is offered at any table size.
        if (nbAtout >= 8) {
            // With 5 players the ranges are 8-9, 10-12 and 13 or more; with 3 they are 13-14,
            // 15-17 and 18 or more; otherwise they are 10-12, 13-14 and 15 or more. With 8 or 9
            // trumps at a non-5 table nothing is added.
            if (nbJoueur == 5) {
                // partie à 5 joueurs : seuils de poignée plus bas
                if (nbAtout >= ConstantesJeu.NB_CARTE_POIGNE_5_JOUEUR && nbAtout < ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_5_JOUEUR) {
                    // annonce possible Simple poignée
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.SIMPLE_POIGNEE));
                } else if (nbAtout >= ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_5_JOUEUR && nbAtout < ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_5_JOUEUR) {
                    //  annonce possible Double poignée
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.DOUBLE_POIGNEE));
                } else if (nbAtout >= ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_5_JOUEUR) {
                    // annonce possible Triple poignée
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.TRIPLE_POIGNEE));
                }
            } else if (nbJoueur == 3) {
                // partie à 3 joueurs : seuils de poignée plus hauts
                if (nbAtout >= 13 && nbAtout < 15) {
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.SIMPLE_POIGNEE));
                } else if (nbAtout >= 15 && nbAtout < 18) {
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.DOUBLE_POIGNEE));
                } else if (nbAtout >= 18) {
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.TRIPLE_POIGNEE));
                }
            } else {
                // For example 14 trumps gives a double poignée here, but a triple poignée at a
                // 5-player table.
                if (nbAtout >= ConstantesJeu.NB_CARTE_POIGNE_4_JOUEUR && nbAtout < ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_4_JOUEUR) {
                    // annonce possible Simple poignée
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.SIMPLE_POIGNEE));
                } else if (nbAtout >= ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_4_JOUEUR && nbAtout < ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_4_JOUEUR) {
                    //  annonce possible Double poignée
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.DOUBLE_POIGNEE));
                } else if (nbAtout >= ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_4_JOUEUR) {
                    // annonce possible Triple poignée
                    aJoueur.addAnnonce(new Annonce(EnumAnnonce.TRIPLE_POIGNEE));
                }
            }
        }

    }

    /**
     * Altérer le bilan de la manche en fonction du petit au bout<br>
     * renvoyé le point négatif ou positif appliqué
     *
     * @param dernierPli  dernier pli joué
     * @param pliPreneurs la liste des plis appartenant aux preneurs
     * @param bilan       le bilan de la manche
     * @return renvoyé le point négatif ou positif appliqué
     */
    public static int calculerPointsPetitAuBout(Pli dernierPli, List<Pli> pliPreneurs, BilanManche bilan) {
        // Stays 0 when the petit is not in the last trick, so the caller can add the result
        // unconditionally.
        int pointPetit = 0;

        Carte petit = null;
        boolean petitAuBout = false;
        // The petit is recognised as the trump of value 1; only the first match is kept.
        for (Carte aCarte : dernierPli.getListeCarte()) {
            if (aCarte.getCouleur().equals(EnumCouleur.ATOUT) && aCarte.getValeur() == ConstantesJeu.VALEUR_PETIT) {
                petit = aCarte;
                petitAuBout = true;
                break;
            }
        }

        if (petitAuBout) {
            boolean trouve = false;

            // Uses Pli.equals, so the bonus depends on how tricks compare. The loop does not stop
            // at the first match; the result is the same either way.
            for (Pli unPliPreneur : pliPreneurs) {
                if (unPliPreneur.equals(dernierPli)) {
                    trouve = true;
                }
            }

            // These two flags are only written when the petit is in the last trick. Otherwise they
            // keep whatever value bilan already held.
            bilan.setPetitDansPliPreneur(trouve);
            // le petit a-t-il été joué par un joueur de l'équipe preneur ?
            bilan.setPetitDistribueEquipePreneur(petit.getJoueur().isEquipePreneur());

            // The result is +10 when the taker's side wins the last trick and -10 otherwise,
            // whoever played the petit.
            if (trouve) {
                pointPetit = ConstantesJeu.POINT_PETIT_AU_BOUT;
            } else {
                pointPetit = -ConstantesJeu.POINT_PETIT_AU_BOUT;
            }
        }
        // Set in every case, unlike the two flags above.
        bilan.setPetitAuBout(petitAuBout);
        return pointPetit;
    }

    /**
     * Calculer les points d'annonces acceptées<br>
     * Les points d'annonces corresopndent à la somme des annonces de poignée<br>
     * pour chaque annonce acceptée.
     *
     * @param listeJoueurs liste des joueurs de la manche
     * @param partieFaite  true si le preneur a fait son contrat
     * @return le nombre de points d'annonces
     */
    public static int calculerPointsAnnonce(Map<Integer, Joueur> listeJoueurs, boolean partieFaite) {
        // Only accepted announcements count, and a null acceptance counts as not accepted. Misère
        // announcements are ignored even when accepted.
        int nbPointAnnonce = 0;

        for (Map.Entry<Integer, Joueur> entry : listeJoueurs.entrySet()) {
            for (Annonce annonce : entry.getValue().getListeAnnonce()) {
                if (Boolean.TRUE.equals(annonce.isAccepteParJoueur())) {
                    switch (annonce.getTypeAnnonce()) {
                        case SIMPLE_POIGNEE:
                        case DOUBLE_POIGNEE:
                        case TRIPLE_POIGNEE:
                            nbPointAnnonce += annonce.getTypeAnnonce().getValeur();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The sign follows the contract. For example, accepted poignées worth 20 and 30 give +50
        // when the contract is made and -50 when it fails.
        if (!partieFaite) {
            nbPointAnnonce *= -1;
        }
        return nbPointAnnonce;
    }

}

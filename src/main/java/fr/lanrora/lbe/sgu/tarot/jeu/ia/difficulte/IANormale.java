/*
 * Normal-difficulty tarot AI that keeps the easy AI's play and refines several choices with
 * statistics from the game-wide StatistiquePartie object. The refined choices are the card played
 * when the trick is already won in the led suit, the estimate of trumps left, the thresholds for
 * the chien, whether to add points to the current trick, team inference and when to play the
 * Excuse. Several overrides take the IAFacile answer first and then narrow or widen it. Three
 * static name lists, one per behaviour, are built once and handed out by the name getters.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie.EnumStrategie;
import fr.lanrora.lbe.sgu.tarot.utils.IAUtils;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;
import fr.lanrora.lbe.sgu.tarot.utils.PliUtils;

import java.util.ArrayList;
import java.util.List;

public class IANormale extends IAFacile {

    /**
     * Filled once in the static block below and returned as the same instance by its getter, so
     * every IANormale shares it.
     */
    private static List<String> nomsJoueursIANormaleTimide;

    private static List<String> nomsJoueursIANormaleNormale;

    private static List<String> nomsJoueursIANormaleCourageuse;

    static {
        nomsJoueursIANormaleTimide = new ArrayList<String>();
        nomsJoueursIANormaleNormale = new ArrayList<String>();
        nomsJoueursIANormaleCourageuse = new ArrayList<String>();

        nomsJoueursIANormaleTimide.add("IAN1");
        nomsJoueursIANormaleTimide.add("IAN2");
        nomsJoueursIANormaleTimide.add("IAN3");
        nomsJoueursIANormaleTimide.add("IAN4");

        nomsJoueursIANormaleNormale.add("IAN4");
        nomsJoueursIANormaleNormale.add("IAN5");
        nomsJoueursIANormaleNormale.add("IAN6");
        nomsJoueursIANormaleNormale.add("IAN7");

        nomsJoueursIANormaleCourageuse.add("IAN8");
        nomsJoueursIANormaleCourageuse.add("IAN9");
        nomsJoueursIANormaleCourageuse.add("IAN10");
        nomsJoueursIANormaleCourageuse.add("IAN11");
    }

    public IANormale(Joueur joueur, Comportement comp) {
        super(joueur, comp);
        // Assigned after super(...), so NORMALE is the value kept whatever the parent constructor
        // set.
        this.difficulteIA = EnumDifficulteIA.NORMALE;
    }

    @Override
    protected Carte jouerCarteCouleurPliGagne(List<Carte> cartesJouables, EnumCouleur couleurDemande, Pli pliEnCours) {
        Carte carteAJouer;
        Carte excuse = MainUtils.trouverExcuse(cartesJouables);
        // The Excuse is held back while the hand has more than 4 cards; with 4 or fewer it is
        // played as soon as it is playable.
        if (excuse == null || refJoueur.getMain().size() > 4) {
            int prioriteStrat = refJoueur.getIa().getStrategie().getTypeStrategie().getPriorite();
            carteAJouer = MainUtils.trouverPlusGrandeCarte(cartesJouables);
            // Simulates the trick with the highest card to learn who would win it.
            Joueur nouveauGagnantPli = PliUtils.resoudrePliPossible(pliEnCours, carteAJouer);
            // The highest card is dropped for the lowest when it would not win the trick, or when
            // this non-taker follows a strategy whose priority is at least the default one. The
            // switch happens only for a player whose risk-taking reaches TEMERAIRE; otherwise the
            // highest card stays.
            if ((nouveauGagnantPli.getIdJoueur() != refJoueur.getIdJoueur())
                    || ((!refJoueur.isPreneur() && (prioriteStrat >= EnumStrategie.DEFAULT_STRAT.getPriorite())))) {
                if (refJoueur.getIa().getComportement().getPriseDeRisque() >= EnumComportement.TEMERAIRE
                        .getPriseDeRisque()) {
                    carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
                }
            }
        } else {
            // avec 4 cartes ou moins en main, on joue l'excuse si elle est jouable
            carteAJouer = excuse;
        }
        return carteAJouer;
    }

    @Override
    public double getNbAtoutsRestants() {
        // tant qu'au plus 10 atouts ont été joués, estimation simple à partir des atouts joués
        StatistiquePartie stat = StatistiquePartie.getStatistiquePartie();
        double result;
        // Example: with 7 trumps already played the estimate is 21 - 7 = 14; once more than 10 are
        // played the parent's estimate is used.
        if (stat.getNbCarteJouee(EnumCouleur.ATOUT) <= 10) {
            result = 21 - stat.getNbCarteJouee(EnumCouleur.ATOUT);
        } else {
            result = super.getNbAtoutsRestants();
        }
        return result;
    }

    @Override
    protected int getValeurMaxPourChien(int nbJoueurs) {
        // Queen value is the cap by default; with five players it rises to king value.
        int valeurMax = ConstantesJeu.VALEUR_DAME;
        if (nbJoueurs == 5) {
            valeurMax = ConstantesJeu.VALEUR_ROI;
        }
        return valeurMax;
    }

    @Override
    protected void sauverPointsPourChienParDifficulte(List<Carte> main, List<Carte> chien) {
        // This difficulty passes the jack value as the threshold to sauverPointsPourChien.
        sauverPointsPourChien(main, chien, ConstantesJeu.VALEUR_VALET);
    }

    @Override
    protected boolean ajouterPointsDansPliEnCours(Carte carteAJouer, List<Carte> cartesJouables, Pli pliEnCours,
            EnumCouleur couleurDemande) {
        boolean ret = false;
        // This override can only narrow the parent's answer: a parent false is never turned into
        // true.
        if (super.ajouterPointsDansPliEnCours(carteAJouer, cartesJouables, pliEnCours, couleurDemande)) {
            // joueur hors de l'équipe du preneur et preneur ne jouant pas dans ce tour
            if ((!IAUtils.determinerSiDansEquipePreneur(refJoueur)
                    && !PliUtils.isPreneurJoueTour(pliEnCours, refJoueur))) {
                // A defender facing a trick the taker takes no part in adds points only after the
                // taker has trumped at least once.
                if (StatistiquePartie.getStatistiquePartie().getNombreCoupePreneur() >= 1) {
                    // le preneur a déjà coupé au moins une fois : on prend le risque de mettre des points
                    ret = true;
                }
            }
            else {
                // Reached when the player is on the taker's side or the taker plays this trick;
                // points go in while the led suit has been played no more times than the estimated
                // number of rounds before a cut.
                int nbTourALaCouleur = StatistiquePartie.getStatistiquePartie().getNbTourJoueAUneCouleur(
                        couleurDemande);
                // tant que la couleur n'a pas été jouée plus que le nombre de tours estimé avant une coupe
                if (nbTourALaCouleur <= getNbTourMaxEstimeAvantCoupe()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public Boolean areJoueurDansMemeEquipe(Joueur joueur) {
        // A non-null parent answer is final; null means the teams are still unknown and statistics
        // are consulted.
        Boolean ret = super.areJoueurDansMemeEquipe(joueur);
        if (ret != null) {
            return ret;
        }
        // un joueur qui a coupé à la couleur de la carte appelée ne détient pas la carte appelée
        StatistiquePartie statP = StatistiquePartie.getStatistiquePartie();
        boolean isACoupe = statP.isJoueurCoupe(statP.getCouleurCarteAppelee(), joueur);
        // A taker concludes that a player who trumped on the called card's suit is not the
        // partner; a non-partner of the taker concludes the reverse. In the other cases the result
        // stays null.
        if (isACoupe && refJoueur.isPreneur()) {
            ret = false;
        } else if (isACoupe && !IAUtils.isPartenairePreneur(refJoueur)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean isExcuseAPoser(EnumCouleur couleurDemande, Pli pliEnCours, Carte petit, List<Carte> cartesJouables,
            double nbPointsPli) {
        boolean isExcuseAPoser = super.isExcuseAPoser(couleurDemande, pliEnCours, petit, cartesJouables, nbPointsPli);
        StatistiquePartie statPartie = StatistiquePartie.getStatistiquePartie();
        // The extra check runs only when the parent said no, the trick is worth under 6 points
        // (under 3 once the Petit has fallen), the petit argument is null and a non-trump suit was
        // led.
        if (!isExcuseAPoser && ((nbPointsPli < 6 && !StatistiquePartie.getStatistiquePartie().isPetitTombe())
                || (nbPointsPli < 3 && StatistiquePartie.getStatistiquePartie().isPetitTombe())) && petit == null
                && couleurDemande != null && couleurDemande != EnumCouleur.ATOUT) {
            // The player is cutting when no playable card is of the led suit.
            boolean joueurCoupe = true;
            for (Carte aCarte : cartesJouables) {
                if (aCarte.getCouleur() == couleurDemande) {
                    joueurCoupe = false;
                }
            }

            if (joueurCoupe && statPartie.isPetitTombe()
                    && MainUtils.trouverPetit(pliEnCours.getListeCarte()) == null) {
                // Only led-suit cards of the trick count; an empty list or a highest card of jack
                // value or below lets the Excuse be considered.
                List<Carte> cartesDuPliHorsAtout = MainUtils.recupererCarteCouleur(pliEnCours.getListeCarte(),
                        couleurDemande);
                Carte plusGrandeCartePli = MainUtils.trouverPlusGrandeCarte(cartesDuPliHorsAtout);
                if (plusGrandeCartePli == null
                        || (plusGrandeCartePli != null && plusGrandeCartePli.getValeur() <= ConstantesJeu.VALEUR_VALET)) {
                    // On tente de se défausser
                    if (statPartie.getValeurMaxCarteNonJouee(couleurDemande) <= ConstantesJeu.VALEUR_VALET) {
                        // plus aucune carte de valeur supérieure à 11 non jouée à cette couleur
                        isExcuseAPoser = true;
                    } else if (Boolean.TRUE.equals(PliUtils.isEquipeAdverseJoue(pliEnCours, refJoueur))) {
                        // Each of these three tests alone is enough; a null answer from the
                        // PliUtils helpers counts as no.
                        isExcuseAPoser = true;
                    } else if (Boolean.TRUE.equals(PliUtils.isTousLesAdversaireRestantCoupentCouleur(pliEnCours,
                            refJoueur, couleurDemande))) {
                        isExcuseAPoser = true;
                    }
                }
            } else {
                // Reached when the player can follow, or cuts before the Petit has fallen; the
                // trump test below excludes the cutting case.
                Carte carteMin = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
                if ((carteMin.getValeur() >= ConstantesJeu.VALEUR_DAME) && (!carteMin.getCouleur().equals(EnumCouleur.ATOUT))) {
                    // la plus petite carte jouable est une carte haute hors atout
                    Boolean adversaireCoupe = statPartie.isAdversaireCoupe(couleurDemande, refJoueur);
                    // Requiring Boolean.TRUE makes an unknown (null) answer keep the Excuse in
                    // hand.
                    if (Boolean.TRUE.equals(adversaireCoupe)) {
                        isExcuseAPoser = true;
                    }
                }
            }
        }
        return isExcuseAPoser;
    }

    @Override
    public List<String> getNomsJoueursIATimides() {
        // The shared static list is returned, so a caller that modifies it changes the names seen
        // by every IANormale.
        return nomsJoueursIANormaleTimide;
    }

    @Override
    public List<String> getNomsJoueursIANormaux() {
        return nomsJoueursIANormaleNormale;
    }

    @Override
    public List<String> getNomsJoueursIACourageux() {
        return nomsJoueursIANormaleCourageuse;
    }
}

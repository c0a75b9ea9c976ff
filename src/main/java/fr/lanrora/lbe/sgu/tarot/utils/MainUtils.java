package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Classe utilitaire autour des mains des joueurs.
 */
public final class MainUtils {
	
	/**
	 * Tag pour les logs
	 */
	private final static String TAG = "tarot-MainUtils";

    /**
     * Petit sec signifie avoir 1 atout dont c'est le Petit.
     * 
     * @param listeJoueur
     *            la liste des joueurs de la partie.
     * 
     * @return vrai si un joueur a un petit sec dans son jeu
     */
    public static boolean verifierDonne(Map<Integer, Joueur> listeJoueur) {
        // Boolean spécifiant si oui ou non un joueur a un petit sec dans son jeu
        boolean petitSec = false;

        // Pour chaque joueur on vérifie si il possède un petit sec
        for (Map.Entry<Integer, Joueur> entry : listeJoueur.entrySet()) {
            // Every player is checked until one holds a lone Petit; controlerMain is called per
            // player before the loop stops, so players after the first match never get their
            // announcements valued.
            petitSec = controlerMain(entry.getValue(), listeJoueur.size());

            // Si un joueur a un petit sec dans son jeu, on met à jour le
            // Boolean petitSec et on sort de la boucle
            if (petitSec) {
                break;
            }
        }
        return petitSec;
    }

    /**
     * Contrôle et valorise les annonces possibles pour un joueur.
     * 
     * @param aJoueur
     *            le joueur
     * @param nbJoueur
     *            le nombre de joueur total
     * 
     * @return vrai si le joueur à un petit sec
     */
    public static boolean controlerMain(Joueur aJoueur, int nbJoueur) {
        // Boolean spécifiant si oui ou non un joueur a un petit sec dans son
        // jeu
        boolean petitSec = false;

        boolean joueurAvecPetit = false;
        boolean joueurAvecExcuse = false;

        int nbAtout = 0;
        int nbTete = 0;

        // Trumps with value 1 and 0 are flagged as Petit and Excuse and both still count in
        // nbAtout; only non-trump cards above 10 count as face cards.
        for (Carte aCarte : aJoueur.getMain()) {
            if (aCarte.getCouleur().equals(EnumCouleur.ATOUT)) {
                if (aCarte.getValeur() == ConstantesJeu.VALEUR_PETIT) {
                    joueurAvecPetit = true;
                } else if (aCarte.getValeur() == ConstantesJeu.VALEUR_EXCUSE) {
                    joueurAvecExcuse = true;
                }
                nbAtout++;
            } else if (aCarte.getValeur() > 10) {
                nbTete++;
            }
        }

        // Si un joueur a UN atout, et que cette atout est un petit alors on a
        // un petit sec
        if ((nbAtout == 1) && joueurAvecPetit) {
            // A lone Petit means exactly one trump counted, so holding the Excuse beside it (two
            // trumps) is not a lone Petit here.
            petitSec = true;
        }

        // Valorisation des annonces possibles
        AnnonceUtils.valoriserAnnoncesPossiblesJoueur(aJoueur, nbAtout, nbTete, joueurAvecExcuse, nbJoueur);

        return petitSec;
    }

    /**
     * Détermine les cartes jouables pour un joueur par rapport au pli en cours
     * et la main du joueur.
     * 
     * @param mainJoueur
     *            la main du joueur
     * @param pliEnCours
     *            le pli en cours
     * @param premierTour
     *            premier tour ?
     * @param couleurRoiAppele
     *            le Roi appelé
     * 
     * @return la liste des cartes jouables
     */
    public static List<Carte> determinerCartesJouables(List<Carte> mainJoueur,
            Pli pliEnCours, boolean premierTour,
            EnumCouleur couleurRoiAppele) {
        List<Carte> listeCartesJouables = new ArrayList<>();

        // Si le pli est déjà commencé, on gère les cas en fonction de la
        // couleur de la première carte jouée
        EnumCouleur couleurEnCours = PliUtils.getCouleurPli(pliEnCours);

        // A null colour means no card has set the suit yet, so the lead branch below applies.
        if (couleurEnCours != null) {
            // Si la couleur en cours n'est pas atout, on parcourt l'ensemble
            // des cartes du joueur pour trouver une carte de la couleur
            // demandée. Si
            // il j'en ai une, c'est une carte jouable
            if (!couleurEnCours.equals(EnumCouleur.ATOUT)) {
                // Cards of the led suit are collected without the Excuse, since
                // recupererCarteCouleur drops it.
                listeCartesJouables.addAll(recupererCarteCouleur(mainJoueur, couleurEnCours));
            }

            // Si la liste est vide, soit parce que la couleur était atout, soit
            // parce que aucune carte de la bonne couleur n'a été trouvée, on
            // peut jouer toutes les cartes atouts qui sont plus forts que les
            // atouts déjà joués
            if (listeCartesJouables.size() == 0) {
                // No card of the led suit (or trump led): the player must trump, overtrumping when
                // possible.
                listeCartesJouables.addAll(recupererAtoutsJouables(mainJoueur, pliEnCours));

                // Si après avoir rechercher les atouts jouables dans le pli on
                // a aucune carte, c'est que le joueur a aucun atout de sa
                // couleur, on peut donc jouer toutes les cartes
                if (listeCartesJouables.size() == 0) {
                    // Neither suit nor trump in hand: any card may be discarded, the Excuse
                    // included.
                    listeCartesJouables.addAll(mainJoueur);
                }
            }
            
            // Un joueur peut toujours jouer l'excuse
        	for (Carte aCarte : mainJoueur) {
        		if (aCarte.getCouleur().equals(EnumCouleur.ATOUT) && aCarte.getValeur() == ConstantesJeu.VALEUR_EXCUSE
        				&& !listeCartesJouables.contains(aCarte)) {
        			listeCartesJouables.add(aCarte);
        			break;
        		}
        	}
        } else {
            // Si le pli est vide, et que le jeu est premier tour, on gère le
            // cas où le Roi a été appelé
            for (Carte aCarte : mainJoueur) {
                // Si c'est le premier tour et qu'une couleur a été appelée, on
                // ne peut pas entamer la couleur appelée, sauf avec le Roi
                if (premierTour && couleurRoiAppele != null) {
                    // On the first lead with a called suit, that suit may only be opened by its
                    // King (value 14); other suits stay free.
                    if (!aCarte.getCouleur().equals(couleurRoiAppele) || aCarte.getValeur() == ConstantesJeu.VALEUR_ROI) {
                        listeCartesJouables.add(aCarte);
                    }
                } else {
                    listeCartesJouables.add(aCarte);
                }
            }
        }

        return listeCartesJouables;
    }

    /**
     * Permet de récupérer uniquement les atouts jouables d'une main d'un joueur.
     * 
     * @param mainJoueur
     *            la main du joueur
     * @param pliEnCours
     *            le pli en cours
     * 
     * @return la liste des atouts jouables d'un joueur
     */
    private static List<Carte> recupererAtoutsJouables(List<Carte> mainJoueur, Pli pliEnCours) {
        List<Carte> listeAtoutsJouables = new ArrayList<>();

        // On récupère la valeur de l'atout le plus fort déjà joué dans le pli
        int valeurAtoutMaxDejaJoue = getValeurAtoutMax(pliEnCours.getListeCarte());

        // Recuperer les atouts de la main du joueur
        List<Carte> atoutsJoueur = recupererCarteCouleur(mainJoueur, EnumCouleur.ATOUT);

        // On parcourt tous les atouts du joueur et on recherche les atouts
        // jouables
        for (Carte unAtout : atoutsJoueur) {
            if (unAtout.getValeur() > valeurAtoutMaxDejaJoue) {
                listeAtoutsJouables.add(unAtout);
            }
        }

        // Si après avoir comparé les atouts on n'a toujours aucun atout jouable
        // on est obligé de jouer un atout qui n'est pas supérieur à ceux déjà
        // joués,
        // donc tous les atouts sont jouables
        if (listeAtoutsJouables.size() == 0) {
            // Unable to overtrump, the player still has to follow with any trump held.
            listeAtoutsJouables.addAll(atoutsJoueur);
        }

        return listeAtoutsJouables;
    }

    /**
     * Récupère la valeur de l'atout le plus fort dans une liste de cartes.
     * 
     * 
     * @param listeCartes
     *            la liste des cartes à tester.
     * 
     * @return la valeur de l'atout le plus fort de la liste. 0 si aucun atout
     */
    public static int getValeurAtoutMax(List<Carte> listeCartes) {
        int valMax = 0;
        Carte aCarte = getAtoutMax(listeCartes);
        if (aCarte != null) {
            valMax = aCarte.getValeur();
        }
        return valMax;
    }

    /**
     * Récupère l'atout le plus fort dans une liste de cartes.
     * 
     * 
     * @param listeCartes
     *            la liste des cartes à tester.
     * 
     * @return l'atout le plus fort de la liste. null si aucun atout
     */
    public static Carte getAtoutMax(List<Carte> listeCartes) {
        Carte ret = null;
        List<Carte> listeAtout = recupererCarteCouleur(listeCartes, EnumCouleur.ATOUT);
        if (listeAtout.size() > 0) {
            ret = trouverPlusGrandeCarte(listeAtout);
        }
        return ret;
    }

    /**
     * Récupère dans la main d'un joueur les cartes d'une couleur donnée.
     * 
     * @param mainJoueur
     *            la main du joueur
     * @param couleurEnCours
     *            la couleur de la carte recherchée
     * 
     * @return la liste de toutes les cartes de la couleur donnée du joueur
     */
    public static List<Carte> recupererCarteCouleur(List<Carte> mainJoueur, EnumCouleur couleurEnCours) {
        List<Carte> listeCarteCouleurCherchee = new ArrayList<>();
        for (Carte aCarte : mainJoueur) {
            // The Excuse is excluded even when searching ATOUT, so trump counts and trump maxima
            // never include it.
            if (aCarte.getCouleur().equals(couleurEnCours) 
            		&& !TarotUtils.isExcuse(aCarte)) {
                listeCarteCouleurCherchee.add(aCarte);
            }
        }

        return listeCarteCouleurCherchee;
    }

    public static Carte trouverCarteSansValeur(List<Carte> listeCartes) {
        Carte petiteCarte = null;
        for (Carte aCarte : listeCartes) {
            // The first card below 11 that is not a bout is returned, not the lowest one; the list
            // order decides which.
            if (aCarte.getValeur() < ConstantesJeu.VALEUR_VALET && !TarotUtils.isBout(aCarte)) {
                petiteCarte = aCarte;
                break;
            }
        }
        return petiteCarte;
    }

    public static List<EnumCouleur> getCouleursPetitesCartes(List<Carte> listeCartes) {
        List<EnumCouleur> couleursAvecPetitesCartes = new ArrayList<>();

        for (EnumCouleur couleur : EnumCouleur.values()) {
            List<Carte> cartesCouleurs = recupererCarteCouleur(listeCartes, couleur);
            if (trouverCarteSansValeur(cartesCouleurs) != null) {
                couleursAvecPetitesCartes.add(couleur);
            }
        }

        return couleursAvecPetitesCartes;
    }

    /**
     * Sorts the given list in place, so callers see their list reordered when it has more than one
     * card.
     */
    public static Carte trouverPlusPetiteCarte(List<Carte> listeCartes, boolean exclusionPetit) {
        Carte plusPetiteCarte;

        // Si il ne reste plus qu'une carte
        if (listeCartes.size() == 1) {
            plusPetiteCarte = listeCartes.get(0);
        } else {
            Collections.sort(listeCartes);

            plusPetiteCarte = null;

            // When present and allowed, the Petit is thrown in preference to the lowest card.
            Carte petit = trouverPetit(listeCartes);
            if (petit == null || exclusionPetit) {
                // On ignore le petit
                for (Carte aCarte : listeCartes) {
                    if (!TarotUtils.isExcuse(aCarte) && !TarotUtils.isPetit(aCarte)) {
                        plusPetiteCarte = aCarte;
                        break;
                    }
                }
            } else {
                // On ignore qu'il y ait un petit ou non, on le jette quand même
                plusPetiteCarte = petit;
            }

            // Si malgré tout on a toujours pas trouvé une carte sans décompte
            if (plusPetiteCarte == null) {
                // On retourne la première
                plusPetiteCarte = listeCartes.get(0);
            }
        }
        return plusPetiteCarte;
    }

    public static boolean tourJeuInferieurTourJeuExcuse() {
        int nbTourJoue = StatistiquePartie.getStatistiquePartie().getNumeroTour();
        int nbTourTotal = TarotUtils.getNombreTourJeu(StatistiquePartie.getStatistiquePartie().getNbJoueurs());
        // True once four or fewer turns remain, e.g. 18 turns total and turn 14 gives 4.
        return ((nbTourTotal - nbTourJoue) <= ConstantesJeu.TOURS_RESTANTS_POUR_EXCUSE);
    }

    public static boolean tourJeuEstDerniereLaChanceDePoserExcuse() {
        int nbTourJoue = StatistiquePartie.getStatistiquePartie().getNumeroTour();
        int nbTourTotal = TarotUtils.getNombreTourJeu(StatistiquePartie.getStatistiquePartie().getNbJoueurs());
        // True exactly when two turns remain, e.g. 18 total and turn 16.
        return ((nbTourTotal - nbTourJoue) == ConstantesJeu.DERNIER_TOUR_POUR_EXCUSE);
    }

    public static Carte trouverPlusGrandeCarte(List<Carte> listeCartes) {
        // The first card is the fallback result, so a list whose values are all 0 returns its
        // first element; an empty list throws.
        Carte plusGrandeCarte = listeCartes.get(0);

        int valeurPlusGrandeCarte = 0;

        for (Carte aCarte : listeCartes) {
            // Strict comparison keeps the first card among equal highest values.
            if (aCarte.getValeur() > valeurPlusGrandeCarte) {
                plusGrandeCarte = aCarte;
                valeurPlusGrandeCarte = aCarte.getValeur();
            }
        }
        return plusGrandeCarte;
    }

    public static Carte trouverCarteValeurDonnee(List<Carte> listeCartes, Integer valeur) {
        Carte carteRetournee = null;
        for (Carte aCarte : listeCartes) {
            // Integer is unboxed for the comparison, so a null valeur throws.
            if (aCarte.getValeur() == valeur) {
                carteRetournee = aCarte;
                break;
            }
        }
        return carteRetournee;
    }

    public static Carte trouverCarteValeurEtCouleurDonnees(List<Carte> listeCartes, Integer valeur,
            EnumCouleur couleur) {
        List<Carte> listeAtout = recupererCarteCouleur(listeCartes, couleur);
        return trouverCarteValeurDonnee(listeAtout, valeur);
    }

    private static int getNbAtoutsSupValeur(List<Carte> listeCartes, Integer valeur) {
        int nbAtoutsSup = 0;

        List<Carte> listeAtouts = recupererCarteCouleur(listeCartes, EnumCouleur.ATOUT);
        for (Carte aCarte : listeAtouts) {
            // Inclusive: a trump equal to valeur is counted despite the "Sup" name.
            if (aCarte.getValeur() >= valeur) {
                nbAtoutsSup++;
            }
        }
        return nbAtoutsSup;
    }

    private static int getNbCartesSuite(List<Carte> listeCartes, EnumCouleur couleur, Integer valeurMax) {
        int nbCartesSuite = 0;

        List<Carte> listeCartesCouleur = recupererCarteCouleur(listeCartes, couleur);
        Carte atoutMax = trouverCarteValeurDonnee(listeCartesCouleur, valeurMax);
        // Counts consecutive values downward from valeurMax, e.g. holding 21, 20, 19 but not 18
        // gives 3; stops at the first gap.
        while (atoutMax != null) {
            nbCartesSuite++;
            valeurMax--;
            atoutMax = trouverCarteValeurDonnee(listeCartesCouleur, valeurMax);
        }

        return nbCartesSuite;
    }

    public static int getNbAtoutsSuperieurs(List<Carte> listeCartes, Integer valeur) {
        return getNbAtoutsSupValeur(listeCartes, valeur);
    }

    public static Carte trouverExcuse(List<Carte> listeCartes) {
        Carte excuse = null;
        for (Carte aCarte : listeCartes) {
            if (TarotUtils.isExcuse(aCarte)) {
                excuse = aCarte;
                break;
            }
        }
        return excuse;
    }

    public static Carte trouverPetit(List<Carte> listeCartes) {
        Carte petit = null;
        for (Carte aCarte : listeCartes) {
            if (TarotUtils.isBout(aCarte) && aCarte.getValeur() == ConstantesJeu.VALEUR_PETIT) {
                petit = aCarte;
                break;
            }
        }
        return petit;
    }

    public static boolean contientCarteDeValeur(List<Carte> listeCartes, int valeur) {
        boolean trouve = false;
        for (Carte aCarte : listeCartes) {
            if (aCarte.getValeur() == valeur) {
                trouve = true;
                break;
            }
        }
        return trouve;
    }

    public static int compterNbCarteHorsRoisEtHorsAtouts(List<Carte> cartes) {
        int ret = 0;

        // Pour chaque couleur
        ret += compterNbCartesHorsRois(recupererCarteCouleur(cartes, EnumCouleur.CARREAU));
        ret += compterNbCartesHorsRois(recupererCarteCouleur(cartes, EnumCouleur.COEUR));
        ret += compterNbCartesHorsRois(recupererCarteCouleur(cartes, EnumCouleur.PIQUE));
        ret += compterNbCartesHorsRois(recupererCarteCouleur(cartes, EnumCouleur.TREFLE));

        return ret;
    }

    public static int compterNbCartesHorsRois(List<Carte> cartes) {
        int nbCartesHorsRois = 0;

        for (Carte aCarte : cartes) {
            // Trumps always count, even value 14; only a non-trump King is left out.
            if (aCarte.getValeur() != ConstantesJeu.VALEUR_ROI || EnumCouleur.ATOUT == aCarte.getCouleur()) {
                nbCartesHorsRois++;
            }
        }
        return nbCartesHorsRois;
    }
    
    public static int compterCarteDeValeurSuperieur(List<Carte> listeCartes, int valeur) {
        int nbCarte = 0;
        for (Carte aCarte : listeCartes) {
            // Inclusive bound: cards equal to valeur are counted.
            if (aCarte.getValeur() >= valeur) {
                nbCarte++;
            }
        }
        return nbCarte;
    }

    public static boolean possedeCoupe(List<Carte> listeCartes) {
        for (EnumCouleur couleur : EnumCouleur.values()) {
            // Returns true as soon as one plain suit is absent from the hand.
            if ((couleur != EnumCouleur.ATOUT)) {
                List<Carte> cartesCouleurs = recupererCarteCouleur(listeCartes, couleur);
                if (cartesCouleurs.size() == 0) {
                    return true;
                }
            }
        }
        
        return false;
    }

    public static Carte recupererCarteMajeureCouleur(List<Carte> cartesJouables, int valeurMinFigure, Joueur refJoueur) {
        Carte carteRetournee = null;
        for (EnumCouleur couleur : EnumCouleur.values()) {
            if (!EnumCouleur.ATOUT.equals(couleur)) {
            	// Only suits where the statistics report no opponent cutting are tried; a null
            	// answer also skips the suit.
            	if (Boolean.FALSE.equals(StatistiquePartie.getStatistiquePartie().isAdversaireCoupe(couleur, refJoueur))) {
                    int valMaxNonJouee = StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(couleur);
                    Carte carteMaxCouleur = trouverCarteValeurDonnee(recupererCarteCouleur(cartesJouables, couleur), valMaxNonJouee);
                    // The card must be the highest unplayed of its suit and be either a plain card
                    // below 11 or a face card at least valeurMinFigure.
                    if (carteMaxCouleur != null && (valMaxNonJouee < ConstantesJeu.VALEUR_VALET || valMaxNonJouee >= valeurMinFigure)) {
                        carteRetournee = carteMaxCouleur;
                    }
            	}
                if (carteRetournee != null) {
                    break;
                }
            }
        }
        return carteRetournee;
    }

    /**
     * Permet de récupérer, à partir d'une main de jeu, la liste des couleurs par ordre croissant de nombre de cartes.
     * @param listeCartes La liste de cartes
     * @return Une liste de couleurs triée par nombre de cartes croissant
     */
    public static Collection<EnumCouleur> listerCouleursSelonTailles(List<Carte> listeCartes) {
        TreeMap<Integer,EnumCouleur> mapCouleur = new TreeMap<>();
        for (EnumCouleur couleur : EnumCouleur.values()) {
            List<Carte> cartes = MainUtils.recupererCarteCouleur(listeCartes, couleur);
            int taille = cartes.size();
            // The key orders by size, then by enum order, so suits of the same size are all kept.
            mapCouleur.put(taille * EnumCouleur.values().length + couleur.ordinal(), couleur);
        }
        return mapCouleur.values();
    }
}

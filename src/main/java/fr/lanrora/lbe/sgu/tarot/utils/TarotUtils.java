package fr.lanrora.lbe.sgu.tarot.utils;

import android.content.Context;

import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.displayImages.BitmapCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for the deck, the scoring of a round and the rules tied to the number of players;
 * holds no state apart from the shared bitmap cache filled by creerJeuTarot.
 */
public class TarotUtils {
	private final static String TAG = "tarot-TarotUtils";
	// pixel des images carte
	private final static int ECART_BORD = 1;
	private final static int ECART_ENTRE_IMAGE = 1;
	
	/**
	 * creer un jeu Tarot
	 * @return le paquet de 78 carte de tarot melange
	 */
	public static List<Carte> creerJeuTarot(Context ctx) {
		List<Carte> paquetCarte = new ArrayList<Carte>();
		// ajout de la carte excuse
		paquetCarte.add(genererCarte(EnumCouleur.ATOUT, ConstantesJeu.VALEUR_EXCUSE, ctx));
		
		// Builds 1 excuse + 4 suits x 14 + 21 trumps = 78 cards; values 1..14 go to all four
		// suits, 15..21 only to trumps.
		for (int i = 1; i < 22; i++) {
			if (i <= ConstantesJeu.VALEUR_ROI) {
				paquetCarte.add(genererCarte(EnumCouleur.PIQUE, i, ctx));
				paquetCarte.add(genererCarte(EnumCouleur.COEUR, i, ctx));
				paquetCarte.add(genererCarte(EnumCouleur.CARREAU, i, ctx));
				paquetCarte.add(genererCarte(EnumCouleur.TREFLE, i, ctx));
			}
			paquetCarte.add(genererCarte(EnumCouleur.ATOUT, i, ctx));
		}
		// Shuffled before the cache is filled, so the cache receives the cards in dealt order.
		Collections.shuffle(paquetCarte);
		// Only a game table activity fills the cache; any other context, or null, leaves it
		// untouched.
		if (ctx != null && ctx instanceof AbstractTableJeuActivity ){
			BitmapCache cache = BitmapCache.getInstance();
			cache.init(paquetCarte, (AbstractTableJeuActivity)ctx);
		}
		return paquetCarte;
	}
	
	/**
	 * Regenerer les cartes a la suite d'une deserialization afin de recuperer l'image associee a la carte
	 * @param cartes les cartes a regenerer
	 * @return
	 */
	public static List<Carte> regenererCarteTarot(List<Carte> cartes, Context ctx) {
		// Builds a new list in the same order; every card of a known suit is replaced by a fresh
		// instance that keeps suit and value but not the player set on the old card.
		List<Carte> newCartes = new ArrayList<Carte>();
		
		for (Carte c : cartes) {
			switch (c.getCouleur()) {
			case COEUR:
				c = TarotUtils.genererCarte(EnumCouleur.COEUR, c.getValeur(), ctx);
				break;
			case CARREAU:
				c = TarotUtils.genererCarte(EnumCouleur.CARREAU, c.getValeur(), ctx);
				break;
			case TREFLE:
				c = TarotUtils.genererCarte(EnumCouleur.TREFLE, c.getValeur(), ctx);
				break;
			case PIQUE:
				c = TarotUtils.genererCarte(EnumCouleur.PIQUE, c.getValeur(), ctx);
				break;
			case ATOUT:
				c = TarotUtils.genererCarte(EnumCouleur.ATOUT, c.getValeur(), ctx);
				break;
			default:
				break;
			}
			newCartes.add(c);
		}
		
		return newCartes;
	}
	
	/**
	 * Without a context the image id is -1; with one, the drawable is looked up by the name "_" +
	 * value + suit image suffix, and Android returns 0 when no such drawable exists.
	 */
	public static Carte genererCarte(EnumCouleur couleur, int valeur, Context ctx) {
		Carte carte = null;
		if (ctx == null){
			carte = new Carte(couleur, valeur, -1);
		}else{
			String name = "_"+valeur+couleur.getCouleurImage();
			carte = new Carte(couleur, valeur,  ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName()));
		}
		 
		return carte;
	}
	
	/**
	 * calculer la position en fonction du joueur courant
	 * @param i la valeur de l'ordre du joueur
	 * @param nbJoueur le nombre de joueur
	 * @return
	 */
	public static int designerJoueur(int i, int nbJoueur) {
		// Wraps only once: valid for i below 2 x nbJoueur, e.g. i=6, nbJoueur=5 gives 1; i=10
		// would give 5, still out of range.
		if (i >= nbJoueur) {
			i -= nbJoueur;
		}
		return i;
	}

	
	/**
	 * Calculer les scores de tous les joueurs et completer les informations sur
	 * le bilan de la manche
	 * 
	 * @param listeJoueur
	 *            la liste des joueurs
	 * @param chien
	 *            la liste des cartes du chien
	 * @param encherePartie
	 *            la valeur de l'enchere
	 * @param dernierPli
	 *            le dernier pli joue
	 * @param bilan
	 *            les informations de la partie
	 * @return les plis du preneur et de ses partenaires suivis de ceux de la defense
	 */
	public static List<Pli> calculerScoreTousJoueurs(
			Map<Integer, Joueur> listeJoueur, List<Carte> chien,
			EnumEnchere encherePartie, Pli dernierPli, BilanManche bilan) {
		List<Joueur> equipePreneur = new ArrayList<Joueur>();
		List<Joueur> equipeDefenseur = new ArrayList<Joueur>();
		List<Pli> pliPreneur = new ArrayList<Pli>();
		List<Pli> pliDefenseur = new ArrayList<Pli>();

		// determiner les listes de pli et les equipes
		// on suppose l'ordre de passage des joueurs respecte
		if (encherePartie != EnumEnchere.GARDE_CONTRE) {
			pliPreneur.add(PliUtils.addChien(chien));
		} else {
			pliDefenseur.add(PliUtils.addChien(chien));
		}
		
		// Reads players with keys 0..size-1; the map must use consecutive keys from 0 or get(i)
		// returns null.
		for (int i = 0; i < listeJoueur.size(); i++) {
			Joueur aJoueur = listeJoueur.get(i);
			if (aJoueur.isEquipePreneur() || aJoueur.isPreneur()) {
				equipePreneur.add(aJoueur);
				pliPreneur.addAll(aJoueur.getListePli());
				if (aJoueur.isPreneur()) {
					// The taker is found by key i, which is later reused to fetch the taker from
					// the same map.
					bilan.setIdJoueur(i);
				}
			} else {
				equipeDefenseur.add(aJoueur);
				pliDefenseur.addAll(aJoueur.getListePli());
			}
		}

		// preneur
		int nbPointAEffectuerPreneur = PliUtils.determinerNombrePointAEffectuer(pliPreneur, bilan);
		double nbPointsPreneur = compterNombrePoint(pliPreneur);

		// ajustement en fonction du pointage de l'excuse
        nbPointsPreneur += regulExcuse(listeJoueur);

		// comparer le nombre de point fait avec le nombre de point a faire
		// 0.5 fait perdre un point pour le preneur et un point pour la defense
		boolean partieFaite = false;
		// Half points are rounded in the direction of the result: 40.5 made becomes 41, 40.5
		// missed becomes 40.
		if (nbPointsPreneur >= nbPointAEffectuerPreneur) {
			if (nbPointsPreneur != ((int) nbPointsPreneur)) {
				nbPointsPreneur += 0.5d;
			}
			partieFaite = true;
		} else {
			if (nbPointsPreneur != ((int) nbPointsPreneur)) {
				nbPointsPreneur -= 0.5d;
			}
		}

		bilan.setScorePreneurRealise((int) nbPointsPreneur);

		// en arrondissant le nombre de point, on va gagner un point par rapport
		// a ce qui devrait etre fait.
		int scoreBasePreneur = ((int) nbPointsPreneur) - nbPointAEffectuerPreneur;

		if (partieFaite) {
			scoreBasePreneur += ConstantesJeu.CONTRAT_VALEUR;
			// Must run after setIdJoueur, since getIdJoueur supplies the taker key.
			listeJoueur.get(bilan.getIdJoueur()).aReussiContrat();
		} else {
			scoreBasePreneur -= ConstantesJeu.CONTRAT_VALEUR;
			listeJoueur.get(bilan.getIdJoueur()).aRateContrat();
		}

		// ajouter les points pour le petit au bout
		int pointsPetitAuBout = AnnonceUtils.calculerPointsPetitAuBout(dernierPli, pliPreneur,bilan);
		// Petit au bout is added before the bid multiplier, so it is multiplied with the base.
		scoreBasePreneur += pointsPetitAuBout;

		// multiplier la base
		scoreBasePreneur *= encherePartie.getCoefMultiplicateur();

		// ajouter ici les bonus pour les annonces reussies
		int pointsAnnonceVainqueur = AnnonceUtils.calculerPointsAnnonce(
				listeJoueur, partieFaite);
		// Announcement points are added after the multiplier and are not multiplied by the bid.
		scoreBasePreneur += pointsAnnonceVainqueur;

		// le coef preneur depend du nombre de defenseurs
		int coefPreneur = calculerCoefPreneur(equipePreneur, equipeDefenseur);

		// ajouter pour les vainqueurs et retirer pour les perdants
		mettreAJourScoresJoueurs(scoreBasePreneur, coefPreneur, listeJoueur);
		bilan.setCoefPreneur(coefPreneur);
		bilan.setScorebase(scoreBasePreneur);

		// associer les plis pour l'attribution de score
		pliPreneur.addAll(pliDefenseur);

		return pliPreneur;
	}

    /**
     * Regularisation compte a double si l'excuse est non rembourse
     * @param listeJoueur la liste des joueurs presents
     * @return l'ajustement (-0.5, 0 ou 0.5)
     */
	private static double regulExcuse(Map<Integer, Joueur> listeJoueur) {
		// Only the first player with someone to reimburse is used; the loop stops there. Same-team
		// reimbursement gives 0.
		double ret = 0;
        // determiner le rembourse de l'excuse
        for (Map.Entry<Integer, Joueur> joueur : listeJoueur
                .entrySet()) {

            if (joueur.getValue()
                    .getJoueurARembourser() != null) {
                Joueur joueurARembourser = joueur.getValue().getJoueurARembourser();

                // cas rembourse par un adversaire
                if (joueur.getValue().isEquipePreneur() && !joueurARembourser.isEquipePreneur()) {
                    ret = -0.5d;
                    // cas ou on rembourse un preneur
                } else if (!joueur.getValue().isEquipePreneur() && joueurARembourser.isEquipePreneur()) {
                    ret = 0.5d;
                }
                break;
            }
        }
		return ret;
	}

    /**
     * Determiner le nombre de point a effectuer en fonction du nombre de bouts
     * detenus par l'equipe preneur
     * 
     * @param nombreBout
     * @return
     */
	public static int getPointAEffectuer(int nombreBout) {
		// Target by number of oudlers: 0 gives 56, 1 gives 51, 2 gives 41, anything else (3) gives
		// 36.
		int nbPointAEffectuer = ConstantesJeu.NB_POINTS_A_FAIRE_AVEC_3_BOUTS;
		if (nombreBout == 0) {
			nbPointAEffectuer = ConstantesJeu.NB_POINTS_A_FAIRE_SANS_BOUT;
		} else if (nombreBout == 1) {
			nbPointAEffectuer = ConstantesJeu.NB_POINTS_A_FAIRE_AVEC_1_BOUT;
		} else if (nombreBout == 2) {
			nbPointAEffectuer = ConstantesJeu.NB_POINTS_A_FAIRE_AVEC_2_BOUTS;
		}
		return nbPointAEffectuer;
	}

	/**
	 * compter le nombre de point
	 * 
	 * @param plis
	 * @return
	 */
	private static double compterNombrePoint(List<Pli> plis) {
		double nbPoints = 0;
		for (Pli aPli : plis) {
			nbPoints += PliUtils.compterNombrePointPli(aPli.getListeCarte());
		}
		return nbPoints;
	}

	/**
	 * savoir si c'est une carte bout
	 * 
	 * @param carte
	 * @return
	 */
	public static boolean isBout(Carte carte) {
		boolean ret = false;
		// The excuse is trump 0, so it counts as an oudler along with trumps 1 and 21.
		if (EnumCouleur.ATOUT.equals(carte.getCouleur())
				&& (carte.getValeur() == ConstantesJeu.VALEUR_PETIT || carte.getValeur() == ConstantesJeu.VALEUR_21 || isExcuse(carte))) {
			ret = true;
		}
		return ret;
	}
	
	public static boolean isExcuse(Carte carte) {
		return EnumCouleur.ATOUT.equals(carte.getCouleur())
				&& (carte.getValeur() == ConstantesJeu.VALEUR_EXCUSE);
	}
	
	public static boolean isPetit(Carte carte) {
		return EnumCouleur.ATOUT.equals(carte.getCouleur())
				&& (carte.getValeur() == ConstantesJeu.VALEUR_PETIT);
	}
	
	public static boolean is21(Carte carte) {
		return EnumCouleur.ATOUT.equals(carte.getCouleur())
				&& (carte.getValeur() == ConstantesJeu.VALEUR_21);
	}

	/**
	 * calculer le coefficient multiplicateur du joueur en fonction du nombre de
	 * partenaire
	 * 
	 * @param equipePreneur
	 * @param equipeDefenseur
	 * @return
	 */
	private static int calculerCoefPreneur(List<Joueur> equipePreneur,
			List<Joueur> equipeDefenseur) {
		int coef;
		// Alone, the taker is paid by every defender; with a partner one defender's share goes to
		// the partner, e.g. 5 players with 1 partner and 3 defenders gives 2.
		if (equipePreneur.size() == 1) {
			coef = equipeDefenseur.size();
		} else {
			coef = equipeDefenseur.size() - 1;
		}
		return coef;
	}

	/**
	 * attribuer les scores afin de mettre a jour les scores de tous les joueurs
	 * 
	 * @param scoreBasePreneur
	 * @param coefPreneur
	 * @param joueurs
	 */
	private static void mettreAJourScoresJoueurs(int scoreBasePreneur,
			int coefPreneur, Map<Integer, Joueur> joueurs) {
		// compter le nombre de misere sur l'ensemble des joueurs
		int nbJoueurAvecMisereAtout = 0;
		// Counts are taken over all players first because each player's misery balance depends on
		// the total.
		int nbJoueurAvecMisereTete = 0;

		// determiner les misere en place
		for (Map.Entry<Integer, Joueur> entry : joueurs.entrySet()) {
			for (Annonce annonce : entry.getValue().getListeAnnonce()) {
				if (EnumAnnonce.MISERE_ATOUT.equals(annonce.getTypeAnnonce())
						&& Boolean.TRUE.equals(annonce.isAccepteParJoueur())) {
					nbJoueurAvecMisereAtout++;
				}
				if (EnumAnnonce.MISERE_TETE.equals(annonce.getTypeAnnonce())
						&& Boolean.TRUE.equals(annonce.isAccepteParJoueur())) {
					nbJoueurAvecMisereTete++;
				}
			}
		}

		for (Map.Entry<Integer, Joueur> entry : joueurs.entrySet()) {
			int newScore = 0;
			if (entry.getValue().isPreneur()) {
				// Taker gets coef x base, a partner gets the base once, each defender pays the
				// base; for a lone taker with 3 defenders the sum is zero.
				newScore += (coefPreneur * scoreBasePreneur);
			} else if (entry.getValue().isEquipePreneur()) {
				newScore += scoreBasePreneur;
			} else {
				newScore -= scoreBasePreneur;
			}

			// pour les misere
			// soit le joueur retire deja un point
			// soit il n'en retire pas et c'est comme s'il en retire deux
			boolean misereAtout = false;
			boolean misereFigure = false;

			for (Annonce annonce : entry.getValue().getListeAnnonce()) {
				if (EnumAnnonce.MISERE_ATOUT.equals(annonce.getTypeAnnonce())
						&& Boolean.TRUE.equals(annonce.isAccepteParJoueur())) {
					misereAtout = true;
					// gagner la valeur de la misere pour chacun des autres joueurs
					newScore += (annonce.getTypeAnnonce().getValeur() * (joueurs
							.size() - 1));
					// A player with both miseries still collects both; continue only skips the
					// rest of this announcement.
					continue;
				} else if (EnumAnnonce.MISERE_TETE.equals(annonce
						.getTypeAnnonce())
						&& Boolean.TRUE.equals(annonce.isAccepteParJoueur())) {
					misereFigure = true;
					newScore += (annonce.getTypeAnnonce().getValeur() * (joueurs
							.size() - 1));
				}
			}

			// perdre la valeur de la misere pour chacune des autres miseres
			if (misereAtout) {
				// A player with a misery does not pay for their own one. Example with 4 players
				// and 2 atout miseries: each holder gains 3 x value and pays 1 x value.
				newScore -= (EnumAnnonce.MISERE_ATOUT.getValeur() * (nbJoueurAvecMisereAtout - 1));
			} else { // le joueur perd la valeur de la misere pour chaque
						// joueur avec une misere
				newScore -= (EnumAnnonce.MISERE_ATOUT.getValeur() * nbJoueurAvecMisereAtout);
			}

			if (misereFigure) {
				newScore -= (EnumAnnonce.MISERE_TETE.getValeur() * (nbJoueurAvecMisereTete - 1));
			} else {
				newScore -= (EnumAnnonce.MISERE_TETE.getValeur() * nbJoueurAvecMisereTete);
			}

			// The round score is stored alone, then added to the running total.
			entry.getValue().setScoreDernierePartie(newScore);
			entry.getValue().setScore(entry.getValue().getScore() + newScore);
		}
	}

	/**
	 * 5 players take a dog of 3; any other count, 3 and 4 included, uses 6.
	 */
	public static int getTailleChien(int size) {
		int tailleChien;
		switch (size) {
		case 3:
			tailleChien = 6;
			break;
		case 4:
			tailleChien = 6;
			break;
		case 5:
			tailleChien = 3;
			break;
		default:
			tailleChien = 6;
			break;
		}
		return tailleChien;
	}

	public static int getNombreTourJeu(int nbJoueur) {
		// Tricks per player: 24 for 3, 18 for 4, 15 for any other count; with the dog this totals
		// 78 cards.
		return nbJoueur == 3 ? ConstantesJeu.NB_TOUR_JEU_3_JOUEURS : (nbJoueur == 4 ? ConstantesJeu.NB_TOUR_JEU_4_JOUEURS : ConstantesJeu.NB_TOUR_JEU_5_JOUEURS);
	}

	/**
	 * verifier pour l'IA si le chien est valide en tenant compte des cartes
	 * du chien initial
	 * 
	 * @param newChien
	 * @param main
	 * @return
	 */
	public static boolean verifierCartesChien(List<Carte> newChien,
			List<Carte> main) {
		boolean valide = false;
		// le nombre de carte hors roi et hors atout
		int nbCarteHorsRoisEtHorsAtouts =  MainUtils.compterNbCarteHorsRoisEtHorsAtouts(main);

		// verifier le chien initial
		int nbCarteHorsRoisEtHorsAtoutsDansChienInit = MainUtils.compterNbCarteHorsRoisEtHorsAtouts(StatistiquePartie
						.getStatistiquePartie().getChienInitial());
		
		nbCarteHorsRoisEtHorsAtouts += nbCarteHorsRoisEtHorsAtoutsDansChienInit;
		
		int nbAtoutDansChien = 0;

		for (Carte carte : newChien) {
			// A king or any oudler in the new dog makes it invalid at once.
			if (carte.getCouleur() != EnumCouleur.ATOUT
					&& carte.getValeur() == ConstantesJeu.VALEUR_ROI) {
				return valide;
			}
			if (carte.getCouleur() == EnumCouleur.ATOUT) {
				if (carte.getValeur() == ConstantesJeu.VALEUR_EXCUSE
						|| carte.getValeur() == ConstantesJeu.VALEUR_PETIT || carte.getValeur() == ConstantesJeu.VALEUR_21) {
					return valide;
				}
				nbAtoutDansChien++;
			}
		}

		// s'il y a au moins un atout et que le nombre de carte hors roi et hors atout disponibles
		// est inferieur au nombre d'atout dans le chien
		if (nbAtoutDansChien > 0 && newChien.size() - nbCarteHorsRoisEtHorsAtouts < nbAtoutDansChien) {
			// cas ou le nombre de carte hors roi et hors atout inferieur au nombre d'atout, bien assurer de faire de la coupe
		} else {
			valide = true;
		}

		return valide;
	}
	
	/**
	 * Convertir en liste de cartes les cartes envoyees par le serveur
	 * @param cartes		
	 * @param j
	 * @return
	 */
	public static List<Carte> transformFromCartesServeurs(String cartes, Joueur j, Context ctx) {
		// Format is "value:code" entries separated by commas; an empty string gives one entry and
		// fails in parseInt.
		String[] tabCartes = cartes.split(",");
		List<Carte> listeCartes = new ArrayList<Carte>();
		for (String carte : tabCartes) {
			listeCartes.add(transformFromCarteServeur(carte, j, ctx));
		}
		return listeCartes;
	}
	
	public static Carte transformFromCarteServeur(String carte, Joueur j, Context ctx) {
		String[] maCarte = carte.split(":");
		int valeur = Integer.parseInt(maCarte[0]);
		EnumCouleur couleur = EnumCouleur.fromCodeServeur(maCarte[1]);
		Carte c = genererCarte(couleur, valeur, ctx);
		// Each card is tied to the given player, which may be null.
		c.setJoueur(j);
		return c;
	}
	
	/**
	 * Determiner la carte a appeler s'il y a appel roi
	 * @param mainJoueur la main du joueur
	 * @return
	 */
	public static Integer determinerValeurCarteAAppeler(List<Carte> mainJoueur) {
		int nbRoi=0;
		int nbDame=0;
		int nbCavalier=0;
		int nbValet=0;
		for (Carte aCarte : mainJoueur) {
			// Les atouts 11 à 14 ne sont pas des honneurs.
			if (aCarte.getCouleur() == EnumCouleur.ATOUT) {
				continue;
			}
			if (aCarte.getValeur() == ConstantesJeu.VALEUR_ROI ) {
				nbRoi++;
			} else if (aCarte.getValeur() == ConstantesJeu.VALEUR_DAME ) {
				nbDame++;
			} else if (aCarte.getValeur() == ConstantesJeu.VALEUR_CAVALIER ) {
				nbCavalier++;
			} else if (aCarte.getValeur() == ConstantesJeu.VALEUR_VALET ) {
				nbValet++;
			}
		}
		
		Integer ret;
		
		// s'il manque au moins un roi alors il faut appeler le roi
		if (nbRoi < 4) {
			ret = ConstantesJeu.VALEUR_ROI;
		} else if (nbDame < 4) {
			ret = ConstantesJeu.VALEUR_DAME;
		} else if (nbCavalier < 4) {
			ret = ConstantesJeu.VALEUR_CAVALIER;
		} else{
			ret = ConstantesJeu.VALEUR_VALET;
		}
		
		return ret;
	}
}

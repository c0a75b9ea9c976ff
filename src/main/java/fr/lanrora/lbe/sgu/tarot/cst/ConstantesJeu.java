package fr.lanrora.lbe.sgu.tarot.cst;

/**
 * Constantes fonctionnelles de la phase de jeu.
 */
public final class ConstantesJeu {

	/**
	 * 78 = NB_CARTES_ATOUT 22 + 4 suits × NB_CARTES_COULEUR 14. These three constants must stay
	 * consistent.
	 */
	public static final int NB_CARTES_TOTAL = 78;

	public static final int NB_CARTES_ATOUT = 22;

	public static final int NB_CARTES_COULEUR = 14;

	public static final int VALEUR_CAVALIER = 12;

	public static final int VALEUR_EXCUSE = 0;

	public static final int VALEUR_PETIT = 1;

	public static final int VALEUR_VALET = 11;

	public static final int VALEUR_DAME = 13;

	public static final int VALEUR_ROI = 14;

	public static final int VALEUR_21 = 21;

	public static final int CONTRAT_VALEUR = 25;

	/**
	 * Points the taker needs, falling as bouts are held: 56, 51, 41, 36 for zero to three bouts.
	 */
	public static final int NB_POINTS_A_FAIRE_SANS_BOUT = 56;

	public static final int NB_POINTS_A_FAIRE_AVEC_1_BOUT = 51;

	public static final int NB_POINTS_A_FAIRE_AVEC_2_BOUTS = 41;

	public static final int NB_POINTS_A_FAIRE_AVEC_3_BOUTS = 36;

	public static final int POINT_PETIT_AU_BOUT = 10;

	public static final int NB_CARTE_POIGNE_5_JOUEUR = 8;

	public static final int NB_CARTE_DOUBLE_POIGNE_5_JOUEUR = 10;

	public static final int NB_CARTE_TRIPLE_POIGNE_5_JOUEUR = 13;

	public static final int NB_CARTE_POIGNE_4_JOUEUR = 10;

	public static final int NB_CARTE_DOUBLE_POIGNE_4_JOUEUR = 13;

	public static final int NB_CARTE_TRIPLE_POIGNE_4_JOUEUR = 15;

	public static final int DERNIER_TOUR_POUR_EXCUSE = 2;

	public static final int TOURS_RESTANTS_POUR_EXCUSE = 4;

	/**
	 * Tricks × players plus the chien gives 78: 15 × 5 = 75 leaves 3, and 18 × 4 = 72 or 24 × 3 =
	 * 72 leaves 6.
	 */
	public static final int NB_TOUR_JEU_5_JOUEURS = 15;

	public static final int NB_TOUR_JEU_4_JOUEURS = 18;

	public static final int NB_TOUR_JEU_3_JOUEURS = 24;

	/**
	 * Valeur utilisée en Contrat à 5 joueurs, pour différentier les remboursement de fin de partie des remboursements de
	 * fin de manche
	 */
	public static final int NUM_TOUR_REMBOURSEMENT = 10000;

	/**
	 * Durée d'affichage des transitions de cartes, ms.
	 */
	public static final int DUREE_ANIMATION = 200;

	/**
	 * Attente en fin de donne avant réinitialisation.
	 */
	public static final int DUREE_ATTENTE_BILAN = 300;

	/**
	 * Attente avant fin d'enchère.
	 */
	public static final int DUREE_ENCHERE = 1000;

	public static final int NB_CARTES_LONGE_ATOUT = 8;

	public static final int NB_CARTES_LONGE = 6;

	/**
	 * Sentinel for an unset value. PartieData writes the same -1 literally for the taker numbers.
	 */
	public static final int NON_DEFINI = -1;

}

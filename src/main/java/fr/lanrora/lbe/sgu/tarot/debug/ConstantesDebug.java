package fr.lanrora.lbe.sgu.tarot.debug;

/**
 * Debug keys mix capitalised and lower-case forms ("Humain", "enchere"). Copy them exactly.
 */
public class ConstantesDebug {

	/**
	 * Reset
	 */
	public static final String RESET = "Reset";

	/**
	 * Tag pour les logs de debug
	 */
	public static final String TAG_D = "Tarot-debug##";

	/**
	 * Carte cliquée
	 */
	public static final String CARTE = "Carte";

	/**
	 * Objet du debug
	 */
	public static final String DONNEUR = "Donneur";

	/**
	 * Objet du debug
	 */
	public static final String PRENEUR = "Preneur";

	/**
	 * Chien cliqué
	 */
	public static final String CHIEN = "Chien_humain";

	/**
	 * Choix jeu IA
	 */
	public static final String CARTE_JOUER_IA = "IACard";

	/**
	 * Choix jeu humain
	 */
	public static final String CARTE_JOUER_HUMAIN = "Humain";

	/**
	 * Enchere humain à effectuer
	 */
	public static final String ENCHERE = "enchere";

    public static final String PLAYER_IA = "playerIA";

	public static final String ROI_CHOISI = "roiChoisi";

	public static final String CARTES_ANNONCE = "cartesAnnonce";

	public static final String VALIDER_ANNONCE = "validerAnnonce";

	public static final String ENCHERE_PRENEUR = "encherePreneur";

	/**
	 * Distinct from PRENEUR ("Preneur") and from PRENEUR_JOUEUR. Each names its own debug object.
	 */
	public static final String PRENEUR_PARTIEDATA = "PreneurPartieData";

	public static final String PRENEUR_JOUEUR = "PreneurJoueur";

}

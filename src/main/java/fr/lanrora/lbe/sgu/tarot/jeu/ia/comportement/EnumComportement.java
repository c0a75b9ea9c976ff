package fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement;

/**
 * Définit l'ensemble des niveaux de prise de risque liés au comportement du joueur.
 */
public enum EnumComportement {
	
	//Les scores associés à chaque type de personnalité.

	MINIMUM("parametre.risque.min", -8),
	/**
	 * The scores rise strictly from MINIMUM (-8) to MAXIMUM (10). Comportement clamps the risk to
	 * these two bounds.
	 */
	TIMIDE("parametre.risque.timide", -5),
	NORMAL("parametre.risque.normal", 0),
	COURAGEUX("parametre.risque.courageux", 3),
	TEMERAIRE("parametre.risque.temeraire", 6),
	MAXIMUM("parametre.risque.max", 10);

	/**
	 * Description explicite de la personnalité.
	 */
	private String description;

	/**
	 * La prise de risque associée à la personnalité.
	 */
	private int priseDeRisque;

	/**
	 * Constructeur typé de la personnalité.
	 * 
	 * @param nom  Le nom de la personnalité.
	 * @param priseDeRisqueAEnchere  La prise de risque associée à la personnalité.
	 */
	private EnumComportement(String nom, int priseDeRisqueAEnchere) {
		// The name is stored as given, a key such as "parametre.risque.normal", not a display
		// text.
		description = nom;
		priseDeRisque = priseDeRisqueAEnchere;
	}

	/**
	 * Retourne la description de la personnalité.
	 * 
	 * @return la description de la personnalité.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Retourne le score associé à la personnalité.
	 * 
	 * @return le score associé à la personnalité.
	 */
	public int getPriseDeRisque() {
		return priseDeRisque;
	}

	/**
	 * Fonction de recherche d'une personnalité en fonction de son score. Si aucune n'est trouvée, retourne null.
	 *
	 * @param coef
	 * 		la prise de risque de la personnalité.
	 * @return
	 * 		la personnalité trouvée.
	 */
	public static EnumComportement fromId(int coef) {
		// Only an exact score matches, so 4 or any value between two levels returns null. Callers
		// must handle null.
		for (EnumComportement type : values()) {
			if ((type.priseDeRisque == coef)) {
				return type;
			}
		}
		return null;

	}

}

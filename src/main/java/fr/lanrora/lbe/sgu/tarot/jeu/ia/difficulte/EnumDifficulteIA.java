package fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte;

public enum EnumDifficulteIA {
	
	/**
	 * Each coef is unique, from 1 to 3, so fromId can resolve a level from its value.
	 */
	FACILE(1, "difficulte.facile"),
	NORMALE(2, "difficulte.normale"),
	DIFFICILE(3, "difficulte.difficile");
	
	/**
	 * La valeur associée à la difficulté.
	 */
	private int coef;

	/**
	 * La description de la difficulté.
	 */
	private String difficulteName;
	
	private EnumDifficulteIA(int valeur, String name) {
		this.coef = valeur;
		this.difficulteName = name;
	}

	public String getDifficulteName() {
		return difficulteName;
	}

	/**
	 * Fonction de recherche d'une difficulté en fonction de sa valeur. Si aucune n'est trouvée, retourne null.
	 *
	 * @param coef
	 * 		la valeur du niveau de l'intelligence artificielle.
	 * @return
	 * 		la difficulté trouvée.
	 */
	public static EnumDifficulteIA fromId(int coef) {
		// Returns null for any value other than 1, 2 or 3.
		for (EnumDifficulteIA type : values()) {
			if ((type.coef == coef)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Retourne la valeur associée à la difficulté.
	 * @return	la valeur associée à la difficulté.
	 */
	public int getCoef() {
		return coef;
	}

	
}
